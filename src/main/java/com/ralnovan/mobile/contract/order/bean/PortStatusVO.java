/*
 * Id and name pair that PortXYZ reads from its xyz_type key.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

public class PortStatusVO extends ContractBean {
    @JSONField(name = "id")
    public Long id;
    @JSONField(name = "name")
    public String name;
}
