/*
 * Result sink for the bundle update check: progress messages are toasted, a final code 1 makes the
 * settings screen refresh its version info, and any other final code toasts its message.
 */
package com.ralnovan.mobile.app.setting;

import android.text.TextUtils;

import unnamed.MessageToaster;
import unnamed.ResultCallback;

class ReloadCallback implements ResultCallback<String> {
    final DevSettingsActivity activity;

    ReloadCallback(DevSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int i, String info, String orgData) {
        if (!TextUtils.isEmpty(info)) {
            MessageToaster.show(info);
        }
    }

    @Override
    public void onResult(int i, String info, String orgData) {
        // refreshVersionInfo reposts itself to the main thread, so this also works when the result
        // arrives on a download thread.
        if (i == 1) {
            activity.refreshVersionInfo();
        } else if (!TextUtils.isEmpty(info)) {
            MessageToaster.show(info);
        }
    }
}
