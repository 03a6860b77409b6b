/*
 * Door coordinates mapped from the keys longitude and lantitude exactly as spelled, unlike the lon
 * and lat keys elsewhere.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.math.BigDecimal;

public class DoorLonLat extends ContractBean {
    @JSONField(name = "longitude")
    public BigDecimal lon;
    @JSONField(name = "lantitude")
    public BigDecimal lat;
}
