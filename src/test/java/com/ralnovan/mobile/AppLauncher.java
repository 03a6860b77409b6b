package com.ralnovan.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.ralnovan.mobile.app.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import gatewaystub.Gateway;

/**
 * Starts the app as its host would (README: start command): the gateway stand-in on 127.0.0.1 as
 * the gateway setting and shared storage mounted, then BootActivity, whose permission request the
 * user allows, and every activity the app starts after it. Each is printed with the texts it shows
 * and the latest toast, and saved as target/screens/N-Name.png; last, the device ids the gateway
 * stand-in registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Gateway gateway = Gateway.forProject().start();
        try {
            TestApp.reset(gateway.url());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File screens = new File("target/screens");
            screens.mkdirs();
            Activity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
            show(activity, new File(screens, "1-" + activity.getClass().getSimpleName() + ".png"));
            TestApp.answerPermissions(activity, true);
            for (int n = 2; (activity = next()) != null; n++) {
                show(activity, new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png"));
            }
            System.out.println("Device ids the gateway registered: " + gateway.devices.keySet());
        } finally {
            gateway.stop();
        }
    }

    private static Activity next() throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        try {
            TestApp.waitFor(() -> (started[0] = TestApp.nextStarted()) != null);
        } catch (AssertionError nothingStarted) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void show(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = TestApp.visibleTexts(root);
        System.out.println(activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + " shows " + texts
                + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }
}
