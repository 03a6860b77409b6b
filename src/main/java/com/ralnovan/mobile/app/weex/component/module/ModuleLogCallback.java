package com.ralnovan.mobile.app.weex.component.module;

import android.text.TextUtils;

import unnamed.MessageToaster;
import unnamed.ResultCallback;

/**
 * Both outcomes do the same thing: show info as a toast. code and orgData are ignored, and a null
 * or empty info shows nothing.
 */
class ModuleLogCallback implements ResultCallback<String> {
    final ApplicationModule module;

    ModuleLogCallback(final ApplicationModule applicationModule) {
        this.module = applicationModule;
    }

    @Override
    public void onProgress(final int code, final String info, final String orgData) {
        if (!TextUtils.isEmpty(info)) {
            MessageToaster.show(info);
        }
    }

    @Override
    public void onResult(final int code, final String info, final String orgData) {
        if (!TextUtils.isEmpty(info)) {
            MessageToaster.show(info);
        }
    }
}
