/*
 * Order map query; orderId, mapType and mapPointTypes are primitive ints, so an unset value goes
 * out as 0, while shareKey and showModule default to empty strings rather than null.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseRequest;

public class OrderMapRequest extends BaseRequest{
    // 本次请求的订单ID
    @JSONField(name = "order_id")
    public int orderId;
    @JSONField(name = "map_type")
    public int mapType;
    // 分享的key,默认 "" 空字符串
    @JSONField(name = "share_key")
    public String shareKey = "";
    // 默认 "" 空字符串
    @JSONField(name = "show_module")
    public String showModule = "";

    @JSONField(name = "map_point_types")
    public int mapPointTypes;
}
