/*
 * Native routes that Weex pages call under the weex_message module name. One forwards a message to
 * a thread through PageRouter. The other recomputes the environment prefix from the gateway and
 * sends the app info to the current Weex activity as a native event.
 */
package com.ralnovan.mobile.app.weex.component;

import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.driverbus.ModuleNameProvider;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.GatewayConfig;

import unnamed.PageRouter;
import unnamed.RegexUtil;
import unnamed.WeexRoute;

public class WeexMessage implements ModuleNameProvider {

    @Override
    public String getModuleName() {
        return "weex_message";
    }

    @WeexRoute(uri = "weex_message/send_msg")
    public static void sendMessage(String threadid,String msg) {
        PageRouter.sendMessage(threadid,msg);
    }

    @WeexRoute(uri = "weex_message/update_framework")
    public static void updateFramework() {
        BaseActivity activity = BaseActivity.currentWeex;
        if (activity == null || activity.isDestroyed()) {
            return;

        }
        // This runs only while a live Weex activity exists, so the prefix is refreshed just before
        // it is sent.
        AppConfig.appInfo.env_prifix = RegexUtil.match("https://(.*?).gateway.example", GatewayConfig.getGateway());
        BaseActivity.currentWeex.fireNativeEvent("yqn_framework", AppConfig.appInfo);
    }

}
