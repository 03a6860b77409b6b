package com.ralnovan.mobile.app.weex.component.module;

import android.text.TextUtils;

import unnamed.MessageToaster;
import unnamed.ResultCallback;

/**
 * Both outcomes do the same thing: show s as a toast. n and s2 are ignored, and a null or empty s
 * shows nothing.
 */
class ModuleLogCallback implements ResultCallback<String> {
    final ApplicationModule module;

    ModuleLogCallback(final ApplicationModule applicationModule) {
        this.module = applicationModule;
    }

    @Override
    public void onProgress(final int n, final String s, final String s2) {
        if (!TextUtils.isEmpty((CharSequence) s)) {
            MessageToaster.show(s);
        }
    }

    @Override
    public void onResult(final int n, final String s, final String s2) {
        if (!TextUtils.isEmpty((CharSequence) s)) {
            MessageToaster.show(s);
        }
    }
}
