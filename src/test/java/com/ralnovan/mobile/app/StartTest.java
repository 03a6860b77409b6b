package com.ralnovan.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startReachesHomeFromUnpackedBundle() throws Exception {
        Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(boot.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        while (next != null && !WeexBootActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(boot.getApplication()).getNextStartedActivity();
        }
        assertTrue(BaseActivity.appInitialized);
        assertEquals(WeexBootActivity.class.getName(), next.getComponent().getClassName());
        WeexBootActivity start = Robolectric.buildActivity(WeexBootActivity.class, next).setup().get();
        Intent home = Shadows.shadowOf(start.getApplication()).getNextStartedActivity();
        assertEquals(WeexHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(new File(home.getStringExtra("yqn_path")).isFile());
        WeexHomeActivity homePage = Robolectric.buildActivity(WeexHomeActivity.class, home).setup().get();
        FrameLayout root = homePage.findViewById(R.id.ll_home_root);
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().endsWith("home.js"));
    }
}
