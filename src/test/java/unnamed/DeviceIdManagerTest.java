/*
 * Checks how DeviceIdManager.obtainDeviceId chooses a device id: first the preference under key a,
 * then the symbol entry of a config file on external storage, then values read from the device,
 * writing what it finds back to those stores. Each test resets the app to a loopback base URL and
 * reinitialises AppConfig first. The config file can only be used after allowStorage mounts
 * storage and grants write permission. Device values are faked through Robolectric shadows and by
 * setting Build.SERIAL reflectively, and DeviceInfo's filters for IMEI, serial and MAC values are
 * checked as well.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resetting before AppConfig.init keeps preference and config state from leaking between
        // tests.
        TestApp.reset("http://127.0.0.1:9");
        AppConfig.init(context);
    }

    private void allowStorage() {
        // Until both the mounted state and the write permission are in place, the config file
        // cannot be used, which is why the first lookup returns empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void idComesFromPrefsThenTheConfigFileThenTheDevice() {
        // With nothing stored and no storage, the id is empty and nothing is saved under key a.
        assertEquals("", DeviceIdManager.obtainDeviceId());
        assertEquals("", PrefsStore.getString(context, "a"));

        allowStorage();
        // A symbol found in the config file is copied both into the preference and into
        // AppConfig.appInfo.
        CommandRunner.writeSettings(context, DeviceIdManager.getConfigPath(), Map.of("symbol", "from-file"));
        assertEquals("from-file", DeviceIdManager.obtainDeviceId());
        assertEquals("from-file", PrefsStore.getString(context, "a"));
        assertEquals("from-file", AppConfig.appInfo.getDevice_id());

        // With the file and the preference both cleared, the serial is used and written to the
        // config file, and the next call returns it again.
        CommandRunner.deleteFile(DeviceIdManager.getConfigPath());
        PrefsStore.put(context, "a", "");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-1");
        assertEquals("SN-1", DeviceIdManager.obtainDeviceId());
        assertEquals("SN-1", CommandRunner.readSettings(DeviceIdManager.getConfigPath()).get("symbol"));
        assertEquals("SN-1", DeviceIdManager.obtainDeviceId());
    }

    @Test
    public void keptIdIsWrittenBackToTheConfigFile() {
        allowStorage();
        PrefsStore.put(context, "a", "kept-id");

        // The save runs asynchronously, so the file is polled until its symbol is the kept id.
        DeviceIdManager.saveSymbolAsync();

        TestApp.waitFor(() -> {
            Map<String, String> settings = CommandRunner.readSettings(DeviceIdManager.getConfigPath());
            return settings != null && "kept-id".equals(settings.get("symbol"));
        });
    }

    @Test
    public void deviceIdsSkipPlaceholderImeiSerialAndMacValues() {
        allowStorage();
        // The serial "unknown" and the IMEI "0086001" are both passed over, so ANDROID_ID becomes
        // the id.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("0086001");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        assertEquals("android-1", DeviceIdManager.obtainDeviceId());

        // A 15-digit IMEI is returned as is, while the serial "unknown" reads as empty.
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", DeviceInfo.getImei(context));
        assertEquals("", DeviceInfo.getSerialNumber());
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getWifiMac returns empty for that fixed address, while getMacAddress returns a different
        // address unchanged.
        Shadows.shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:00:00:00");
        assertEquals("", DeviceInfo.getWifiMac(context));
        Shadows.shadowOf(wifi.getConnectionInfo()).setMacAddress("a4:50:46:00:11:22");
        assertEquals("a4:50:46:00:11:22", DeviceInfo.getMacAddress(context));
    }
}
