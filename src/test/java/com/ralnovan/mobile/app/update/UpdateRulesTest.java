/*
 * Robolectric tests of the weex bundle install rules and of a failed bundle download, without
 * GatewayTestBase. setUp resets the app to an address with no gateway behind it and reinitialises
 * AppConfig. The callback turns each final result into a "code:info" string, so a whole series of
 * installs is compared in one assertion. zip builds temporary archives for installWeexBundle.
 */
package com.ralnovan.mobile.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.env.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gatewaystub.Gateway;
import unnamed.PrefsStore;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onProgress(int code, String info, String orgData) {
        }

        @Override
        public void onResult(int code, String info, String orgData) {
            // Only final results are recorded; progress calls are ignored.
            results.add(code + ":" + info);
        }
    };

    @Before
    public void setUp() {
        // These tests call AppUpdateHelper directly, so the reset only needs some address.
        TestApp.reset("http://127.0.0.1:9");
        AppConfig.init(context);
    }

    private File zip(String... names) throws IOException {
        File file = File.createTempFile("bundle", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is just its own name in UTF-8.
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    @Test
    public void bundleNeedsAStartPageAmongSeveralFilesAndKeepsThePreviousOneForReset() throws IOException {
        // A lone start-page.js is rejected, and so are several files without start-page.js; both
        // results are code 0 with the same structure message.
        installWeexBundle(callback, 3, zip("start-page.js"));
        installWeexBundle(callback, 4, zip("home.js", "login.js"));
        // Text that is not a zip fails with a different message, and none of these three attempts
        // changes the installed version, which stays 0.
        File broken = File.createTempFile("broken", ".zip");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        AppUpdateHelper.installWeexBundle(callback, 5, broken.getPath());
        assertEquals(0, AppConfig.appInfo.getWeex_version());

        // Two valid bundles in a row each give "1:". Version 7 becomes current under key "g", and
        // 6 is kept as the previous bundle under keys "h" and "i", each unpacked to
        // filesDir/weex/<version>/.
        installWeexBundle(callback, 6, zip("start-page.js", "home.js"));
        installWeexBundle(callback, 7, zip("start-page.js", "home.js"));

        assertEquals(List.of("0:压缩包文件结构不正确", "0:压缩包文件结构不正确", "0:解压失败", "1:", "1:"), results);
        assertEquals(7, AppConfig.appInfo.getWeex_version());
        assertEquals(6, PrefsStore.getInt(context, "h"));
        assertEquals(context.getFilesDir() + "/weex/6/", PrefsStore.getString(context, "i"));
        assertEquals(context.getFilesDir() + "/weex/7/", PrefsStore.getString(context, "g"));
    }

    /**
     * Passes the archive as a path string, the form installWeexBundle takes.
     */
    private static void installWeexBundle(ResultCallback<String> callback, int version, File zip) {
        AppUpdateHelper.installWeexBundle(callback, version, zip.getPath());
    }

    @Test
    public void failedDownloadIsReportedAndNothingIsSwitched() throws IOException {
        File releases = Files.createTempDirectory("releases").toFile();
        // The release entry is a directory, not a file; checking for it is expected to end in a
        // single download failure result.
        new File(releases, "70002-5.zip").mkdir();
        // A gateway of its own, built with this releases folder, and stopped in finally even if
        // the wait fails.
        Gateway gateway = new Gateway(new File("stubs/gateway/orders.json"), releases).start();
        try {
            TestApp.reset(gateway.url());
            AppConfig.init(context);
            AppUpdateHelper.checkWeexVersion(callback);
            // Waits for the one final result before the gateway is stopped.
            TestApp.waitFor(() -> !results.isEmpty());
        } finally {
            gateway.stop();
        }
        assertEquals(List.of("0:下载失败"), results);
        assertEquals(0, AppConfig.appInfo.getWeex_version());
        // After the failure the installed version is still 0 and no archive copy remains in the
        // download cache folder.
        assertFalse(new File(context.getCacheDir(), "weex/origin_bundle_/70002-5.zip").exists());
    }
}
