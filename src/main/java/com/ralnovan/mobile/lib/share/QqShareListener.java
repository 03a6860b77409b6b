/*
 * Listener that ShareHelper passes to Tencent.shareToQQ; its completion, error and cancel
 * callbacks take no action.
 */
package com.ralnovan.mobile.lib.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
