package com.ralnovan.mobile.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.update.AppUpdateHelper;
import com.ralnovan.mobile.app.weex.component.RichText;
import com.ralnovan.mobile.app.weex.component.WeexMessage;
import com.ralnovan.mobile.app.weex.component.module.ApplicationModule;
import com.ralnovan.mobile.app.weex.component.module.LogModule;
import com.ralnovan.mobile.app.weex.component.module.NaviModule;
import com.ralnovan.mobile.app.weex.component.module.OrderDetailModule;
import com.ralnovan.mobile.app.weex.component.module.PhoneModule;
import com.ralnovan.mobile.app.weex.component.monitor.HttpAdapter;
import com.ralnovan.mobile.app.weex.component.monitor.NoOpJsLogWatcher;
import com.ralnovan.mobile.app.weex.component.monitor.WXStreamLogWatcher;
import com.ralnovan.mobile.driverbus.ModuleRegistry;
import com.ralnovan.mobile.env.AppConfig;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;

import unnamed.DeviceIdManager;
import unnamed.PageRouter;
import unnamed.ResultCallback;

/**
 * The launcher. The first start initialises the app once, asks for the permissions the device id
 * needs, unpacks the bundled Weex pages, then opens the start page with the launch extras. Started
 * with the exit extra, it closes the app instead.
 */
public class BootActivity extends AppCompatActivity {
    private static final String EXTRA_EXIT = "exit";
    private static final int REQUEST_PERMISSIONS = 1;
    private static boolean initStarted;

    /**
     * Leaves the app: every screen of its task is closed.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BootActivity.class);
        intent.putExtra(EXTRA_EXIT, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void exitApp(Activity activity) {
        launch(activity);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_EXIT, false)) {
            finish();
            return;
        }
        AppConfig.init(this);
        if (BaseActivity.appInitialized) {
            openStartPage();
        } else if (!initStarted) {
            initStarted = true;
            initApp();
        }
    }

    private void initApp() {
        WXSDKEngine.initialize(getApplication(), new InitConfig.Builder().setHttpAdapter(new HttpAdapter()).build());
        WXLogUtils.setLogWatcher(new WXStreamLogWatcher());
        WXLogUtils.setJsLogWatcher(new NoOpJsLogWatcher());
        WXSDKEngine.registerModule("application", ApplicationModule.class);
        WXSDKEngine.registerModule("log", LogModule.class);
        WXSDKEngine.registerModule("navi", NaviModule.class);
        WXSDKEngine.registerModule("phone", PhoneModule.class);
        WXSDKEngine.registerModule("order_detail", OrderDetailModule.class);
        WXSDKEngine.registerComponent("richtext", RichText.class);
        ModuleRegistry.register(new WeexMessage());

        // The device id reads shared storage and the phone state; the start goes on once answered
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Granted or not: without storage access the id stays "" and the device is not registered
        DeviceIdManager.obtainDeviceId();
        DeviceIdManager.saveSymbolAsync();
        AppUpdateHelper.registerDevice();
        AppUpdateHelper.checkWeexSource(this, new StartCallback(this));
    }

    private void openStartPage() {
        PageRouter.open("start-page", "", getIntent().getExtras());
        finish();
    }

    /**
     * Opens the start page once the bundled pages are in place, or the check has ended.
     */
    private static class StartCallback implements ResultCallback<String> {
        final BootActivity activity;

        StartCallback(BootActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(int code, String info, String orgData) {
        }

        @Override
        public void onResult(int code, String info, String orgData) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (BaseActivity.appInitialized) {
                    return;
                }
                BaseActivity.appInitialized = true;
                activity.openStartPage();
            });
        }
    }
}
