/*
 * Robolectric tests of how weex host activities load and drive their pages. They check which
 * bundle file and host each page name gets and what render options are passed. They also check how
 * launch extras and update notices become events on the page and how a page opened by URL replaces
 * the current bundle. page builds a host directly with an Intent whose yqn_path is a file in the
 * current bundle folder. events filters the events TestApp recorded for a page by global name and
 * argument key.
 */
package com.ralnovan.mobile.app.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.GatewayConfig;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends GatewayTestBase {
    private static <T extends WeexBaseActivity> ActivityController<T> page(Class<T> host, String file, Intent extras) {
        // Extras are added first and yqn_path last, so a yqn_path in extras would be replaced.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtras(extras)
                .putExtra("yqn_path", AppConfig.appInfo.getWeex_path() + file);
        return Robolectric.buildActivity(host, intent).setup();
    }

    /** The values of the "yqn_native" or "yqn_new" events named name that the page got. */
    private static List<Object> events(WeexBaseActivity page, String global, String name) {
        List<Object> values = new ArrayList<>();
        for (Object[] event : TestApp.firedEvents(page)) {
            Map<?, ?> args = (Map<?, ?>) event[1];
            // Only events with the given global name whose argument map holds the key are kept, in
            // the order they were fired.
            if (global.equals(event[0]) && args.containsKey(name)) {
                values.add(args.get(name));
            }
        }
        return values;
    }

    @Test
    public void eachHostLoadsItsPageWithParamAndFramework() {
        TestApp.start(gateway);
        TestApp.follow(WeexHomeActivity.class);
        String param = "{\"orderId\":\"1002\",\"shareKey\":\"k2\"}";
        // Each page name is paired with the host PageRouter is expected to start; a name not
        // listed, here other, goes to the generic WeexActivity.
        Object[][] hosts = {{"home", WeexHomeActivity.class}, {"login", WeexLoginActivity.class},
                {"map", WeexMapActivity.class}, {"order_detail", WeexOrderDetailActivity.class},
                {"start-page", WeexBootActivity.class}, {"other", WeexActivity.class}};
        for (Object[] host : hosts) {
            PageRouter.open((String) host[0], param);
            WXSDKInstance instance = TestApp.instance(TestApp.follow((Class<? extends WeexBaseActivity>) host[1]));
            // The bundle URL is the current weex path plus the name and .js; the param passes
            // through unchanged, and the framework JSON reports bundle version 1.
            assertEquals(AppConfig.appInfo.getWeex_path() + host[0] + ".js", instance.getBundleUrl());
            assertEquals(param, instance.renderOptions.get("yqn_param"));
            assertEquals(1, JSON.parseObject((String) instance.renderOptions.get("yqn_framework")).getIntValue("weex_version"));
        }

        // After the gateway is switched to the qa URL, a newly built page reports env_prifix qa in
        // its framework options.
        GatewayConfig.setGateway("https://qa.gateway.example");
        WeexActivity qa = page(WeexActivity.class, "home.js", new Intent()).get();
        JSONObject framework = JSON.parseObject((String) TestApp.instance(qa).renderOptions.get("yqn_framework"));
        assertEquals("qa", framework.getString("env_prifix"));

        // A host started without yqn_path finishes itself and shows a toast once the main looper
        // has run.
        Activity empty = Robolectric.buildActivity(WeexMapActivity.class, new Intent()).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(empty.isFinishing());
        assertEquals("请选择页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchExtrasReachAPageOnce() {
        TestApp.start(gateway);
        TestApp.follow(WeexHomeActivity.class);
        ActivityController<WeexActivity> controller = page(WeexActivity.class, "home.js", new Intent().putExtra("yqn_out_link", "L1"));
        WeexActivity activity = controller.get();
        // Another pause and resume must not send the launch link again.
        controller.pause().resume();
        // A pendingIntent on AppConfig is picked up on the next resume, and only once even though
        // the page resumes twice.
        AppConfig.pendingIntent = new Intent().putExtra("yqn_clip_board", "C1");
        controller.pause().resume().pause().resume();
        // A new intent delivers its push extra, so each of the three sources appears exactly once.
        controller.newIntent(new Intent().putExtra("yqn_push", "P1"));

        assertEquals(List.of("L1"), events(activity, "yqn_native", "yqn_out_link"));
        assertEquals(List.of("C1"), events(activity, "yqn_native", "yqn_clip_board"));
        assertEquals(List.of("P1"), events(activity, "yqn_native", "yqn_push"));
    }

    @Test
    public void updateNoticeReachesOnlyTheNamedPagesOnResume() throws Exception {
        TestApp.start(gateway);
        TestApp.follow(WeexHomeActivity.class);
        ActivityController<WeexHomeActivity> home = page(WeexHomeActivity.class, "home.js", new Intent());
        ActivityController<WeexActivity> map = page(WeexActivity.class, "map.js", new Intent());

        // The map page asks through the navi module that home.js be told of a refresh. Home
        // receives the notice once across two resumes, and map, not named, gets nothing.
        TestApp.instance(map.get()).callModuleMethod("navi", "notify_update", "home.js", "refresh", "{}");
        ShadowLooper.idleMainLooper();
        home.pause().resume().pause().resume();
        map.pause().resume();
        assertEquals(List.of("{\"name\":\"refresh\",\"params\":\"{}\"}"), events(home.get(), "yqn_new", "noti_update"));
        assertEquals(List.of(), events(map.get(), "yqn_new", "noti_update"));

        // A comma-separated list names several pages; map.js is among them and gets one notice on
        // its next resume.
        TestApp.instance(map.get()).callModuleMethod("navi", "notify_update", "login.js,map.js", "reload", "1");
        ShadowLooper.idleMainLooper();
        map.pause().resume();
        assertEquals(1, events(map.get(), "yqn_new", "noti_update").size());
    }

    @Test
    public void pageOpenedByUrlIsRendered() throws Exception {
        TestApp.start(gateway);
        WeexHomeActivity home = TestApp.follow(WeexHomeActivity.class);
        String homeUrl = TestApp.instance(home).getBundleUrl();
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.example.other";
        Shadows.shadowOf(home.getPackageManager()).installPackage(otherApp);
        // The broadcast is sent from another installed package; home's bundle URL must stay the
        // same afterwards.
        home.createPackageContext("com.example.other", 0).sendBroadcast(
                new Intent("site.example.weex").putExtra("url", gateway.url() + "/pages/other.js"));
        ShadowLooper.idleMainLooper();
        assertEquals(homeUrl, TestApp.instance(home).getBundleUrl());

        // openPageByUrl renders the given URL in the same instance and also passes it as bundleUrl
        // in the render options.
        TestApp.instance(home).callModuleMethod("application", "openPageByUrl", gateway.url() + "/pages/detail.js");
        ShadowLooper.idleMainLooper();

        assertEquals(gateway.url() + "/pages/detail.js", TestApp.instance(home).getBundleUrl());
        assertEquals(gateway.url() + "/pages/detail.js", TestApp.instance(home).renderOptions.get("bundleUrl"));
    }
}
