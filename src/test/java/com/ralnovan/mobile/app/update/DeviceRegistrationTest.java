package com.ralnovan.mobile.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import gatewaystub.Gateway;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    private static Gateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = Gateway.forProject().start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void startRegistersTheDeviceIdWithTheGateway() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.start(gateway);
        TestApp.waitFor(() -> ShadowToast.showedToast("设备注册成功"));

        String deviceId = AppConfig.appInfo.getDevice_id();
        assertFalse(deviceId.isEmpty());
        JSONObject registered = gateway.devices.get(deviceId);
        assertEquals(1, registered.getIntValue("phone_system"));
        assertEquals(1, registered.getIntValue("app_version_code"));
    }
}
