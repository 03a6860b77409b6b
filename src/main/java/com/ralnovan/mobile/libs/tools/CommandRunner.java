package com.ralnovan.mobile.libs.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * File and shell helpers. Failures are logged and reported through the return value.
 */
public class CommandRunner {

    /**
     * Appends content as one line, making the file and its folders when missing.
     */
    public static boolean appendToFile(Context context, String content, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(content + "\n");
            return true;
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Copies everything left in in to out; neither is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The whole file as text, or "" when it can't be read.
     */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Deletes a file or a whole folder; true when something was there and is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    /**
     * Leaves path as an empty folder.
     */
    public static void clearDir(Context context, String path) {
        deleteFile(path);
        new File(path).mkdirs();
    }

    /**
     * Copies the tree under root/dir into target, at most depth folders deep, keeping files that
     * target already has and leaving target itself out of the copy.
     */
    public static void copyDir(String root, String dir, String target, int depth) {
        File from = new File(root, dir);
        File to = new File(target);
        File[] children = from.listFiles();
        if (children == null || depth <= 0) {
            return;
        }
        for (File child : children) {
            File copy = new File(to, child.getName());
            if (child.getAbsolutePath().equals(to.getAbsolutePath())) {
                continue;
            }
            if (child.isDirectory()) {
                copy.mkdirs();
                copyDir(child.getPath(), "", copy.getPath(), depth - 1);
            } else if (!copy.exists()) {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(copy)) {
                    copyStream(in, out);
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Runs a shell command and returns its output.
     */
    public static String run(String command) {
        return ShellUtil.execCommand(command, false).output;
    }

    /**
     * key=value settings of a file, or null when it can't be read.
     */
    public static Map<String, String> readSettings(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        Map<String, String> settings = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            settings.put(key, properties.getProperty(key));
        }
        return settings;
    }

    public static boolean writeSettings(Context context, String path, Map<String, String> settings) {
        Properties properties = new Properties();
        properties.putAll(settings);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }
}
