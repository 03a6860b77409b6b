/*
 * Sets the status bar colour from a colour resource, switches its icons between light and dark,
 * and reads the bar's height from the system dimension resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class StatusBarHelper {
    /**
     * Colours the status bar with a colour resource; dark icons when darkText is true.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag is set or cleared; any other visibility flags already on
        // the decor view are kept.
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier is 0 when the system has no such resource, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
