/*
 * One vehicle track point: ids, BigDecimal lon and lat, GPS time both as a string and as
 * gpsUnixTime, speed, and the agl, mlg and hgt readings, each bound by @JSONField to its key.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.math.BigDecimal;

public class CarTrackVO extends ContractBean {
    @JSONField(name = "id")
    public Long id;
    @JSONField(name = "path_id")
    public Long pathId;
    @JSONField(name = "lon")
    public BigDecimal lon;
    @JSONField(name = "lat")
    public BigDecimal lat;
    @JSONField(name = "gps_time")
    public String gpsTime;
    @JSONField(name = "gps_speed")
    public Double gpsSpeed;
    @JSONField(name = "gps_unix_time")
    public Long gpsUnixTime;
    @JSONField(name = "agl")
    public Double agl;
    @JSONField(name = "mlg")
    public Double mlg;
    @JSONField(name = "hgt")
    public Double hgt;
    /**
     * The field name follows the JSON key map_po_integer_type as written.
     */
    @JSONField(name = "map_po_integer_type")
    public Integer mapPoIntegerType;
}
