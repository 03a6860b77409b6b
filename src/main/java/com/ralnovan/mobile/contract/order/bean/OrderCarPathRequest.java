/*
 * Route request carrying origin and destination as CarPathLonLat, each serialized under lon and
 * lat keys.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseRequest;

public class OrderCarPathRequest extends BaseRequest{
    @JSONField(name = "origin")
    public CarPathLonLat origin;
    @JSONField(name = "destination")
    public CarPathLonLat destination;
}
