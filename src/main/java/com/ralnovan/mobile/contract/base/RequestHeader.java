/*
 * Public mutable header fields sent with a request, covering tokens, user, device, language,
 * tracing and test settings.
 */
package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

/**
 * 请求的header部分
 */
public class RequestHeader extends ContractBean {
    // accessToken
    public String accessToken;
    // 平台标识
    public String xToken;
    /**
     * Boxed Long and Boolean fields stay null when unset instead of defaulting to 0 or false.
     */
    public Long xUserId;
    public String xJsFinger;
    public String xSourceAppId;
    public String xAppId;
    public String xDeviceId;
    public String xLangCode;
    public String xSystemLangCode;
    public String xBPId;
    public String xUserName;
    public String xSession;
    public String xTraceId;
    public String xCallId;
    public String xTestFlag;
    public Boolean xIsTest;
    public Boolean viewAll;
    public String xClientIp;
}
