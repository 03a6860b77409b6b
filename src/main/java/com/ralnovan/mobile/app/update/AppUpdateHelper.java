/*
 * Asks the server whether the installed apk or the weex bundle is out of date, registers the
 * device, and installs what gets downloaded or shipped. Each network helper fills a request from
 * AppConfig.appInfo and AppConfig.marketSource, builds a call through ApiFactory and enqueues it
 * with a response handler object. checkWeexSource runs on a new thread: it copies the zip packed
 * in assets to the cache dir and hands it to installWeexBundle, falling back to checkWeexVersion
 * when no copy can be made. installWeexBundle unpacks into a per-version folder and checks it. It
 * then moves the stored current path and version into the previous slots before writing the new
 * ones.
 */
package com.ralnovan.mobile.app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralnovan.mobile.contract.base.BaseResponse;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.message.bean.RegisterDeviceRequest;
import com.ralnovan.mobile.contract.version.bean.VersionCheckRequest;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.Logger;
import com.ralnovan.mobile.libs.tools.TextCodec;

import java.io.File;

import unnamed.ApiCall;
import unnamed.ApiFactory;
import unnamed.AssetCopier;
import unnamed.DeviceApi;
import unnamed.PrefsStore;
import unnamed.ResultCallback;
import unnamed.VersionApi;
import unnamed.ZipUtil;

/**
 * Static helpers for the apk and weex version checks, for device registration, and for unpacking
 * the weex bundle shipped in assets. Results are reported through ResultCallback codes.
 */
public class AppUpdateHelper {

    /**
     * 检查apk版本是否需要升级
     */
    public static void checkAppVersion(final ResultCallback<String> callback) {
        // The two version checks differ only in appType, the version code sent and the response
        // handler; this one sends the app version code.
        VersionCheckRequest request = new VersionCheckRequest();
        request.appType = 70001;
        request.versionCode = AppConfig.appInfo.getApp_version_code();
        request.marketSource = AppConfig.marketSource;
        ApiCall<ResponseData<VersionCheckResponse>> versionCheckCall =
                ApiFactory.getInstance()
                        .create(VersionApi.class)
                        .checkVersion(request);
        // A null call returns without touching callback, so the caller gets no result in that
        // case.
        if(versionCheckCall == null){
            return;
        }
        // The handler receives callback and reports the outcome through it.
        versionCheckCall.enqueue(new ApkUpdateCallback(callback));
    }

    /**
     * 检查weex版本是否需要升级
     */
    public static void checkWeexVersion(final ResultCallback<String> callback) {
        VersionCheckRequest request = new VersionCheckRequest();
        request.appType = 70002;
        // Sends the weex version held in appInfo, which installWeexBundle updates after a
        // successful unpack.
        request.versionCode = AppConfig.appInfo.getWeex_version();
        request.marketSource = AppConfig.marketSource;
        ApiCall<ResponseData<VersionCheckResponse>> versionCheckCall =
                ApiFactory.getInstance()
                        .create(VersionApi.class)
                        .checkVersion(request);
        if(versionCheckCall == null){
            return;
        }
        versionCheckCall.enqueue(new WeexVersionCallback(callback));
    }

    /**
     * 注册设备
     */
    public static void registerDevice() {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.pushToken = AppConfig.appInfo.getPush_token();
        request.appVersionCode = AppConfig.appInfo.getApp_version_code();
        request.appVersionName = AppConfig.appInfo.getApp_version_name();
        request.deviceID = AppConfig.appInfo.getDevice_id();
        // Registration is skipped entirely when no device id is known; the push token is not
        // checked.
        if (TextUtils.isEmpty(request.deviceID)) {
            return;
        }
        request.phoneSystem = 1;
        request.phoneBand = android.os.Build.BRAND;
        // The OS version is sent as the SDK level, for example "28", not as the release name.
        request.phoneOsVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        request.phoneModel = android.os.Build.MODEL;
        ApiCall<ResponseData<BaseResponse>> appRegisterCall = ApiFactory.getInstance()
                .create(DeviceApi.class)
                .registerDevice(request);
        if(appRegisterCall == null){
            return;
        }
        // The response goes to DeviceRegisterCallback; nothing is reported back to the caller.
        appRegisterCall.enqueue(new DeviceRegisterCallback());
    }

