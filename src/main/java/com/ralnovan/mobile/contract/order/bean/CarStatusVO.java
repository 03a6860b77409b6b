/*
 * Vehicle status entry with a Long status time and a name; hasProcess and hasFinished are boxed
 * Integers mapped from snake_case keys.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

public class CarStatusVO extends ContractBean {
    @JSONField(name = "status_time")
    public Long statusTime;
    @JSONField(name = "status_name")
    public String statusName;
    @JSONField(name = "has_process")
    public Integer hasProcess;
    @JSONField(name = "has_finished")
    public Integer hasFinished;
}
