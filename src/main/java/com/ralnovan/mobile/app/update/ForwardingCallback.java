/*
 * Passes progress and result events, with the code and both strings unchanged, to the wrapped
 * callback, and drops them when that callback is null.
 */
package com.ralnovan.mobile.app.update;

import unnamed.ResultCallback;

final class ForwardingCallback implements ResultCallback<String> {
    final ResultCallback callback;

    ForwardingCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int i, String info, String orgData) {
        if (callback != null) {
            callback.onProgress(i, info, orgData);
        }
    }

    @Override
    public void onResult(int i, String info, String orgData) {
        if (callback != null) {
            callback.onResult(i, info, orgData);
        }
    }
}
