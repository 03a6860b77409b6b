/*
 * A Weex host screen using the map layout that loads the page given by the yqn_path, yqn_param and
 * yqn_page_name intent extras, and closes itself with a prompt when no path is given.
 */
package com.ralnovan.mobile.app.weex;

import android.text.TextUtils;

import com.ralnovan.mobile.R;

import unnamed.MessageToaster;

public class WeexMapActivity extends WeexBaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_weex_map;
    }

    @Override
    public int getContainerId() {
        return R.id.btn_back;
    }

    @Override
    protected void loadPageFromIntent() {
        //yqn_path： 要加载的页面路径
        String path = getIntent().getStringExtra("yqn_path");
        //yqn_param: 传递给页面的参数
        String params = getIntent().getStringExtra("yqn_param");
        //yqn_page_name： 页面名称
        String pageName = getIntent().getStringExtra("yqn_page_name");

        // TextUtils.isEmpty treats both a null and an empty path as missing.
        if (!TextUtils.isEmpty(path)) {
            loadPage(path, params, pageName);
        } else {
            MessageToaster.show("请选择页面");
            finish();
        }
    }
}
