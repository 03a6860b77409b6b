package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click that comes within 500 ms of the last accepted click on the same view.
 */
public class ClickFilter {
    private static final long MIN_INTERVAL = 500;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    public static synchronized boolean isValid(View view) {
        long now = SystemClock.elapsedRealtime();
        if (view.getId() == lastViewId && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastViewId = view.getId();
        lastClickTime = now;
        return true;
    }
}
