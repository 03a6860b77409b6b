/*
 * Robolectric tests of the developer settings screen. Every test reaches it as a user would: start
 * against the test gateway, follow to home and press the settings button. The tests cover choosing
 * or typing a gateway, JS bundle update and reset, switching to a typed bundle version, opening a
 * page from the version list, app update download, the push and version info texts with the share
 * buttons, and the monitor log screen. Results are read from shared static objects such as
 * AppConfig.appInfo, GatewayConfig, PrefsStore and MonitorLogStore rather than only from the
 * views.
 */
package com.ralnovan.mobile.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnovan.mobile.R;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.weex.WeexActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.ralnovan.mobile.app.weex.component.monitor.MonitorLogStore;
import com.ralnovan.mobile.app.weex.component.monitor.WeexMonitorActivity;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.GatewayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class DevSettingsTest extends GatewayTestBase {
    /** Starts the app and opens the settings from home's settings button. */
    private static DevSettingsActivity openSettings() {
        TestApp.start(gateway);
        WeexHomeActivity home = TestApp.follow(WeexHomeActivity.class);
        home.findViewById(R.id.iv_to_settings).performClick();
        return TestApp.follow(DevSettingsActivity.class);
    }

    /**
     * Text of the TextView with the given id as a plain string, so it can be compared with
     * assertEquals or startsWith.
     */
    private static String text(DevSettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void gatewayChoiceIsSavedAppliedAndShownAgain() {
        DevSettingsActivity settings = openSettings();
        // BaseActivity.currentWeex still points at home while settings is in front. Its events are
        // counted now, so the lookup below reads only the first event fired after the gateway
        // change.
        WeexHomeActivity home = (WeexHomeActivity) com.ralnovan.mobile.app.base.BaseActivity.currentWeex;
        int events = TestApp.firedEvents(home).size();

        ((RadioGroup) settings.findViewById(R.id.rg_gateway)).check(R.id.rb_qa);
        TestApp.waitFor(() -> ShadowToast.showedToast("已生效"));
        assertEquals("https://qa.gateway.example", text(settings, R.id.et_gateway));
        // The event at index events is an array whose second element is the argument map; its
        // yqn_framework entry is JSON text carrying env_prifix qa.
        Map<String, Object> framework = (Map<String, Object>) TestApp.firedEvents(home).get(events)[1];
        assertTrue(((String) framework.get("yqn_framework")).contains("\"env_prifix\":\"qa\""));

        ((EditText) settings.findViewById(R.id.et_gateway)).setText(gateway.url());
        settings.findViewById(R.id.bt_setting_gateway).performClick();
        assertEquals(gateway.url(), PrefsStore.getString(settings, "d"));
        assertEquals(gateway.url(), GatewayConfig.getGateway());

        // After back and a fresh open, the new screen must show the saved URL with the qa button
        // still checked, so both must come from stored state, not from the closed activity's
        // views.
        settings.findViewById(R.id.button_back).performClick();
        home.findViewById(R.id.iv_to_settings).performClick();
        DevSettingsActivity again = TestApp.follow(DevSettingsActivity.class);
        assertEquals(gateway.url(), text(again, R.id.et_gateway));
        assertEquals(R.id.rb_qa, ((RadioGroup) again.findViewById(R.id.rg_gateway)).getCheckedRadioButtonId());
    }

    @Test
    public void jsUpdateSwitchesToTheNewBundleAndResetGoesBack() {
        DevSettingsActivity settings = openSettings();
        // Path of the bundle in use before any update, compared again after reset.
        String firstPath = AppConfig.appInfo.getWeex_path();

        // The gateway offers bundle version 2: the check downloads and installs it, and the
        // version info text then starts with version 2.
        settings.findViewById(R.id.check_js).performClick();
        TestApp.waitFor(() -> text(settings, R.id.dev_version_info).startsWith("当前JS版本：2;"));
        // The installed version is stored under prefs key "f", and the new bundle folder holds
        // start-page.js.
        assertEquals(2, PrefsStore.getInt(settings, "f"));
        assertTrue(new File(AppConfig.appInfo.getWeex_path(), "start-page.js").isFile());
        // A second check finds nothing newer and names the current version 2 in its toast.
        settings.findViewById(R.id.check_js).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("没有检测到新版本，当前版本是[2]"));

        // Reset returns AppConfig.appInfo to version 1 and to the path recorded before the update.
        settings.findViewById(R.id.button_reset).performClick();
        assertEquals(1, AppConfig.appInfo.getWeex_version());
        assertEquals(firstPath, AppConfig.appInfo.getWeex_path());
        TestApp.waitFor(() -> ShadowToast.showedToast("已切换回[1]版本"));
    }

    @Test
    public void typedVersionIsSwitchedToAndTheVersionListOpensAPage() {
        DevSettingsActivity settings = openSettings();
        // Update to 2 first, then drain the queue of started intents, so that nextStarted below
        // returns only the reload caused by the typed version.
        settings.findViewById(R.id.check_js).performClick();
        TestApp.waitFor(() -> AppConfig.appInfo.getWeex_version() == 2);
        TestApp.waitFor(() -> TestApp.nextStarted() == null);

        ((EditText) settings.findViewById(R.id.et_version)).setText("1");
        settings.findViewById(R.id.bt_setting_version).performClick();
        assertEquals(1, AppConfig.appInfo.getWeex_version());
        Intent reload = TestApp.nextStarted();
        assertEquals(WeexBootActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue(reload.getStringExtra("yqn_path").endsWith("/weex/1/start-page.js"));

        ((EditText) settings.findViewById(R.id.et_version)).setText("2");
        settings.findViewById(R.id.bt_setting_version).performClick();
        TestApp.nextStarted();
        settings.refreshVersionInfo();
        RecyclerView list = settings.findViewById(R.id.versionList);
        // Measuring and laying out the list by hand makes getChildAt return bound rows in the
        // test.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.text_version_name)).getText().toString());
        // A long click on a version row opens the generic WeexActivity.
        list.getChildAt(0).performLongClick();
        assertEquals(WeexActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void appUpdateDownloadsTheApkAndStartsItsInstall() {
        DevSettingsActivity settings = openSettings();

        // The install intent is caught by polling nextStarted into a one-element array, because a
        // lambda can only write through an effectively final reference.
        settings.findViewById(R.id.check_update).performClick();
        Intent[] install = new Intent[1];
        TestApp.waitFor(() -> (install[0] = TestApp.nextStarted()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed to the installer as a content URI from the app's provider, naming the
        // downloaded file 70001-2.apk.
        assertEquals("content://com.ralnovan.mobile.yqnUpgradeProvider/apk/70001-2.apk", install[0].getData().toString());
    }

    @Test
    // Native graphics decode files for real: a share icon path that is no file gives no bitmap
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushAndVersionInfoAndShareButtons() {
        DevSettingsActivity settings = openSettings();
        // In a fresh test run the push info line shows a null device id and empty push content.
        assertEquals("Umeng的DeviceID=null;推送内容：", text(settings, R.id.dev_push_info));
        assertTrue(text(settings, R.id.dev_version_info).startsWith("当前JS版本：1;文件路径："));

        // Both share buttons are pressed only to check that neither throws nor finishes the
        // activity.
        settings.findViewById(R.id.bt_wxShare).performClick();
        settings.findViewById(R.id.bt_wxTimeLineShare).performClick();

        assertFalse(settings.isFinishing());
    }

    @Test
    public void monitorShowsClearsAndHighlightsTheLog() {
        DevSettingsActivity settings = openSettings();
        // The shared log store is emptied first, so the view shows exactly the two lines appended
        // here.
        MonitorLogStore.getInstance().deleteLog();
        MonitorLogStore.getInstance().appendLog("order 1001 loaded");
        MonitorLogStore.getInstance().appendLog("order 1002 failed");
        settings.findViewById(R.id.bt_weex_monitor).performClick();
        WeexMonitorActivity monitor = TestApp.follow(WeexMonitorActivity.class);
        TextView log = monitor.findViewById(R.id.logView);
        // Each stored line is prefixed by a date-time stamp and a dash and ends with a newline;
        // (?s) lets .* span the first line.
        assertTrue(log.getText().toString().matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-order 1001 loaded\n.*-order 1002 failed\n"));

        ((EditText) monitor.findViewById(R.id.filterEdit)).setText("100\\d");
        monitor.findViewById(R.id.highlight).performClick();
        ForegroundColorSpan[] spans = ((Spanned) log.getText()).getSpans(0, log.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("1001", log.getText().subSequence(((Spanned) log.getText()).getSpanStart(spans[0]),
                ((Spanned) log.getText()).getSpanEnd(spans[0])).toString());
        ((EditText) monitor.findViewById(R.id.filterEdit)).setText("[100");
        monitor.findViewById(R.id.highlight).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("过滤条件不是有效的正则表达式"));
        assertEquals(2, ((Spanned) log.getText()).getSpans(0, log.length(), ForegroundColorSpan.class).length);

        // Clear empties both the view and the stored log.
        monitor.findViewById(R.id.clear).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("日志清除成功"));
        assertEquals("", log.getText().toString());
        assertEquals("", MonitorLogStore.getInstance().readLog());
    }
}
