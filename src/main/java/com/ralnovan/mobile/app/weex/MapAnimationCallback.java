/*
 * Receives the finish and cancel notifications for camera animations started by moveCameraTo; both
 * handlers do nothing.
 */
package com.ralnovan.mobile.app.weex;

import com.amap.api.maps.AMap;

/**
 * 地图动画控制 回调
 */
class MapAnimationCallback implements
        AMap.CancelableCallback {

    final WeexOrderDetailActivity activity;

    MapAnimationCallback(WeexOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
