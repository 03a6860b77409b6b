package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

/**
 * 请求数据定义基础类
 */
public class BaseRequest extends ContractBean {

}
