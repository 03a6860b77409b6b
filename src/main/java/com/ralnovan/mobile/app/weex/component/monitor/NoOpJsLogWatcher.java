/*
 * A JsLogWatcher that drops every JS log line, whatever its level.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import com.taobao.weex.utils.WXLogUtils;

public class NoOpJsLogWatcher implements WXLogUtils.JsLogWatcher {
    @Override
    public void onJsLog(int level, String msg) {
        //no-op
    }
}
