/*
 * Handles the server's app version check: when the reply carries a positive versionCode it reports
 * the new version, downloads the APK on a worker thread into the cache, validates and installs it,
 * and reports the outcome to the given ResultCallback. A reply without data, or with versionCode 0
 * or less, is reported as no update through onProgress with code 0, not onResult. Network failures
 * give result code 0 with the message and unauthorized replies code 401; each report is skipped
 * when callback is null.
 */
package com.ralnovan.mobile.app.update;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;
import com.ralnovan.mobile.env.AppConfig;

import java.io.File;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.FileDownloader;
import unnamed.ResultCallback;

final class ApkUpdateCallback extends ApiCallback<ResponseData<VersionCheckResponse>> {
    final ResultCallback callback;

    ApkUpdateCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResult<ResponseData<VersionCheckResponse>> response) {
        if (response != null
                && response.getResponse() != null
                && response.getResponse().getData() != null
                && response.getResponse().getData().versionCode.intValue() > 0) {
            if (callback != null) {
                callback.onProgress(1, "检测到新版本:" + response.getResponse().getData().versionTitle + ";版本号：" + response.getResponse().getData().versionCode + ";url:" + response.getResponse().getData().downloadUrl, null);
            }
            // The file name keeps its leading slash, so a URL ending in /app-2.apk becomes
            // cacheDir + /apk/app-2.apk.
            String apkPath = AppConfig.appContext.getCacheDir().getPath() + "/apk" + response.getResponse().getData().downloadUrl.substring(response.getResponse().getData().downloadUrl.lastIndexOf("/"));
            Thread thread = new Thread(() -> {
                // Download, validation and install run on this worker thread, so the callback
                // hears the outcome from that thread.
                if (!FileDownloader.download(response.getResponse().getData().downloadUrl, apkPath)) {
                    if (callback != null) {
                        callback.onResult(0, "下载失败", null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onProgress(1, "下载成功，开始安装", null);
                }
                File apkFile = AppUpdateHelper.validApkFile(AppConfig.appContext, apkPath);
                if (apkFile != null) {
                    AppUpdateHelper.installApk(AppConfig.appContext, apkFile);
                }
                if (callback != null) {
                    // Result is 1 with empty text only when validation returned a file, which is
                    // also the only case where installApk was called.
                    callback.onResult(apkFile != null ? 1 : 0, apkFile != null ? "" : "安装包校验失败", null);
                }
            });
            thread.start();
            return;
        }
        if (callback != null) {
            callback.onProgress(0, "没有检测到新版本，当前版本是[" + AppConfig.appInfo.getApp_version_code() + "]", null);
        }
    }

    @Override
    public void onFailure(String message) {
        if (callback != null) {
            callback.onResult(0, message, null);
        }
    }

    @Override
    public void onUnauthorized() {
        if (callback != null) {
            callback.onResult(401, "需要登录", null);
        }
    }
}
