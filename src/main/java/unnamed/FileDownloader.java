/*
 * Downloads one URL to a file with HttpURLConnection, blocking the calling thread, and reports
 * success as a boolean.
 */
package unnamed;

import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * Downloads url to path on the calling thread; false, with no file left, on any failure.
     */
    public static boolean download(String url, String path) {
        File file = new File(path);
        // Creates the parent folders first, so the path must have a parent folder.
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as a failure, including redirects and 204; the file
            // has not been opened yet at this point.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                CommandRunner.copyStream(in, out);
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("FileDownloader", e);
            file.delete();
            return false;
        }
    }
}
