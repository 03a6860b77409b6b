/*
 * Copies only log lines tagged WXStreamModule into MonitorLogStore, wrapping each between two
 * "<<====" marker lines, and each of the three is a separately timestamped append.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import com.taobao.weex.utils.WXLogUtils;

public class WXStreamLogWatcher implements WXLogUtils.LogWatcher {
    @Override
    public void onLog(String level, String tag, String log) {
        if ("WXStreamModule".equals(tag)) {
            MonitorLogStore.getInstance().appendLog("<<====");
            MonitorLogStore.getInstance().appendLog(log);
            MonitorLogStore.getInstance().appendLog("<<====");
        }
    }
}