    /**
     * 安装应用
     */
    static void installApk(final Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        try {
            String fileName = file.getName();
            // Only names ending in ".apk" are opened; anything else returns silently.
            if (!fileName.endsWith(".apk")) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            // From Android N on, the installer receives a FileProvider content URI with permission
            // grants instead of a file URI. The authority built here must match the provider
            // declared for the app, or getUriForFile throws and the error is only logged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //赋予读写的权限
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".yqnUpgradeProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a context that is not an Activity start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 返回有效的安装文件，没有则返回null
     */
    static File validApkFile(final Context context, final String filePath) {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return null;
        }
        try {
            File apkFile = new File(filePath);
            if (apkFile.isFile() && apkFile.exists()) {
                try {
                    // getPackageArchiveInfo parses the file as a package. A null result or a
                    // versionCode of 0 or less marks a broken or partial file, which is deleted so
                    // it is not offered again.
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
                    if (info == null || info.versionCode <= 0) {
                        apkFile.delete();
                    } else {
                        return apkFile;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    //防止垃圾文件，删除消掉
                    apkFile.delete();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reached for an empty path, a null context, a missing file, or a file that failed the
        // check.
        return null;
    }

    /**
     * 检查weex资源
     */
    public static void checkWeexSource(final Context context, final ResultCallback<String> callback){
        // A positive weex version means an unpacked bundle is already in use, so the assets copy
        // is skipped and result code 2 is reported at once.
        if(AppConfig.appInfo.getWeex_version() > 0){
            if(callback != null){
                // 已有更新的资源，暂时不复制assets目录
                callback.onResult(2, null, null);
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 开始检查
                if (callback != null) {
                    // Sent from the worker thread, so callback methods run off the main thread.
                    callback.onProgress(3, null, null);
                }
                // The later stages receive this wrapper rather than callback itself.
                ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
                //读取weex资源包的版本号
                String weex_version_code = AssetCopier.readProperty(context, "weex/weex_version.properties", "version_code");
                if(TextUtils.isEmpty(weex_version_code)){
                    Logger.warn("Init", "读取weex_version.properties失败");
                }
                // Without a version number the copy cannot be named, so the thread goes straight
                // to the server check.
                if(TextUtils.isEmpty(weex_version_code)){
                    if (callback != null) {
                        callback.onProgress(4, "copy asset failed", null);
                    }
                    AppUpdateHelper.checkWeexVersion(forwardingCallback);
                    return;
                }
                // The cache copy is named by version: version_code 12 gives
                // <cacheDir>/weex/asset_bundle_12.zip.
                String dst_path = AppConfig.appContext.getCacheDir().getPath() + "/weex/asset_bundle_" + weex_version_code + ".zip";
                //尝试拷贝asset
                try {
                    String copiedZipPath = AssetCopier.copyAssetToFile(AppConfig.appContext, "weex/weex_bundle.zip", dst_path);
                    // An empty path means the copy failed; the server check still runs so a newer
                    // bundle can be fetched.
                    if(TextUtils.isEmpty(copiedZipPath)){
                        // 拷贝失败
                        AppUpdateHelper.checkWeexVersion(forwardingCallback);
                        if (callback != null) {
                            callback.onProgress(4, "", "");
                        }
                        return;
                    }
                    // TextCodec.parseInt turns the property text into the number used for the
                    // folder name and the stored version.
                    installWeexBundle(forwardingCallback, TextCodec.parseInt(weex_version_code), copiedZipPath);
                }catch (Throwable e){
                    Logger.error("checkWeexSource", e);
                    if (callback != null) {
                        callback.onProgress(4, "copy asset failed", null);
                    }
                    AppUpdateHelper.checkWeexVersion(forwardingCallback);
                }
            }
        });
        thread.start();
    }

    /**
     *  将zip包安装至指定位置
     */
    public static void installWeexBundle(final ResultCallback<String> callback, int version_code, final String bundleZip) {
        // Bundles live under <filesDir>/weex/<version>/, so version 12 unpacks into
        // .../files/weex/12/.
        String zipParentPath = AppConfig.appContext.getFilesDir() + "/weex/";
        String zipTargetFolder = zipParentPath + version_code + "/";
        // 开始解压
        if (callback != null) {
            callback.onProgress(6, "解压中", null);
        }
        //清空被解压的文件夹
        CommandRunner.clearDir(AppConfig.appContext, zipTargetFolder);
        // The folder was emptied just before, so files from an earlier unpack of the same version
        // cannot mix with this one. On failure, result code 0 is sent and nothing stored changes.
        boolean unzipped = ZipUtil.unzip(zipTargetFolder, bundleZip);
        // 解压结果
        if(!unzipped){
            if (callback != null) {
                callback.onResult(0, "解压失败", null);
            }
            return;
        }
        if (callback != null) {
            callback.onProgress(1, "解压成功", null);
        }
        //删除压缩包
        CommandRunner.deleteFile(bundleZip);
        CommandRunner.copyDir(zipParentPath, "", zipTargetFolder, 5);
        //校验解压包
        if(!isValidBundleDir(zipTargetFolder)){
            // A folder failing the check stays on disk but is never recorded, so prefs and appInfo
            // keep the old bundle.
            if (callback != null) {
                callback.onResult(0, "压缩包文件结构不正确", null);
            }
            return;
        }
        //更新SharedPreferences存储对象值
        PrefsStore.put(AppConfig.appContext, "i", PrefsStore.getString(AppConfig.appContext, "g"));
        // Together with the line above, the current "g" (folder) and "f" (version) are copied into
        // "i" and "h" before being overwritten, so the previous bundle stays recorded. Writing "g"
        // and "f" first would store the new bundle in both slots.
        PrefsStore.put(AppConfig.appContext, "h", PrefsStore.getInt(AppConfig.appContext, "f"));
        PrefsStore.put(AppConfig.appContext, "g", zipTargetFolder);
        PrefsStore.put(AppConfig.appContext, "f", version_code);
        //更新当前页面weex版本
        AppConfig.appInfo.setWeex_version(version_code);
        //修改全局页面跟目录
        AppConfig.appInfo.setWeex_path(zipTargetFolder);
        // Result code 1 is sent only after the new path and version are stored and set on appInfo.
        if (callback != null) {
            callback.onResult(1, "", null);
        }
    }

    /**
     *  校验weex压缩包
     */
    private static boolean isValidBundleDir(String bundleDir) {
        // The folder counts as valid only with more than one top-level entry, at least one of
        // whose names contains "start-page". A folder holding only start-page.js fails the count
        // check.
        File dir = new File(bundleDir);
        if(dir.listFiles().length <= 1){
            Logger.warn("压缩包异常");
            return false;
        }
        for (File file : dir.listFiles()) {
            if (file.getName().contains("start-page")) {
                return true;
            }
        }
        return false;
    }
}
