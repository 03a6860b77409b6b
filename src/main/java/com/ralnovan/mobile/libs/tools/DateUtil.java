/*
 * Formats the current time taken from TimeSource.now() as text, caching one SimpleDateFormat keyed
 * by the last pattern used. formatWithPattern is synchronized because the formatter and its
 * pattern are shared static state, and SimpleDateFormat is not thread-safe. format and formatNow
 * both route through it.
 */
package com.ralnovan.mobile.libs.tools;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.TimeSource;

public class DateUtil {
    public static final Locale locale = Locale.SIMPLIFIED_CHINESE;
    /**
     * Starts empty, so the first call always builds a formatter.
     */
    private static String cachedPattern = "";
    private static SimpleDateFormat cachedFormat;

    public static String formatNow() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static long currentTimeMillis() {
        return TimeSource.now().getTime();
    }

    public static synchronized String formatWithPattern(String pattern) {
        String s = null;
        Date now = TimeSource.now();

        // Reuse the last formatter while the pattern stays the same
        if (!TextUtils.isEmpty(cachedPattern) && TextUtils.equals(cachedPattern, pattern) && cachedFormat != null) {
            s = cachedFormat.format(now);
        }
        // A new pattern replaces the cache, so alternating between two patterns rebuilds the
        // formatter on every call.
        if (s == null) {
            cachedPattern = pattern;
            cachedFormat = new SimpleDateFormat(pattern, locale);
            s = cachedFormat.format(now);
        }

        return s;
    }

    public static String format(String pattern) {
        return formatWithPattern(pattern);
    }

}
