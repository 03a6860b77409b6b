// Stand-in for the Weex SDK's log hub (see stubs/README.md): SDK logs go to the log watcher,
// page console logs to the JS log watcher.
package com.taobao.weex.utils;

public class WXLogUtils {
    private static LogWatcher logWatcher;
    private static JsLogWatcher jsLogWatcher;

    public interface LogWatcher {
        void onLog(String level, String tag, String msg);
    }

    public interface JsLogWatcher {
        void onJsLog(int level, String msg);
    }

    public static void setLogWatcher(LogWatcher watcher) {
        logWatcher = watcher;
    }

    public static void setJsLogWatcher(JsLogWatcher watcher) {
        jsLogWatcher = watcher;
    }

    public static void d(String tag, String msg) {
        if (logWatcher != null) {
            logWatcher.onLog("debug", tag, msg);
        }
    }

    public static void jsLog(int level, String msg) {
        if (jsLogWatcher != null) {
            jsLogWatcher.onJsLog(level, msg);
        }
    }
}
