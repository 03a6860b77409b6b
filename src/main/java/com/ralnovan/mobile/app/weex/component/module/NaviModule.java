/*
 * A Weex module for navigation: going back in the current activity, opening pages through
 * PageRouter, and telling other Weex pages to update through a broadcast.
 */
package com.ralnovan.mobile.app.weex.component.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import unnamed.PageRouter;

public class NaviModule extends WXModule {

    @JSMethod
    public void go_back() {
        BaseActivity.current.onBackPressed();
    }

    @JSMethod
    public void jump_to(String pagePath, String tab_index) {
        PageRouter.open(pagePath, tab_index);
    }

    @JSMethod
    public void exchange_tab(String tabIndex, String arg1) {

    }

    @JSMethod
    public void notify_update(String target, String name, String params) {
        Logger.log("notify_update------>>" + target+name+params);
        // name and params are wrapped in a JSON string, such as {"name":"a","params":"b"}, and
        // sent in the update extra, with the target page name in pages_name. Receivers registered
        // for the weex_update action get it.
        Map<String, String> weex_param = new HashMap<String, String>();
        weex_param.put("name", name);
        weex_param.put("params", params);
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent();
        intent.setAction("weex_update");
        intent.putExtra("pages_name",target);
        intent.putExtra("update", JSON.toJSONString(weex_param));
        context.sendBroadcast(intent);
    }
}
