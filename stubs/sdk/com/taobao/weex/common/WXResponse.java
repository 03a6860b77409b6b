// Stand-in for the Weex SDK's page response (see stubs/README.md).
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public String originalData;
    public String errorCode;
    public String errorMsg;
}
