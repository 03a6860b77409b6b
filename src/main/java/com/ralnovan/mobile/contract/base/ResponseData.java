/*
 * Generic response envelope: header, message code and text, success flag, numeric code, an untyped
 * extension map, data limited to BaseResponse subtypes, and a string header map. Accessors read
 * and write fields directly with no validation.
 */
package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口详情返回校验基类
 *
 * @param <T> 响应数据类型
 */
public class ResponseData<T extends BaseResponse> extends ContractBean {
    protected ResponseHeader header;
    protected String msgCode;
    protected String msg;
    /**
     * success starts true and code starts at 200, so an instance with nothing set reads as a
     * successful reply.
     */
    protected boolean success = true;
    protected int code = 200;
    /**
     * Raw Map without type parameters, so entries from getBizExtMap come back unchecked.
     */
    protected Map bizExtMap;
    protected T data;
    /**
     * Starts as an empty HashMap, but setHeaders replaces the reference outright and can leave it
     * null.
     */
    protected Map<String, String> headers = new HashMap<>();

    public Map getBizExtMap() {
        return bizExtMap;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    /**
     * Returns the stored map itself, so changes made by the caller alter this response.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBizExtMap(Map bizExtMap) {
        this.bizExtMap = bizExtMap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
