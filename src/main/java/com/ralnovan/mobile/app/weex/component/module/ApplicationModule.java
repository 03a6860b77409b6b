/*
 * A Weex module that gives JavaScript app-level actions: broadcasting a page URL, toasts, the app
 * store or an update check, sharing, dialling, saving the session and switching trucks. Methods
 * that start an activity use BaseActivity.current and return early when it is null or destroyed.
 * Results reach JavaScript only through a JSCallback where one is passed.
 */
package com.ralnovan.mobile.app.weex.component.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.update.AppUpdateHelper;
import com.ralnovan.mobile.app.weex.component.TruckSwitchListener;
import com.ralnovan.mobile.contract.base.ResponseHeader;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageToaster;
import unnamed.PrefsStore;
import unnamed.ShareUtil;

public class ApplicationModule extends WXModule {


    @JSMethod(uiThread = true)
    public void openPageByUrl(String url) {
        Log.d("weex-app", "page url =" + url);
        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent();
        intent.setAction("site.example.weex");
        // The page URL goes out as an app-wide broadcast in the url extra; a receiver for this
        // action has to open the page.
        intent.putExtra("url", url);
        context.sendBroadcast(intent);
    }

    @JSMethod(uiThread = true)
    public void sendMessage(String msg) {
        MessageToaster.show(msg);
        Log.d("weex-app", "getMessage msg=" + msg);
    }

    @JSMethod(uiThread = true)
    public void fireNativeGlobalEvent(String jsonParams, JSCallback callback) {
        ResponseHeader resp = new ResponseHeader();
        resp.setxAppId("test");

        if (callback != null) {
            // The callback gets a map with a fixed result text and the ResponseHeader under the
            // key user.
            Map<String, Object> resMap = new HashMap<>();
            resMap.put("result", "callback ok");
            resMap.put("user", resp);
            callback.invoke(resMap);
        }
    }

    @JSMethod(uiThread = true)
    public void open_app_store(String url, String pkgName) {
        String pkg = "com.example.mobile.app";
        String sMarketURI = "market://details?id=";
        // Non-release builds run the in-app version check, reported through ModuleLogCallback,
        // instead of opening a store.
        if (!DebugConfig.isRelease()) {
            AppUpdateHelper.checkAppVersion(new ModuleLogCallback(this));
        } else {
            BaseActivity activity = BaseActivity.current;
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sMarketURI + pkg));
                //调用指定华为应用程序的市场：pkgName传入对应的包名即可，例如华为市场的包名为com.huawei.appmarket.
                if (!TextUtils.isEmpty(pkgName)) {
                    // When pkgName is given, the intent is limited to that store app; otherwise
                    // any app that handles the details URI may open it.
                    intent.setPackage(pkgName);
                }
                // NEW_TASK makes the store activity start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseActivity.current.startActivity(intent);
            } catch (Exception e) {
                //未检测到应用商店或未安装华为应用市场，用浏览器打开提供的url
                e.printStackTrace();
                // This fallback runs only when starting the store intent threw. With an empty url
                // the exception is just printed and nothing opens.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    BaseActivity.current.startActivity(intent);
                }
            }
        }
    }

    @JSMethod
    public void call_share(int type, String title, String content, String url, String iconUrl, String callback) {
        Logger.log("ApplicationModule", "call_share," + title + "," + content + "," + url + "," + iconUrl + "," + callback);
        // Every argument, including the callback name, goes to ShareUtil unchanged.
        ShareUtil.share(type, title, content, url, iconUrl, callback);
    }

    @JSMethod
    public void phone_call(String phone) {
        Logger.log("ApplicationModule", "phone_call," + phone);
        BaseActivity activity = BaseActivity.current;
        if (activity == null || activity.isDestroyed()) {
            return;

        }
        // ACTION_DIAL opens the dialler with the number filled in and does not place the call;
        // "123" becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        BaseActivity.current.startActivity(intent);
    }

    @JSMethod
    public void save_session(String session) {
        Logger.log("ApplicationModule", "save_session");
        // The session is kept both in memory and in preferences under the key j, so code in this
        // process sees it at once and it also persists.
        AppConfig.session = session;
        PrefsStore.put(AppConfig.appContext, "j", session);
    }

    @JSMethod
    public void switch_truck(String truckId) {
        BaseActivity activity = BaseActivity.current;
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The id is passed on only when the current activity implements TruckSwitchListener;
        // otherwise the call does nothing.
        if (BaseActivity.current instanceof TruckSwitchListener) {
            TruckSwitchListener listener = (TruckSwitchListener) BaseActivity.current;
            listener.onSwitchTruck(truckId);
        }
    }
}
