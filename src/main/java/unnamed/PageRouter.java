package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexActivity;
import com.ralnovan.mobile.app.weex.WeexBaseActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.app.weex.WeexLoginActivity;
import com.ralnovan.mobile.app.weex.WeexMapActivity;
import com.ralnovan.mobile.app.weex.WeexOrderDetailActivity;
import com.ralnovan.mobile.env.AppConfig;

/**
 * Opens Weex pages by name, each in its host activity, from the current Weex folder.
 */
public class PageRouter {

    /**
     * Opens page name with param; an empty name goes back to the app's start.
     */
    public static void open(String name, String param) {
        open(name, param, null);
    }

    /**
     * Opens page name with param, handing extras (such as the launch extras) on to the page.
     */
    public static void open(String name, String param, Bundle extras) {
        Context context = AppConfig.appContext;
        if (TextUtils.isEmpty(name)) {
            context.startActivity(new Intent(context, BootActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        Intent intent = new Intent(context, hostOf(name));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("yqn_path", AppConfig.appInfo.getWeex_path() + name + ".js");
        intent.putExtra("yqn_param", param);
        intent.putExtra("yqn_page_name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static Class<?> hostOf(String name) {
        switch (name) {
            case "start-page":
                return WeexBootActivity.class;
            case "home":
                return WeexHomeActivity.class;
            case "login":
                return WeexLoginActivity.class;
            case "order_detail":
                return WeexOrderDetailActivity.class;
            case "map":
                return WeexMapActivity.class;
            default:
                return WeexActivity.class;
        }
    }

    /**
     * Hands msg to the current Weex page as a "yqn_native" event named threadId.
     */
    public static void sendMessage(String threadId, String msg) {
        WeexBaseActivity page = BaseActivity.currentWeex;
        if (page != null) {
            page.fireNativeEvent(threadId, msg);
        }
    }
}
