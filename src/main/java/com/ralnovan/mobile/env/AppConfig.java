package com.ralnovan.mobile.env;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralnovan.mobile.contract.FrameworkBean;

import unnamed.PrefsStore;

/**
 * App-wide state, filled once by init from the first screen that starts.
 */
public class AppConfig {
    public static Context appContext;
    public static FrameworkBean appInfo = new FrameworkBean();
    // 应用市场渠道
    public static String marketSource = "official";
    // Extras to hand to the next Weex page that resumes
    public static Intent pendingIntent;
    // true for a build that is not debuggable
    public static boolean released;
    public static boolean returnHomeOnBack;
    public static String session;

    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        released = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        session = PrefsStore.getString(appContext, "j");
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appInfo.setApp_version_code(info.versionCode);
            appInfo.setApp_version_name(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The unpacked Weex bundle in use, as AppUpdateHelper.installWeexBundle keeps it
        appInfo.setWeex_version(PrefsStore.getInt(appContext, "f"));
        appInfo.setWeex_path(PrefsStore.getString(appContext, "g"));
    }
}
