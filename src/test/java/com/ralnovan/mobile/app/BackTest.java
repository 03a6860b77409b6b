package com.ralnovan.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.app.weex.WeexLoginActivity;
import com.ralnovan.mobile.app.weex.WeexOrderDetailActivity;
import com.ralnovan.mobile.env.AppConfig;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class BackTest extends GatewayTestBase {
    private static void assertLeavesApp() {
        Intent exit = TestApp.nextStarted();
        assertEquals(BootActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(BootActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void homeLeavesOnAQuickSecondPress() {
        TestApp.start(gateway);
        WeexHomeActivity home = TestApp.follow(WeexHomeActivity.class);

        home.onBackPressed();
        // Idling the main looper lets any posted work run, such as the toast, so the prompt can be
        // read before the second press.
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
        // A single press only shows the prompt and starts no activity.
        assertNull(TestApp.nextStarted());
        home.onBackPressed();
        assertLeavesApp();
    }

    @Test
    public void startAndLoginPagesLeaveOnlyOnAQuickSecondPress() {
        WeexBootActivity start = TestApp.start(gateway);
        // Drops the activity the start page has already launched, so the checks below see only
        // what the back presses start.
        TestApp.nextStarted();
        start.onBackPressed();
        // With 800 ms between the first two presses, the second does not leave and counts as a new
        // first press; the third comes right after it and leaves.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        start.onBackPressed();
        assertNull(TestApp.nextStarted());
        start.onBackPressed();
        assertLeavesApp();

        PageRouter.open("login", "");
        WeexLoginActivity login = TestApp.follow(WeexLoginActivity.class);
        login.onBackPressed();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        login.onBackPressed();
        assertNull(TestApp.nextStarted());
        login.onBackPressed();
        assertLeavesApp();
        // The login page also finishes itself when it leaves the app.
        assertTrue(login.isFinishing());
    }

    @Test
    public void naviGoBackAndOrderDetailReturnHome() throws Exception {
        TestApp.start(gateway);
        TestApp.follow(WeexHomeActivity.class);
        PageRouter.open("order_detail", "{\"orderId\":\"1002\",\"shareKey\":\"k2\"}");
        WeexOrderDetailActivity detail = TestApp.follow(WeexOrderDetailActivity.class);
        // With this flag on, go_back is expected to finish the detail page and start the home
        // page.
        AppConfig.returnHomeOnBack = true;

        // Calls the module method through a new instance bound to the detail activity.
        new WXSDKInstance(detail).callModuleMethod("navi", "go_back");

        assertTrue(detail.isFinishing());
        assertEquals(WeexHomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
