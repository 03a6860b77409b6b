/*
 * Ship track point with BigDecimal lat and lon; speed, time, agl and hgt are whole-number Longs,
 * unlike the Double fields of CarTrackVO.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.math.BigDecimal;

public class PathShipTrackVO extends ContractBean {
    @JSONField(name = "lat")
    public BigDecimal lat;

    @JSONField(name = "lon")
    public BigDecimal lon;

    @JSONField(name = "gps_speed")
    public Long gpsSpeed;

    @JSONField(name = "gps_unix_time")
    public Long gpsUnixTime;

    @JSONField(name = "agl")
    public Long agl;

    @JSONField(name = "hgt")
    public Long hgt;
}
