/*
 * Handles two broadcast actions for a Weex activity. One opens a new page from a non-empty url
 * extra. The other copies the pages_name and update extras onto the activity. Any other action is
 * only logged.
 */
package com.ralnovan.mobile.app.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnovan.mobile.libs.tools.Logger;

import java.util.Random;

/**
 *  weex 跳转路由广播
 */
class WeexActivityReceiver extends BroadcastReceiver {
    final WeexBaseActivity activity;

    WeexActivityReceiver(WeexBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("received broadcast--->>" + action);
        if ("site.example.weex".equals(action)) {// 打开新页面
            String pageUrl = intent.getStringExtra("url");
            String params = intent.getStringExtra("param");
            if (!TextUtils.isEmpty(pageUrl)) {
                // String concatenation runs left to right, so the 10 is appended as digits rather
                // than added: nextInt() 42 gives newPage4210, and -5 gives newPage-510.
                activity.newPageName = "newPage" + new Random().nextInt() + 10;
                activity.openNewPage(pageUrl, params);
            }
        } else if ("weex_update".equals(action)) { // 页面更新数据通知
            String pageData = intent.getStringExtra("pages_name");
            String pageAction = intent.getStringExtra("update");

            // A later broadcast of this action overwrites both values.
            activity.pendingUpdateNames = pageData;
            activity.pendingUpdateValue = pageAction;
        }
    }
}
