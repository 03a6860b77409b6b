package com.ralnovan.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnovan.mobile.R;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GatewayTestBase {
    @Test
    public void startUnpacksTheBundleAndReachesHome() {
        // The "L1" extra on the launch intent should reach the start page's render options, which
        // is checked at the end.
        WeexBootActivity start = TestApp.start(gateway.url(), new Intent().putExtra("yqn_out_link", "L1"));
        WeexHomeActivity home = TestApp.follow(WeexHomeActivity.class);

        assertTrue(BaseActivity.appInitialized);
        assertEquals(1, AppConfig.appInfo.getWeex_version());
        assertTrue(new File(AppConfig.appInfo.getWeex_path(), "start-page.js").isFile());
        assertEquals(AppConfig.appInfo.getWeex_path() + "home.js", home.getIntent().getStringExtra("yqn_path"));
        FrameLayout root = home.findViewById(R.id.ll_home_root);
        assertEquals("Weex page: home.js",
                ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_to_settings).getVisibility());
        assertEquals("L1", TestApp.instance(start).renderOptions.get("yqn_out_link"));
        // No global events have been fired at the start page on this first launch.
        assertTrue(TestApp.firedEvents(start).isEmpty());
    }

    @Test
    public void laterLaunchHandsItsExtrasToTheStartPage() {
        TestApp.start(gateway);
        // A second launch while the app is already running; its extra must reach the new start
        // page.
        Robolectric.buildActivity(BootActivity.class, new Intent().putExtra("yqn_push", "P1")).setup();
        WeexBootActivity start = TestApp.follow(WeexBootActivity.class);

        assertEquals("P1", TestApp.instance(start).renderOptions.get("yqn_push"));
    }

    @Test
    public void screenOpenedBeforeTheStartGoesBackToIt() {
        // reset clears appInitialized, so the home screen below is created as if the app had not
        // started.
        TestApp.reset("http://127.0.0.1:9");
        // Running only create is enough for the screen to send the user to BootActivity.
        Robolectric.buildActivity(WeexHomeActivity.class).create();

        assertEquals(BootActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
