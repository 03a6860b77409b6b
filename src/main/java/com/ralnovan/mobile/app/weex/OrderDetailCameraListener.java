/*
 * Reacts each time the map camera stops moving: it logs the new center and zoom, then uses two
 * flags on the activity to issue one-off camera moves. The activity starts with
 * initialCameraPending true and sets cameraFollowPending whenever it draws a polyline. Each flag
 * is cleared here, so a move's own finish event does not start another move.
 */
package com.ralnovan.mobile.app.weex;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.ralnovan.mobile.libs.tools.Logger;

class OrderDetailCameraListener implements
        AMap.OnCameraChangeListener {

    final WeexOrderDetailActivity activity;

    OrderDetailCameraListener(WeexOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.log("center----->>>" + cameraPosition.target.latitude + "---"
                + cameraPosition.target.longitude + "---" + cameraPosition.zoom);
        // This matches only when the longitude equals the default center exactly, as after the
        // first moveCamera in onCreate; the map is then re-centred at zoom 3 once.
        if (activity.initialCameraPending && cameraPosition.target.longitude == WeexOrderDetailActivity.DEFAULT_CENTER.longitude) {
            activity.moveCameraTo(WeexOrderDetailActivity.DEFAULT_CENTER, 3f);
            activity.initialCameraPending = false;
        }
        // The flag is cleared before moving. The latest driver point is preferred, then the start
        // point, then the door point, each at zoom 10; with none of them known, the camera goes to
        // the default center at zoom 3.
        if (activity.cameraFollowPending) {
            activity.cameraFollowPending = false;
            if (activity.latestPoint != null) {
                activity.moveCameraTo(activity.latestPoint, 10f);
            } else if (activity.startPoint != null) {
                activity.moveCameraTo(activity.startPoint, 10f);
            } else if (activity.doorPoint != null) {
                activity.moveCameraTo(activity.doorPoint, 10f);
            } else {
                activity.moveCameraTo(WeexOrderDetailActivity.DEFAULT_CENTER, 3f);
            }
        }
    }
}
