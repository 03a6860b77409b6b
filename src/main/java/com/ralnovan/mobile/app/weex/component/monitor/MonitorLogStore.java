/*
 * Lazily created singleton that appends timestamped lines to one log file under external storage,
 * and reads or deletes that file.
 */
package com.ralnovan.mobile.app.weex.component.monitor;

import android.content.Context;
import android.os.Environment;

import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.DateUtil;

public class MonitorLogStore {
    private static MonitorLogStore instance;
    private Context context = AppConfig.appContext;

    /**
     * The date part of the file name is formatted once, when the singleton is built, so every
     * later append, read and delete in the process uses that same file.
     */
    private String logPath = Environment.getExternalStorageDirectory().getPath() + "/yqn_log/yqn" + DateUtil.format("yyyy-MM-dd_HH") + ".log";

    public static synchronized MonitorLogStore getInstance() {
        if (instance == null) {
            instance = new MonitorLogStore();
        }
        return instance;
    }

    public void appendLog(String log) {
        CommandRunner.appendToFile(context, DateUtil.formatNow() + "-" + log, logPath);
    }

    public String readLog() {
        return CommandRunner.readFile(logPath);
    }

    // 删除日志文件，成功时返回true
    public boolean deleteLog() {
        return CommandRunner.deleteFile(logPath);
    }
}
