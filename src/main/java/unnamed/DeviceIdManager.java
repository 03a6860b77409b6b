/*
 * Produces a device ID and keeps it both in app preferences under key "a" and in a settings file
 * on external storage. resolveDeviceId checks preferences, then the file, then a chain of hardware
 * identifiers, and finally a generated random ID. It writes whatever it picks back to both stores.
 * obtainDeviceId wraps it and records the result in AppConfig.appInfo, and saveSymbolAsync copies
 * the preference value to the file on a background thread.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.DateUtil;
import com.ralnovan.mobile.libs.tools.DeviceInfo;
import com.ralnovan.mobile.libs.tools.StorageAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 获取并缓存设备唯一ID
 */
public class DeviceIdManager {

    /**
     * The settings file sits under the external storage root, so reading and writing it depends on
     * storage access.
     */
    public static String getConfigPath() {
        return Environment.getExternalStorageDirectory().getPath()+"/exampleapp/config";
    }

    /**
     * May return an empty string when external storage is unavailable and preferences hold
     * nothing; that empty value is still stored in appInfo.
     */
    public static synchronized String obtainDeviceId(){
        String id = resolveDeviceId();
        AppConfig.appInfo.setDevice_id(id);
        return id;
    }

    /**
     * id生成
     * @return
     */
    public static String generateDeviceId(){
        //uuid + time + random
        return UUID.randomUUID().toString()+ DateUtil.format("yyMMddHHmmss") + new Random().nextInt(10);
    }

    public static void saveSymbolAsync() {
        new Thread(() -> {
            // Acts only when preferences hold a value. The file is rewritten when it cannot be
            // read or its symbol differs, and any other entries it already had are kept.
            String symbol = PrefsStore.getString(AppConfig.appContext,"a");
            if(!TextUtils.isEmpty(symbol)) {
                Map<String,String> settings = CommandRunner.readSettings(getConfigPath());
                if (settings == null || !TextUtils.equals(symbol, settings.get("symbol"))) {//内部文件有值而外部文件没有，外部文件需要存储
                    if (settings == null) {
                        settings = new HashMap<String,String>();
                    }
                    settings.put("symbol",symbol);
                    CommandRunner.writeSettings(AppConfig.appContext,getConfigPath(),settings);
                }
            }
        }).start();
    }

    /**
     * 逻辑:设备唯一ID
     * 获取内部存储的symbol ，内部存储有symbol值 ，返回 。
     * 外部文件的 没有symbol，新取一个id给它，写入外部文件，写入内部文件。
     * 外部文件有symbol，写入内部文件和外部文件
     */
    private static synchronized String resolveDeviceId() {
        // A value cached in preferences wins and skips all file and hardware access.
        String symbol = PrefsStore.getString(AppConfig.appContext,"a");
        if(!TextUtils.isEmpty(symbol)) {
            return symbol;
        }
        // Without storage access nothing is read or written, and the caller gets an empty ID.
        if(!StorageAccess.isAvailable(AppConfig.appContext)) {
            return "";
        }
        Map<String,String> settings = CommandRunner.readSettings(getConfigPath());
        // symbol is always empty here, so settings is made non-null before any put below.
        if (TextUtils.isEmpty(symbol)) {//外部文件有值于内部文件，内部文件需要存储
            if (settings == null) {
                settings = new HashMap<String,String>();
            }
            symbol = settings.get("symbol");
        }
        // A symbol found only in the file is copied into preferences, and the file is rewritten
        // with it.
        if(!TextUtils.isEmpty(symbol)) {
            settings.put("symbol",symbol);
            PrefsStore.put(AppConfig.appContext, "a", symbol);
            CommandRunner.writeSettings(AppConfig.appContext, getConfigPath(),settings);
            return symbol;
        }
        if (TextUtils.isEmpty(symbol)) {
            // Fallback order when neither store has a value is serial number, IMEI, Android ID,
            // MAC address, the value saved under "b", then a fresh generated ID; each step runs
            // only if all earlier ones gave an empty string.
            symbol = DeviceInfo.getSerialNumber();
        }
        if (TextUtils.isEmpty(symbol)) {
            symbol = DeviceInfo.getImei(AppConfig.appContext);
        }
        if (TextUtils.isEmpty(symbol)) {
            symbol = DeviceInfo.getAndroidId(AppConfig.appContext);
        }
        if(TextUtils.isEmpty(symbol)) {
            symbol = DeviceInfo.getMacAddress(AppConfig.appContext);
            // A MAC address beginning with six zeros is dropped, so the chain moves on to the next
            // source.
            if(!TextUtils.isEmpty(symbol) && symbol.startsWith("000000")) {
                symbol = "";//过滤非法mac
            }
        }
        if(TextUtils.isEmpty(symbol)) {
            symbol = PrefsStore.getString(AppConfig.appContext,"b");
        }
        if (TextUtils.isEmpty(symbol)) {
            // A generated ID is a 36-character UUID, a 12-digit yyMMddHHmmss timestamp and one
            // digit from 0 to 9, 49 characters in all. Saving it under "b" lets a later run reuse
            // it instead of generating again.
            symbol =generateDeviceId();
            PrefsStore.put(AppConfig.appContext,"b",symbol);
        }
        if(!TextUtils.isEmpty(symbol)) {
            // The chosen ID goes into preferences key "a" and into the file, so the next call
            // returns at the first check.
            settings.put("symbol",symbol);
            PrefsStore.put(AppConfig.appContext, "a", symbol);
            CommandRunner.writeSettings(AppConfig.appContext, getConfigPath(),settings);
        }

        return symbol;


    }

}
