package com.ralnovan.mobile.app.update;

import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.version.bean.VersionCheckResponse;

import unnamed.ApiResult;
import unnamed.FileDownloader;

class BundleDownloadTask implements Runnable {
    final WeexVersionCallback outer;
    final ApiResult response;
    final String targetPath;

    BundleDownloadTask(WeexVersionCallback outer, ApiResult response, String targetPath) {
        this.outer = outer;
        this.response = response;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        if (!FileDownloader.download(((VersionCheckResponse) ((ResponseData) response.getResponse()).getData()).downloadUrl, targetPath)) {
            if (outer.callback != null) {
                outer.callback.onResult(0, "下载失败", null);
            }
            return;
        }
        if (outer.callback != null) {
            outer.callback.onProgress(1, "下载成功，开始解压", null);
        }
        AppUpdateHelper.installWeexBundle(outer.callback, ((VersionCheckResponse) ((ResponseData) response.getResponse()).getData()).versionCode.intValue(), targetPath);
    }
}
