/*
 * Turns a simulated truck-route response into a coloured line on the order detail map. The
 * activity creates one callback per route request and passes in the request and a colour. On
 * success, the returned points become map coordinates, get framed by the request's origin and
 * destination, and go to the activity's drawPolyline. When the response or its data is missing,
 * non-release builds show a toast and nothing is drawn.
 */
package com.ralnovan.mobile.app.weex;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.order.bean.CarPathLonLat;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathRequest;
import com.ralnovan.mobile.contract.order.bean.OrderCarPathResponse;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.ListUtil;
import unnamed.MessageToaster;

/**
 * Draws one simulated truck route in the colour the activity asked for.
 */
class CarPathCallback extends ApiCallback<ResponseData<OrderCarPathResponse>> {
    final WeexOrderDetailActivity activity;
    final int color;
    /**
     * Kept so the line can be anchored at the requested origin and destination.
     */
    final OrderCarPathRequest request;

    CarPathCallback(WeexOrderDetailActivity activity, OrderCarPathRequest request, int color) {
        this.activity = activity;
        this.request = request;
        this.color = color;
    }

    @Override
    public void onSuccess(ApiResult<ResponseData<OrderCarPathResponse>> result) {
        if (result != null && result.getResponse() != null && result.getResponse().getData() != null) {
            OrderCarPathResponse data = result.getResponse().getData();
            Logger.log("car path ---->>>" + JSON.toJSONString(result));
            if (ListUtil.isNotEmpty(data.carPathPoint)) {
                List<LatLng> latLngList = new ArrayList<>();
                for (CarPathLonLat lonLat : data.carPathPoint) {
                    // A null entry, or a point missing either coordinate, is skipped instead of
                    // failing the whole route.
                    if (lonLat != null && lonLat.carLat != null && lonLat.carLon != null) {
                        latLngList.add(new LatLng(lonLat.carLat.doubleValue(), lonLat.carLon.doubleValue()));
                    }
                }

                // The origin goes first and the destination last, so three returned points give a
                // five-vertex line: origin, the three points, destination. This only runs when the
                // response point list was non-empty.
                latLngList.add(0, new LatLng(request.origin.carLat.doubleValue(), request.origin.carLon.doubleValue()));
                latLngList.add(latLngList.size(), new LatLng(request.destination.carLat.doubleValue(), request.destination.carLon.doubleValue()));
                activity.drawPolyline(latLngList, color);
            }
        } else if (!DebugConfig.isRelease()) {
            MessageToaster.show("车轨迹获取异常！error接口---->get_simulated_route");
        }
    }

    @Override
    public void onFailure(String msg) {
        // No polyline is drawn for this route on failure.
        MessageToaster.show(msg);
    }
}
