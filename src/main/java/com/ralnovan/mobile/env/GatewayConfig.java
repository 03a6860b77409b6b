package com.ralnovan.mobile.env;

import android.text.TextUtils;

import unnamed.PrefsStore;

/**
 * Base URL of the gateway that the app's API calls go to, kept in prefs under "d".
 */
public class GatewayConfig {
    private static final String DEFAULT_GATEWAY = "https://gateway.example";
    private static String gateway;

    public static synchronized String getGateway() {
        if (gateway == null && AppConfig.appContext != null) {
            gateway = PrefsStore.getString(AppConfig.appContext, "d");
        }
        return TextUtils.isEmpty(gateway) ? DEFAULT_GATEWAY : gateway;
    }

    public static synchronized void setGateway(String url) {
        gateway = url;
    }
}
