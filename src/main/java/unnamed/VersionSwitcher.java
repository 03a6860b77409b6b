package unnamed;

import android.content.Context;

import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.TextCodec;

import java.io.File;

/**
 * Switches the Weex pages to another unpacked bundle version.
 */
public class VersionSwitcher {

    /**
     * Makes the folder of version the one in use, keeping the one before for a reset; false when
     * that version is not unpacked.
     */
    public static boolean switchTo(String version) {
        Context context = AppConfig.appContext;
        int code = TextCodec.parseInt(version);
        String path = context.getFilesDir() + "/weex/" + code + "/";
        if (code <= 0 || !new File(path).isDirectory()) {
            MessageToaster.show("没有版本[" + version + "]");
            return false;
        }
        PrefsStore.put(context, "i", PrefsStore.getString(context, "g"));
        PrefsStore.put(context, "h", PrefsStore.getInt(context, "f"));
        PrefsStore.put(context, "g", path);
        PrefsStore.put(context, "f", code);
        AppConfig.appInfo.setWeex_version(code);
        AppConfig.appInfo.setWeex_path(path);
        return true;
    }

    /**
     * Opens the start page again, from the folder in use.
     */
    public static void reload() {
        PageRouter.open("start-page", "");
    }
}
