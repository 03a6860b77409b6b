/*
 * Handles the server's bundle version check: a positive versionCode is reported as progress code 1
 * and starts a BundleDownloadTask on a new thread, while anything else is reported as progress
 * code 2 with the current bundle version. Failures give result code 0 with the message and
 * unauthorized replies code 401, each skipped when callback is null.
 */
package com.ralnovan.mobile.app.update;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;
import com.ralnovan.mobile.env.AppConfig;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.ResultCallback;

final class WeexVersionCallback extends ApiCallback<ResponseData<VersionCheckResponse>> {
    /**
     * Also read by BundleDownloadTask, which reports through this same callback.
     */
    final ResultCallback callback;

    WeexVersionCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResult<ResponseData<VersionCheckResponse>> response) {
        if (response != null && response.getResponse() != null && response.getResponse().getData() != null && response.getResponse().getData().versionCode.intValue() > 0) {
            if (callback != null) {
                callback.onProgress(1, "检测到新版本:" + response.getResponse().getData().versionTitle + ";版本号：" + response.getResponse().getData().versionCode + ";url:" + response.getResponse().getData().downloadUrl, null);
            }
            // The URL's last segment keeps its slash, so a URL ending in /b.zip lands at cacheDir
            // + /weex/origin_bundle_/b.zip.
            String bundleZipPath = AppConfig.appContext.getCacheDir().getPath() + "/weex/origin_bundle_" + response.getResponse().getData().downloadUrl.substring(response.getResponse().getData().downloadUrl.lastIndexOf("/"));
            new Thread(new BundleDownloadTask(this, response, bundleZipPath)).start();
            return;
        }
        if (callback != null) {
            callback.onProgress(2, "没有检测到新版本，当前版本是[" + AppConfig.appInfo.getWeex_version() + "]", null);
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
