/*
 * One vehicle's route on an order map: car identity and offset, distance to the door, door
 * coordinates and addresses, counts, its CarStatusVO and the list of its track points, each field
 * bound by @JSONField to a snake_case key.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.util.List;

public class PathCarTrackVO extends ContractBean {

    @JSONField(name = "car_id")
    public Long carId;

    @JSONField(name = "car_number")
    public String carNumber;

    @JSONField(name = "car_offset")
    public Long carOffset;

    @JSONField(name = "floating_layer")
    public String floatingLayer;

    /**
     * Boxed Long, so a missing distance reads as null rather than 0.
     */
    @JSONField(name = "distance_car_to_door")
    public Long distanceCarToDoor;

    @JSONField(name = "door_lon_lat")
    public DoorLonLat doorLonLat;

    @JSONField(name = "estimated_arrival")
    public String estimatedArrival;

    /**
     * Sent separately from carTrackVOS; nothing here keeps this count equal to that list's size.
     */
    @JSONField(name = "car_track_count")
    public Integer carTrackCount;

    @JSONField(name = "door_location_id")
    public Long doorLocationId;

    /**
     * Boxed Integer, so the sort id, like the other counts below, is null when absent.
     */
    @JSONField(name = "door_sort_id")
    public Integer doorSortId;

    @JSONField(name = "into_port_container_number")
    public Integer intoPortContainerNumber;

    @JSONField(name = "has_take_goods")
    public Integer hasTakeGoods;

    @JSONField(name = "door_detail_address")
    public String doorDetailAddress;

    @JSONField(name = "door_breviary_address")
    public String doorBreviaryAddress;

    // 车辆状态
    @JSONField(name = "car_status")
    public CarStatusVO carStatus;

    // 轨迹详情
    @JSONField(name = "car_tracks")
    public List<CarTrackVO> carTrackVOS;
}
