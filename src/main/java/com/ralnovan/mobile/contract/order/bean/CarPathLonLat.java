/*
 * Coordinate pair held as BigDecimal for exact decimals, mapped to JSON keys lon and lat instead
 * of the field names.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.math.BigDecimal;

public class CarPathLonLat extends ContractBean {
    @JSONField(name = "lon")
    public BigDecimal carLon;
    @JSONField(name = "lat")
    public BigDecimal carLat;
}
