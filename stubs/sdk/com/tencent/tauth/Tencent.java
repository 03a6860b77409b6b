// Stand-in for the QQ open SDK (see stubs/README.md), a share service that can't be had here.
// There is no QQ on this device: a share is kept as the last one asked for, with its app id, and
// the listener is answered with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The app id and the parameters of the last share asked for. */
    public static String lastShareAppId;
    public static Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareAppId = appId;
        lastShareParams = params;
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
