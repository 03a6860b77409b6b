/*
 * Robolectric tests of device registration during start. A normal start stores a non-empty device
 * id in AppConfig.appInfo and posts it to the test gateway, whose devices map keeps each posted
 * JSON body by id. Denied permissions on the boot screen leave the id empty and add no device.
 */
package com.ralnovan.mobile.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest extends GatewayTestBase {
    @Test
    public void startRegistersTheDeviceIdWithTheGateway() {
        TestApp.start(gateway);
        TestApp.waitFor(() -> ShadowToast.showedToast("设备注册成功"));

        String deviceId = AppConfig.appInfo.getDevice_id();
        assertFalse(deviceId.isEmpty());
        // The body registered under this id must carry 1 for both phone_system and
        // app_version_code in this test run.
        JSONObject registered = gateway.devices.get(deviceId);
        assertEquals(1, registered.getIntValue("phone_system"));
        assertEquals(1, registered.getIntValue("app_version_code"));
    }

    @Test
    public void deniedPermissionsLeaveTheIdEmptyAndRegisterNothing() {
        TestApp.reset(gateway.url());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Size before boot, because the gateway may already hold devices registered earlier; only
        // growth counts.
        int registered = gateway.devices.size();
        // The boot activity is built directly and its permission request is answered with false
        // before following to the weex boot page.
        TestApp.answerPermissions(Robolectric.buildActivity(BootActivity.class).setup().get(), false);
        TestApp.follow(WeexBootActivity.class);

        assertEquals("", AppConfig.appInfo.getDevice_id());
        assertEquals(registered, gateway.devices.size());
    }
}
