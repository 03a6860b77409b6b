/*
 * Result sink for the app update check that toasts each non-empty message, whether progress or
 * final result, and ignores the status code.
 */
package com.ralnovan.mobile.app.setting;

import android.text.TextUtils;

import unnamed.MessageToaster;
import unnamed.ResultCallback;

class MessageCallback implements ResultCallback<String> {
    final DevSettingsActivity activity;

    MessageCallback(DevSettingsActivity activity) {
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
        if (!TextUtils.isEmpty(info)) {
            MessageToaster.show(info);
        }
    }
}
