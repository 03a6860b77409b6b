package com.ralnovan.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovan.mobile.app.BootActivity;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexBaseActivity;
import com.ralnovan.mobile.app.weex.WeexBootActivity;
import com.ralnovan.mobile.app.weex.component.monitor.MonitorLogStore;
import com.ralnovan.mobile.contract.FrameworkBean;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.GatewayConfig;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gatewaystub.Gateway;
import unnamed.ClickFilter;
import unnamed.PrefsStore;

/**
 * The host's part for tests: a fresh process state, the gateway stand-in as the gateway setting,
 * and the activities the app starts, created as the system would.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Clears the app's static state as a new process has it, and saves gatewayUrl as the setting. */
    public static void reset(String gatewayUrl) {
        AppConfig.appContext = null;
        AppConfig.appInfo = new FrameworkBean();
        AppConfig.released = false;
        AppConfig.returnHomeOnBack = false;
        AppConfig.pendingIntent = null;
        AppConfig.session = null;
        BaseActivity.appInitialized = false;
        BaseActivity.current = null;
        BaseActivity.currentWeex = null;
        setStatic(BootActivity.class, "initStarted", false);
        setStatic(GatewayConfig.class, "gateway", null);
        setStatic(MonitorLogStore.class, "instance", null);
        setStatic(ClickFilter.class, "lastClickTime", 0L);
        setStatic(unnamed.ApiFactory.class, "instance", null);
        // FileProvider keeps the folders of the first process's context; each test has new ones
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PrefsStore.put(RuntimeEnvironment.getApplication(), "d", gatewayUrl);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher with the gateway stand-in, and returns the start page. As
     * the host, it mounts shared storage and the user allows the permissions the start asks for.
     */
    public static WeexBootActivity start(Gateway gateway) {
        return start(gateway.url());
    }

    public static WeexBootActivity start(String gatewayUrl) {
        return start(gatewayUrl, new Intent());
    }

    public static WeexBootActivity start(String gatewayUrl, Intent launch) {
        reset(gatewayUrl);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        answerPermissions(Robolectric.buildActivity(BootActivity.class, launch).setup().get(), true);
        return follow(WeexBootActivity.class);
    }

    /** The user answers the activity's latest permission request: all allowed, or all denied. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        Intent dialog = nextStarted();
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            throw new AssertionError("no permission screen: " + dialog);
        }
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Shadows.shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The Weex instance of the page the activity shows. */
    public static WXSDKInstance instance(WeexBaseActivity page) {
        try {
            Field field = WeexBaseActivity.class.getDeclaredField("weexInstance");
            field.setAccessible(true);
            return (WXSDKInstance) field.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The global events fired at the page the activity shows. */
    public static List<Object[]> firedEvents(WeexBaseActivity page) {
        return instance(page).firedEvents;
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main thread until condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Application application = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf(application).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of type, and creates it from that intent. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
