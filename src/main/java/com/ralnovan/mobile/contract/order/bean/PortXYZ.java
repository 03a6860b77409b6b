/*
 * Port position: BigDecimal lon and lat, a TerminalVO under key terminal, and a PortStatusVO from
 * key xyz_type.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

import java.math.BigDecimal;

public class PortXYZ extends ContractBean {
    @JSONField(name = "lon")
    public BigDecimal lon;
    @JSONField(name = "lat")
    public BigDecimal lat;
    @JSONField(name = "terminal")
    public TerminalVO terminalVO;
    @JSONField(name = "xyz_type")
    public PortStatusVO xyzType;
}
