/*
 * Weex host that renders the page named in the "yqn_path" extra into ll_weex_root; for this class,
 * the base onCreate also opens the "home" route. Two back presses within 700 ms hand over to
 * BootActivity, while a single press only shows a toast.
 */
package com.ralnovan.mobile.app.weex;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.base.BackInterceptor;
import com.ralnovan.mobile.libs.tools.Logger;

import unnamed.MessageToaster;

public class WeexBootActivity extends WeexBaseActivity implements BackInterceptor {

    /**
     * Zero means no press has been recorded yet; otherwise it holds the elapsedRealtime of the
     * last press that did not launch.
     */
    private long lastBackPressTime = 0;

    /**
     * The first press only records the time and shows the toast. A later press within 700 ms of
     * the previous one launches BootActivity. Returning true always consumes the back press.
     */
    @Override
    public boolean interceptBackPressed() {
        if (lastBackPressTime != 0) {
            long now = SystemClock.elapsedRealtime();
            // For example, presses at 5000 and 5600 ms launch BootActivity, while presses at 5000
            // and 5800 only record the new time.
            if (now - lastBackPressTime < 700) {
                BootActivity.launch(WeexBootActivity.this);
                return true;
            }
        }
        lastBackPressTime = SystemClock.elapsedRealtime();
        MessageToaster.show("再按一次退出示例应用");
        return true;
    }

    @Override
    protected void loadPageFromIntent() {
        String path = getIntent().getStringExtra("yqn_path");
        String param = getIntent().getStringExtra("yqn_param");
        String pageName = getIntent().getStringExtra("yqn_page_name");

        Logger.log("path--->>"+path+"--param--->"+param+"--pageName--->"+pageName);
        if (!TextUtils.isEmpty(path)) {
            loadPage(path, param, pageName);
        }else{
            MessageToaster.show("请选择页面");
            finish();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_weex_root;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_boot;
    }
}
