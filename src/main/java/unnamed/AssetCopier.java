package unnamed;

import android.content.Context;

import com.ralnovan.mobile.libs.tools.CommandRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class AssetCopier {
    /**
     * Copies an asset to dstPath, making its folders, and returns dstPath.
     */
    public static String copyAssetToFile(Context context, String assetName, String dstPath) throws IOException {
        File dst = new File(dstPath);
        dst.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dst)) {
            CommandRunner.copyStream(in, out);
        }
        return dstPath;
    }

    /**
     * A value of a properties asset, or "" when the asset or the key is missing.
     */
    public static String readProperty(Context context, String assetName, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(in);
        } catch (IOException e) {
            return "";
        }
        return properties.getProperty(key, "");
    }
}
