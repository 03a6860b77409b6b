/*
 * Robolectric tests of the shared activity base. A permission result array is handed to the
 * request's callback one permission at a time. Repeated clicks on one view within a short window
 * are dropped, while other views still get through. A back press goes first to a top fragment
 * implementing BackInterceptor, which may consume it. The nested classes are probes: one records
 * each click the base forwards, the other counts back presses and answers with a switchable flag.
 */
package com.ralnovan.mobile.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends GatewayTestBase {
    /** A screen of the app that handles its clicks. */
    public static class ClickCountingActivity extends BaseActivity {
        /**
         * Each view the base forwards to onViewClick, in arrival order; the click test compares
         * the whole list at once.
         */
        final List<View> clicks = new ArrayList<>();

        @Override
        protected void onViewClick(View view) {
            clicks.add(view);
        }
    }

    /** A fragment that consumes back presses while asked to. */
    public static class InterceptingFragment extends Fragment implements BackInterceptor {
        /**
         * Return value of interceptBackPressed: true leaves the back stack as it is, false lets
         * the activity pop it, as the back test shows.
         */
        boolean consume = true;
        /**
         * Counts every call to interceptBackPressed, whether or not the press was consumed.
         */
        int presses;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough for the fragment to be attached under android.R.id.content.
            return new View(getContext());
        }

        @Override
        public boolean interceptBackPressed() {
            presses++;
            return consume;
        }
    }

    @Test
    public void permissionResultReachesItsCallback() {
        TestApp.start(gateway);
        WeexHomeActivity home = TestApp.follow(WeexHomeActivity.class);
        List<Integer> results = new ArrayList<>();
        String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"};

        // The first request is only checked for the code the base passes on, 210, and is then
        // answered through TestApp; the final assertion expects exactly two entries, so only the
        // explicit result below may feed the list.
        home.requestPermissionsWithCallback(permissions, results::add);
        assertEquals(210, Shadows.shadowOf(home).getLastRequestedPermission().requestCode);
        TestApp.answerPermissions(home, true);
        home.requestPermissionsWithCallback(permissions, results::add);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(home).getLastRequestedPermission();
        // Granted then denied, in the order of the requested permissions; the callback is called
        // once per permission with its code, giving the list GRANTED, DENIED.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(List.of(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED), results);
    }

    @Test
    public void repeatedClicksOnOneViewAreFiltered() {
        TestApp.reset(gateway.url());
        // Set before setup() because the activity is built here directly instead of being reached
        // through TestApp.start.
        BaseActivity.appInitialized = true;
        ClickCountingActivity activity = Robolectric.buildActivity(ClickCountingActivity.class).setup().get();
        View a = new View(activity);
        a.setId(1);
        View b = new View(activity);
        b.setId(2);

        // The second click on a falls inside the window and is dropped; b is another view, so its
        // first click passes.
        activity.onClick(a);
        activity.onClick(a);
        activity.onClick(b);
        // Advancing the main looper by 600 ms moves past the window, so the next click on b is
        // delivered again: expected clicks are a, b, b.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.onClick(b);

        assertEquals(List.of(a, b, b), activity.clicks);
    }

    @Test
    public void topFragmentGetsTheBackPressFirst() {
        TestApp.reset(gateway.url());
        BaseActivity.appInitialized = true;
        ClickCountingActivity activity = Robolectric.buildActivity(ClickCountingActivity.class).setup().get();
        InterceptingFragment fragment = new InterceptingFragment();
        // addToBackStack makes the fragment a back stack entry, so a pop shows up in
        // getBackStackEntryCount.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "top").addToBackStack("top").commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        // The fragment consumes the press: its count becomes 1 and the entry stays.
        activity.onBackPressed();
        assertEquals(1, fragment.presses);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        fragment.consume = false;
        // Not consumed this time: the base pops the fragment rather than finishing the activity,
        // so the count drops to 0 and isFinishing stays false.
        activity.onBackPressed();
        // Back stack pops run asynchronously, so pending transactions are executed before the
        // count is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, fragment.presses);
        assertFalse(activity.isFinishing());
    }
}
