/*
 * Response header fields; xAppId is read and written through getxAppId and setxAppId.
 */
package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

/**
 * 响应的header部分
 */
public class ResponseHeader extends ContractBean {
    private String xAppId;
    private String xTraceId;
    public String getxAppId() {
        return xAppId;
    }

    public void setxAppId(String xAppId) {
        this.xAppId = xAppId;
    }
}
