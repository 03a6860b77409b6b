/*
 * Weex host with a translucent status bar that renders the page from the "yqn_path" extra into
 * ll_home_root. In non-release builds it also shows a button that opens DevSettingsActivity. Back
 * presses work as in the boot host, but with a 1000 ms window.
 */
package com.ralnovan.mobile.app.weex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.base.BackInterceptor;
import com.ralnovan.mobile.app.setting.DevSettingsActivity;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import unnamed.MessageToaster;
import unnamed.StatusBarHelper;

public class WeexHomeActivity extends WeexBaseActivity implements BackInterceptor {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, since the base class inflates the layout there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPageFromIntent() {
        String path = getIntent().getStringExtra("yqn_path");
        String param = getIntent().getStringExtra("yqn_param");
        String pageName = getIntent().getStringExtra("yqn_page_name");

        Logger.log("WeexHomeActivity--path--->"+path);
        // Runs inside the base onCreate after setContentView, so the color applies to the inflated
        // content.
        StatusBarHelper.setStatusBarColor(this,R.color.bg_yqn_white, false);

        if (!TextUtils.isEmpty(path)) {
            loadPage(path, param, pageName);
        }else{
            MessageToaster.show("请选择页面");
            finish();
        }

        // The settings icon belongs to activity_home and is shown only in non-release builds; each
        // click is also passed to SensorsDataAutoTrackHelper.trackViewOnClick.
        if(!DebugConfig.isRelease()){
            findViewById(R.id.iv_to_settings).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_to_settings).setOnClickListener(v -> {
                startActivity(new Intent(this, DevSettingsActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean interceptBackPressed() {
        if (lastBackPressTime != 0) {
            long now = SystemClock.elapsedRealtime();
            // For example, presses 900 ms apart launch BootActivity, while presses 1200 ms apart
            // show the toast again and restart the window.
            if (now - lastBackPressTime < 1000) {
                BootActivity.launch(WeexHomeActivity.this);
                return true;
            }
        }
        lastBackPressTime = SystemClock.elapsedRealtime();
        MessageToaster.show("再按一次退出示例应用");
        return true;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_home_root;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home;
    }
}
