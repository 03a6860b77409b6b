/*
 * Thin wrapper over android.util.Log with a default tag; each one-argument overload forwards to
 * its tagged form.
 */
package com.ralnovan.mobile.libs.tools;

import android.util.Log;

import com.ralnovan.mobile.env.DebugConfig;

/**
 * App log. Debug lines are written only while DebugConfig.isEnabled; warnings and errors always.
 */
public class Logger {
    private static final String TAG = "ralnovan";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (DebugConfig.isEnabled()) {
            // String.valueOf turns a null message into the text "null" instead of letting it reach
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        error(TAG, e);
    }

    public static void error(String tag, Throwable e) {
        // The throwable's message may be null, so it also goes through String.valueOf; the stack
        // trace is logged with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
