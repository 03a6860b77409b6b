/*
 * Worker that downloads a Weex bundle archive to targetPath and then hands the archive and its
 * versionCode to AppUpdateHelper.installWeexBundle. It reports through the owning
 * WeexVersionCallback's callback: result code 0 if the download fails, progress code 1 once the
 * file is down.
 */
package com.ralnovan.mobile.app.update;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;

import unnamed.ApiResult;
import unnamed.FileDownloader;

class BundleDownloadTask implements Runnable {
    final WeexVersionCallback versionCallback;
    final ApiResult<ResponseData<VersionCheckResponse>> response;
    final String targetPath;

    BundleDownloadTask(WeexVersionCallback versionCallback, ApiResult<ResponseData<VersionCheckResponse>> response, String targetPath) {
        this.versionCallback = versionCallback;
        this.response = response;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        // Relies on WeexVersionCallback having checked that the response, its body and its data
        // are non-null before creating this task.
        if (!FileDownloader.download(response.getResponse().getData().downloadUrl, targetPath)) {
            if (versionCallback.callback != null) {
                versionCallback.callback.onResult(0, "下载失败", null);
            }
            return;
        }
        if (versionCallback.callback != null) {
            versionCallback.callback.onProgress(1, "下载成功，开始解压", null);
        }
        AppUpdateHelper.installWeexBundle(versionCallback.callback, response.getResponse().getData().versionCode.intValue(), targetPath);
    }
}
