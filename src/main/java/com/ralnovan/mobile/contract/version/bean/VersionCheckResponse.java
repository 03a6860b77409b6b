/*
 * Answer to a version check, filled by fastjson from snake_case keys; versionCode is a boxed
 * Integer, so a missing key leaves it null.
 */
package com.ralnovan.mobile.contract.version.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.base.BaseResponse;

public class VersionCheckResponse extends BaseResponse {
    // 0 when the version sent is the newest
    @JSONField(name = "version_code")
    public Integer versionCode;
    @JSONField(name = "version_title")
    public String versionTitle;
    @JSONField(name = "download_url")
    public String downloadUrl;
}
