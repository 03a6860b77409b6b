/*
 * Route reply: a list of CarPathLonLat points under lon_lat and an estimated arrival time kept as
 * a string.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseResponse;

import java.util.List;

public class OrderCarPathResponse extends BaseResponse{
    @JSONField(name = "lon_lat")
    public List<CarPathLonLat> carPathPoint;
    @JSONField(name = "estimated_arrival_time")
    public String estimatedArrivalTime;
}
