package com.ralnovan.mobile.contract;

/**
 * 通讯bean的父类
 */
public class ContractBean {

}
