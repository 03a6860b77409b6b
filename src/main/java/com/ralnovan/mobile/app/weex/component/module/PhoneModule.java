/*
 * A Weex module that answers JavaScript questions about the device: hardware fields from Build,
 * the default locale's language and network connectivity. Each answer goes back through the passed
 * JSCallback. getPhoneInfo and isNetworkConnected send a JSON string, while getLanguage sends a
 * map.
 */
package com.ralnovan.mobile.app.weex.component.module;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ralnovan.mobile.libs.tools.NetworkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhoneModule extends WXModule {
    @JSMethod(uiThread = false)
    public void getPhoneInfo(JSCallback callback) {
        // board, brand, device and model are sent together as one JSON object, and this method
        // runs off the UI thread.
        Map<String, String> resMap = new HashMap<>();
        resMap.put("board", Build.BOARD);
        resMap.put("brand", Build.BRAND);
        resMap.put("device", Build.DEVICE);
        resMap.put("model", Build.MODEL);
        callback.invoke(JSON.toJSONString(resMap));
    }

    @JSMethod(uiThread = true)
    public void getLanguage(JSCallback callback) {
        if (null == callback) {
            return;
        }

        // "cn" is used only if the locale lookup throws. Otherwise the value is a language code
        // such as "zh".
        String language = "cn";
        try {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> resMap = new HashMap<>();
        resMap.put("language", language);
        callback.invoke(resMap);
    }

    @JSMethod(uiThread = true)
    public void isNetworkConnected(JSCallback callback) {
        if (null == callback) {
            return;
        }

        boolean isConnect = NetworkUtil.isConnected(mWXSDKInstance.getContext());

        Map<String, String> resMap = new HashMap<>();
        // Connectivity is sent as the string "1" or "0", so a connected device gives
        // {"isConnected":"1"}.
        resMap.put("isConnected", isConnect ? "1" : "0");
        callback.invoke(JSON.toJSONString(resMap));
    }
}
