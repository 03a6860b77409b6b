/*
 * Drives the app's native Weex modules from a started home page through
 * WXSDKInstance.callModuleMethod, naming each module and method as strings, and checks what they
 * leave behind: toasts, started intents, stored session values, JS callback payloads, fired page
 * events and a rich-text component's link spans. Each test starts the app against the shared test
 * gateway through homePage before it makes module calls. Callback objects collect whatever a
 * module sends back, in arrival order. Some tests flip static AppConfig fields such as released
 * partway through, so later calls and assertions depend on that order.
 */
package com.ralnovan.mobile.app.weex.component.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.weex.WeexActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.app.weex.WeexLoginActivity;
import com.ralnovan.mobile.app.weex.component.TruckSwitchListener;
import com.ralnovan.mobile.app.weex.component.monitor.MonitorLogStore;
import com.ralnovan.mobile.contract.base.ResponseHeader;
import com.ralnovan.mobile.driverbus.ModuleRegistry;
import com.ralnovan.mobile.env.AppConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest extends GatewayTestBase {
    /** What a page's JS callback receives. */
    static class Callback implements JSCallback {
        /**
         * Values from both invoke and invokeAndKeepAlive land here in arrival order, so assertions
         * index the list by call order.
         */
        final List<Object> data = new ArrayList<>();

        @Override
        public void invoke(Object value) {
            data.add(value);
        }

        @Override
        public void invokeAndKeepAlive(Object value) {
            data.add(value);
        }
    }

    /** A page that switches trucks. */
    public static class TruckPage extends WeexActivity implements TruckSwitchListener {
        /**
         * Raw JSON arguments in the order onSwitchTruck received them, compared whole by the
         * switch-truck test.
         */
        final List<String> trucks = new ArrayList<>();

        @Override
        public void onSwitchTruck(String truckId) {
            trucks.add(truckId);
        }
    }

    /**
     * Starts the app against the gateway and returns the Weex instance of the home activity
     * reached by TestApp.follow, so module calls have a live page to run on.
     */
    private static WXSDKInstance homePage() {
        TestApp.start(gateway);
        return TestApp.instance(TestApp.follow(WeexHomeActivity.class));
    }

    @Test
    public void applicationModuleToastsAnswersDialsAndKeepsTheSession() throws Exception {
        WXSDKInstance page = homePage();
        Callback callback = new Callback();

        // All five calls run before any check. Only the toast is awaited with waitFor; the
        // callback, dial intent and session are read straight away, so they must already be set
        // when their calls return.
        page.callModuleMethod("application", "sendMessage", "你好");
        page.callModuleMethod("application", "fireNativeGlobalEvent", "{}", callback);
        page.callModuleMethod("application", "phone_call", "10086");
        page.callModuleMethod("application", "save_session", "s-1");
        // call_share gets a type number, title, content, link and two empty strings; no assertion
        // below checks its outcome.
        page.callModuleMethod("application", "call_share", 1, "标题", "内容", "http://127.0.0.1/share", "", "");

        TestApp.waitFor(() -> ShadowToast.showedToast("你好"));
        // fireNativeGlobalEvent answers with a map as its first callback value, holding a result
        // text and a ResponseHeader whose app id is the test setup's.
        Map<?, ?> answer = (Map<?, ?>) callback.data.get(0);
        assertEquals("callback ok", answer.get("result"));
        assertEquals("test", ((ResponseHeader) answer.get("user")).getxAppId());
        Intent dial = TestApp.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // save_session must set both the in-memory AppConfig.session and the preference under key
        // j.
        assertEquals("s-1", AppConfig.session);
        assertEquals("s-1", PrefsStore.getString(AppConfig.appContext, "j"));
    }

    @Test
    public void appStoreOpensTheStoreInReleaseElseChecksForAnUpdate() throws Exception {
        WXSDKInstance page = homePage();
        // With released still false and empty arguments, open_app_store checks for an update: the
        // toast names the gateway's download url, and an install intent with a content scheme
        // follows.
        page.callModuleMethod("application", "open_app_store", "", "");
        TestApp.waitFor(() -> ShadowToast.showedToast("检测到新版本:版本2;版本号：2;url:" + gateway.url() + "/download/70001-2.apk"));
        Intent[] install = new Intent[1];
        // The intent is polled for rather than read once, and the one-element array lets the
        // lambda keep the intent it saw, since a lambda cannot assign a local variable.
        TestApp.waitFor(() -> (install[0] = TestApp.nextStarted()) != null);
        assertEquals("content", install[0].getScheme());

        // Once released is true, the store URL argument does not appear in the intent: the data is
        // a market details link for the app's own package, and the second argument becomes the
        // intent's target package.
        AppConfig.released = true;
        page.callModuleMethod("application", "open_app_store", "https://127.0.0.1/app", "com.store.app");
        Intent store = TestApp.nextStarted();
        assertEquals("market://details?id=com.example.mobile.app", store.getDataString());
        assertEquals("com.store.app", store.getPackage());
    }

    @Test
    public void switchTruckReachesThePageThroughBothModules() throws Exception {
        WXSDKInstance page = homePage();
        // A second activity that implements TruckSwitchListener is given the home script in
        // yqn_path, and switch_truck from either the application or the order_detail module must
        // reach it with the raw JSON argument.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TruckPage.class)
                .putExtra("yqn_path", AppConfig.appInfo.getWeex_path() + "home.js");
        TruckPage trucks = Robolectric.buildActivity(TruckPage.class, intent).setup().get();

        page.callModuleMethod("application", "switch_truck", "{\"truck_id\":\"1\"}");
        page.callModuleMethod("order_detail", "switch_truck", "{\"truck_id\":\"2\"}");

        assertEquals(List.of("{\"truck_id\":\"1\"}", "{\"truck_id\":\"2\"}"), trucks.trucks);
    }

    @Test
    public void logPhoneAndNaviModulesAndRichText() throws Exception {
        WXSDKInstance page = homePage();
        Callback log = new Callback();
        Callback phone = new Callback();
        Callback language = new Callback();
        Callback network = new Callback();

        page.callModuleMethod("log", "log", "weex", "shown in logcat");
        // Only native_log's text is looked for in the monitor log store, as a line whose message
        // follows a dash.
        page.callModuleMethod("log", "native_log", "kept in the monitor log");
        page.callModuleMethod("log", "isLogEnable", log);
        page.callModuleMethod("phone", "getPhoneInfo", phone);
        page.callModuleMethod("phone", "getLanguage", language);
        page.callModuleMethod("phone", "isNetworkConnected", network);
        page.callModuleMethod("navi", "jump_to", "login", "0");

        assertTrue(MonitorLogStore.getInstance().readLog().contains("-kept in the monitor log\n"));
        // isLogEnable and isNetworkConnected answer with JSON strings that use "1" for true,
        // getLanguage answers with a map, and getPhoneInfo answers with a JSON string whose model
        // field is Build.MODEL.
        assertEquals(List.of("{\"logEnable\":\"1\"}"), log.data);
        assertEquals(Build.MODEL, JSON.parseObject((String) phone.data.get(0)).getString("model"));
        assertEquals(Map.of("language", Locale.getDefault().getLanguage()), language.data.get(0));
        assertEquals(List.of("{\"isConnected\":\"1\"}"), network.data);
        // jump_to with the route login starts WeexLoginActivity and passes the second argument on
        // as the yqn_param extra.
        Intent login = TestApp.nextStarted();
        assertEquals(WeexLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("yqn_param"));

        // The richtext component is built reflectively from the class the engine registered, using
        // its three-argument constructor with a null parent. The tel property is then set by
        // invoking the method whose WXComponentProp name is tel.
        Class<?> type = WXSDKEngine.getComponent("richtext");
        WXComponent<?> richText = (WXComponent<?>) type.getConstructor(WXSDKInstance.class, WXVContainer.class,
                BasicComponentData.class).newInstance(page, null, new BasicComponentData("1", "richtext"));
        for (Method method : type.getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals("tel")) {
                method.invoke(richText, "400-820-8820");
            }
        }
        TextView view = (TextView) richText.getHostView();
        // The host TextView must show the number as given and carry a URLSpan whose URL is "tel:"
        // plus that number.
        URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        assertEquals("400-820-8820", view.getText().toString());
        assertEquals("tel:400-820-8820", spans[0].getURL());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void weexMessageRoutesReachTheCurrentPage() {
        WXSDKInstance page = homePage();
        // Events fired before this point are not counted, so the size is saved here and later
        // events are read as a sublist.
        int before = page.firedEvents.size();

        // Setting the push token fires one framework event whose yqn_framework JSON carries
        // token-1. The change to token-2 after released is set adds no event, as the count of two
        // shows.
        AppConfig.appInfo.setPush_token("token-1");
        // notify returns true only for the known weex_message route, which passes the thread and
        // text on as a one-entry map; an unknown method or another module prefix returns false and
        // adds no event.
        assertTrue(ModuleRegistry.notify("weex_message/send_msg", "thread-1", "hello"));
        assertFalse(ModuleRegistry.notify("weex_message/unknown"));
        assertFalse(ModuleRegistry.notify("other/send_msg", "thread-1", "hello"));
        AppConfig.released = true;
        AppConfig.appInfo.setPush_token("token-2");

        List<Object[]> events = page.firedEvents.subList(before, page.firedEvents.size());
        assertEquals(2, events.size());
        String framework = (String) ((Map<String, Object>) events.get(0)[1]).get("yqn_framework");
        assertEquals("token-1", JSON.parseObject(framework).getString("push_token"));
        assertEquals(Map.of("thread-1", "hello"), events.get(1)[1]);
    }
}
