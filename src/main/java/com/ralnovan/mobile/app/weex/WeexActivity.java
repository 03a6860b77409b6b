/*
 * Weex page host that makes the status bar translucent, supplies its layout and container ids, and
 * renders the local bundle named in the "yqn_path" extra, closing itself when none is given.
 */
package com.ralnovan.mobile.app.weex;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ralnovan.mobile.R;
import com.ralnovan.mobile.libs.tools.Logger;

import unnamed.MessageToaster;
import unnamed.StatusBarHelper;

public class WeexActivity extends WeexBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate, which inflates and shows the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper.setStatusBarColor(this, R.color.bg_yqn_white, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPageFromIntent() {
        String path = getIntent().getStringExtra("yqn_path");
        String param = getIntent().getStringExtra("yqn_param");
        String pageName = getIntent().getStringExtra("yqn_page_name");

        Logger.log("WeexActivity--path--->" + path);
        // "yqn_param" and "yqn_page_name" may be null; only the path is required.
        if (!TextUtils.isEmpty(path)) {
            loadPage(path, param, pageName);
        } else {
            MessageToaster.show("请选择页面");
            finish();
        }
    }

    /**
     * Id of the FrameLayout that receives the rendered weex view. The base class keeps the found
     * view as its FrameLayout container.
     */
    @Override
    public int getContainerId() {
        return R.id.frame;
    }

    @Override
    public int getContentLayoutId() {
        // The base class inflates this layout only when the id is above zero.
        return R.layout.activity_weex;
    }
}
