/*
 * Device registration request body whose public fields fastjson maps to snake_case keys given by
 * @JSONField, e.g. deviceID as device_id. Integer fields are boxed, so unset ones stay null rather
 * than 0.
 */
package com.ralnovan.mobile.contract.message.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseRequest;

public class RegisterDeviceRequest extends BaseRequest {
    @JSONField(name = "device_id")
    public String deviceID;
    @JSONField(name = "js_finger")
    public String jsFinger;
    @JSONField(name = "app_version_name")
    public String appVersionName;
    @JSONField(name = "app_version_code")
    public Integer appVersionCode;
    @JSONField(name = "phone_system")
    public Integer phoneSystem;
    @JSONField(name = "phone_band")
    public String phoneBand;
    @JSONField(name = "phone_model")
    public String phoneModel;
    @JSONField(name = "phone_os_version")
    public String phoneOsVersion;
    @JSONField(name = "push_token")
    public String pushToken;

}
