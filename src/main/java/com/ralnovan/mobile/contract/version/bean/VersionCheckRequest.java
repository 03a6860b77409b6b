/*
 * Fields of a version check request, which fastjson serialises under the snake_case names given in
 * each @JSONField.
 */
package com.ralnovan.mobile.contract.version.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseRequest;

public class VersionCheckRequest extends BaseRequest {
    // 70001 the apk, 70002 the Weex bundle
    @JSONField(name = "app_type")
    public int appType;
    @JSONField(name = "version_code")
    public int versionCode;
    @JSONField(name = "market_source")
    public String marketSource;
}
