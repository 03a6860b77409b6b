/*
 * Extracts every entry of a zip archive into a folder, creating folders as needed, and reports
 * success as a boolean. Any IOException is logged and returns false.
 */
package unnamed;

import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Unpacks zipPath into targetFolder; false when it is not a readable zip or an entry would land
     * outside the folder.
     */
    public static boolean unzip(String targetFolder, String zipPath) {
        File target = new File(targetFolder);
        try (ZipFile zip = new ZipFile(zipPath)) {
            // The trailing separator keeps a sibling folder with the same prefix from passing the
            // check: for a target of /a/b, the path /a/bc/x starts with /a/b but not with /a/b/.
            String root = target.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                // An entry whose canonical path leaves the folder, such as ../x, stops the whole
                // extraction with false, and files written before it stay on disk.
                if (!file.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may have no entry for a file's folder, so the parent is created
                // before each file is written.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    CommandRunner.copyStream(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("ZipUtil", e);
            return false;
        }
    }
}
