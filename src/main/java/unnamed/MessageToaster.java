package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnovan.mobile.env.AppConfig;

public class MessageToaster {
    /**
     * Shows a short toast on the main thread, from any thread.
     */
    public static void show(String msg) {
        if (AppConfig.appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppConfig.appContext, msg, Toast.LENGTH_SHORT).show());
    }
}
