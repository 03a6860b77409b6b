/*
 * A Weex module that lets JavaScript write to the Android log, append to the in-app monitor log
 * and ask whether logging is on. The plain log methods run on the UI thread, while native_log runs
 * off it and writes to MonitorLogStore.
 */
package com.ralnovan.mobile.app.weex.component.module;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ralnovan.mobile.app.weex.component.monitor.MonitorLogStore;
import com.ralnovan.mobile.env.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class LogModule extends WXModule {
    @JSMethod(uiThread = true)
    public void log(String type, String msg) {
        Log.d(type, msg);
    }

    @JSMethod(uiThread = true)
    public void log(String msg) {
        Log.d("weex-log", msg);
    }

    @JSMethod(uiThread = false)
    public void native_log(String msg) {
        MonitorLogStore.getInstance().appendLog(msg);
    }

    @JSMethod(uiThread = true)
    public void isLogEnable(JSCallback callback) {
        if (callback == null) {
            return;
        }
        // Logging counts as on exactly in non-release builds, and the answer is sent as the JSON
        // string {"logEnable":"1"} or {"logEnable":"0"}.
        boolean logEnable = !DebugConfig.isRelease();

        Map<String, Object> resMap = new HashMap<>();
        resMap.put("logEnable", logEnable ? "1" : "0");
        callback.invoke(JSON.toJSONString(resMap));
    }
}
