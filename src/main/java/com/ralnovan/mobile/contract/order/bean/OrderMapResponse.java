/*
 * Map data for an order: ship track points, car track groups and port positions as lists, plus
 * shipIsArrive and shipExpectedArrivalTime as boxed Longs that stay null when absent.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseResponse;

import java.util.List;

public class OrderMapResponse extends BaseResponse{
    @JSONField(name = "path_ship_tracks")
    public List<PathShipTrackVO> pathShipTrackVOs;

    @JSONField(name = "path_car_tracks")
    public List<PathCarTrackVO> pathCarTrackVOs;

    @JSONField(name = "port_xyz")
    public List<PortXYZ> portXYZS;

    @JSONField(name = "is_arrive")
    public Long shipIsArrive;

    @JSONField(name = "ship_expected_arrival_time")
    public Long shipExpectedArrivalTime;
}
