/*
 * Generic request envelope pairing a RequestHeader with a typed model body. Both start null and
 * are set independently through plain accessors, with no bound on T.
 */
package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

/**
 * 请求数据文件定义
 *
 * @param <T> 请求体类型
 */
public class RequestData<T> extends ContractBean {
    private RequestHeader header;
    private T model;

    public RequestHeader getHeader() {
        return header;
    }

    public T getModel() {
        return model;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
