/*
 * A Weex host screen that loads the page named in its launch intent. In non-release builds it also
 * shows a header button that opens developer settings. It takes over the back key: one press only
 * shows a toast, and a second press within one second exits the whole app.
 */
package com.ralnovan.mobile.app.weex;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.base.BackInterceptor;
import com.ralnovan.mobile.app.setting.DevSettingsActivity;
import com.ralnovan.mobile.env.DebugConfig;

import unnamed.MessageToaster;

public class WeexLoginActivity extends WeexBaseActivity implements BackInterceptor {

    private long lastBackPressTime = 0L;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_weex;
    }

    @Override
    public int getContainerId() {
        return R.id.back_button;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void loadPageFromIntent() {
        //yqn_path： 要加载的页面路径
        String path = getIntent().getStringExtra("yqn_path");
        //yqn_param: 传递给页面的参数
        String params = getIntent().getStringExtra("yqn_param");
        //yqn_page_name： 页面名称
        String pageName = getIntent().getStringExtra("yqn_page_name");

        // When the path is empty, a prompt is shown and the screen finishes, but the debug header
        // below is still set up, because that step runs in both cases.
        if (!TextUtils.isEmpty(path)) {
            loadPage(path, params, pageName);
        } else {
            MessageToaster.show("请选择页面");
            finish();
        }

        if (!DebugConfig.isRelease()) {
            findViewById(R.id.header_close).setVisibility(View.VISIBLE);
            findViewById(R.id.header_close).setOnClickListener(view -> {
                startActivity(new Intent(this, DevSettingsActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * 处理用户按下的返回键，一秒内连按两次退出
     *
     * @return 始终返回 true，表示已处理
     */
    @Override
    public boolean interceptBackPressed() {

        // A zero timestamp means there has been no earlier press. Presses at 5000 ms and 5600 ms
        // exit the app; presses at 5000 ms and 6000 ms only re-arm the timer and show the toast
        // again.
        if (lastBackPressTime == 0 || SystemClock.elapsedRealtime() - lastBackPressTime >= 1000) {
            lastBackPressTime = SystemClock.elapsedRealtime();
            MessageToaster.show("再按一次退出示例应用");
            return true;
        }
        // The app exits on the second press inside the window; true is still returned, marking the
        // key as handled.
        BootActivity.exitApp(this);
        return true;
    }

}
