/*
 * Fills the order detail map from one order-map response holding truck tracks, the ship's route
 * and port positions. onSuccess first writes into state shared with the activity (latestPoint,
 * startPoint, doorPoint, livePoints, historyPoints). It then draws the tracks and adds the port
 * and truck markers, and the markers and camera step read that state, so the writes must come
 * first. The camera then centres on the best known point and falls back to a default centre at a
 * wider zoom. A failure shows the message and also moves to that default centre.
 */
package com.ralnovan.mobile.app.weex;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnovan.mobile.app.weex.map.PortMarkers;
import com.ralnovan.mobile.app.weex.map.TrackMarkers;
import com.ralnovan.mobile.contract.base.ResponseData;
import com.ralnovan.mobile.contract.order.bean.CarStatusVO;
import com.ralnovan.mobile.contract.order.bean.CarTrackVO;
import com.ralnovan.mobile.contract.order.bean.OrderMapResponse;
import com.ralnovan.mobile.contract.order.bean.PathCarTrackVO;
import com.ralnovan.mobile.contract.order.bean.PathShipTrackVO;
import com.ralnovan.mobile.contract.order.bean.PortXYZ;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.ListUtil;
import unnamed.MessageToaster;

class OrderMapCallback extends ApiCallback<ResponseData<OrderMapResponse>> {

    final WeexOrderDetailActivity activity;

    OrderMapCallback(WeexOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult<ResponseData<OrderMapResponse>> result) {
        if (result != null && result.getResponse() != null && result.getResponse().getData() != null) {
            OrderMapResponse mapData = result.getResponse().getData();
            List<PathCarTrackVO> carTracks = mapData.pathCarTrackVOs;
            List<PortXYZ> portXYZs = mapData.portXYZS;
            Logger.log("portXYZS港口信息--->" + JSON.toJSONString(portXYZs));
            List<PathShipTrackVO> shipTracks = mapData.pathShipTrackVOs;
            Logger.log("pathShipTrackVOs船航线--->" + JSON.toJSONString(shipTracks));
            Long arriveTag = mapData.shipIsArrive;
            Long shipTime = mapData.shipExpectedArrivalTime;

            // Sums intoPortContainerNumber over all truck tracks and skips nulls; for example,
            // tracks with 3, null and 2 give 5. The total is passed to the port markers.
            int totalPackages = 0;
            if (ListUtil.isNotEmpty(carTracks)) {
                for (PathCarTrackVO item : carTracks) {
                    if (item.intoPortContainerNumber != null) {
                        totalPackages += item.intoPortContainerNumber;
                    }
                }
            }

            // the last track point of the first unfinished truck is its current position
            if (ListUtil.isNotEmpty(carTracks)) {
                for (PathCarTrackVO item : carTracks) {
                    CarStatusVO carStatus = item.carStatus;
                    // A hasFinished of 1 marks a finished truck, and a truck with no carStatus is
                    // skipped. An unfinished truck with an empty track list does not stop the
                    // search; the loop moves on to the next truck.
                    if (carStatus != null && carStatus.hasFinished != 1) {
                        if (ListUtil.isNotEmpty(item.carTrackVOS)) {
                            List<CarTrackVO> runningTracks = item.carTrackVOS;
                            int size = runningTracks.size();
                            CarTrackVO lastPoint = runningTracks.get(size - 1);
                            activity.latestPoint = new LatLng(lastPoint.lat.doubleValue(), lastPoint.lon.doubleValue());
                            break;
                        }
                    }
                }
            }

            if (ListUtil.isNotEmpty(shipTracks)) {
                int size = shipTracks.size();
                // The last ship track point becomes startPoint, which later feeds the port markers
                // and the camera fallback. If that last entry lacks coordinates, startPoint keeps
                // its previous value.
                PathShipTrackVO lastTrack = shipTracks.get(size - 1);
                if (lastTrack != null && lastTrack.lat != null && lastTrack.lon != null) {
                    activity.startPoint = new LatLng(lastTrack.lat.doubleValue(), lastTrack.lon.doubleValue());
                    String dayStr = "";
                    if (shipTime != null) {
                        dayStr = String.format("距目标港还有%s天", shipTime);
                    }
                    // A null arrival tag counts as not arrived, so the text marker is added unless
                    // the tag is exactly 1. Its text stays empty when no expected arrival time was
                    // given.
                    if (arriveTag == null || 1 != arriveTag) {
                        //已经到达了不显示起点
                        MarkerOptions startMarker = TrackMarkers.createTextMarker(activity, activity.startPoint, dayStr);
                        activity.aMap.addMarker(startMarker);
                    }
                }

                for (PathShipTrackVO track : shipTracks) {
                    if (track != null && track.lat != null && track.lon != null) {
                        // Ship points are appended to the activity's existing livePoints list, not
                        // written over it.
                        activity.livePoints.add(new LatLng(track.lat.doubleValue(), track.lon.doubleValue()));
                    }
                }
            }

            if (ListUtil.isNotEmpty(portXYZs)) {
                for (PortXYZ point : portXYZs) {
                    if (point.lat != null && point.lon != null) {
                        activity.historyPoints.add(new LatLng(point.lat.doubleValue(), point.lon.doubleValue()));
                    }
                }

                if (ListUtil.isNotEmpty(activity.historyPoints)) {
                    // The first port with both coordinates becomes doorPoint. If no port has both,
                    // doorPoint keeps its previous value.
                    activity.doorPoint = activity.historyPoints.get(0);
                }
            }

            // Lines are drawn from the deduplicated tracks, while the truck markers below are
            // built from the original carTracks list.
            List<PathCarTrackVO> dedupedTracks = TrackMarkers.dedupeCarTracks(carTracks);
            Logger.log("tempPathCarTrackVOS--->" + JSON.toJSONString(dedupedTracks));
            activity.drawTracks(dedupedTracks);

            ArrayList<MarkerOptions> portOptions = PortMarkers.buildPortMarkers(activity, portXYZs, totalPackages, activity.startPoint);
            activity.aMap.addMarkers(portOptions, false);
            ArrayList<MarkerOptions> carOptions = TrackMarkers.createTrackMarkers(activity, carTracks);
            activity.aMap.addMarkers(carOptions, false);

            Logger.log("local point --->" + JSON.toJSONString(activity.latestPoint) + "--" + JSON.toJSONString(activity.startPoint) + "---" + JSON.toJSONString(activity.doorPoint) + "===========end=====");
            // The camera tries the current truck position first, then the ship's last point, then
            // the first port, each at zoom 10. If none is known it shows DEFAULT_CENTER at zoom 3.
            if (activity.latestPoint != null) {
                activity.moveCameraTo(activity.latestPoint, 10);
            } else if (activity.startPoint != null) {
                activity.moveCameraTo(activity.startPoint, 10);
            } else if (activity.doorPoint != null) {
                activity.moveCameraTo(activity.doorPoint, 10);
            } else {
                activity.moveCameraTo(WeexOrderDetailActivity.DEFAULT_CENTER, 3);
            }
        } else if (!DebugConfig.isRelease()) {
            MessageToaster.show("没有经纬度");
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageToaster.show(msg);
        // The camera still goes to the default centre at zoom 3, the same view onSuccess uses when
        // no point is known.
        activity.moveCameraTo(WeexOrderDetailActivity.DEFAULT_CENTER, 3);
    }
}
