// Stand-in for the QQ open SDK (see stubs/README.md), a share service that can't be had here.
// There is no QQ on this device: a share keeps the request it was given and answers the listener
// with an error, as the SDK does when QQ is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;
    private Bundle lastShare;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
