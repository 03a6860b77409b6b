package com.ralnovan.mobile.contract.base;

import com.ralnovan.mobile.contract.ContractBean;

/**
 * 响应数据定义基础类
 */
public class BaseResponse extends ContractBean {

}
