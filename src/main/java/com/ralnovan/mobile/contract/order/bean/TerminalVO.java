/*
 * Terminal description with Chinese and English names for city, country and terminal, plus
 * terminal id, terminal code and a country_three_code string, each mapped to its snake_case JSON
 * key.
 */
package com.ralnovan.mobile.contract.order.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralnovan.mobile.contract.ContractBean;

public class TerminalVO extends ContractBean {
    @JSONField(name = "city_cn_name")
    public String cityCnName;

    @JSONField(name = "city_en_name")
    public String cityEnName;

    @JSONField(name = "country_cn_short_name")
    public String countryCnShortName;

    @JSONField(name = "country_en_name")
    public String countryEnName;

    @JSONField(name = "terminal_id")
    public Long terminalId;

    @JSONField(name = "terminal_code")
    public String terminalCode;

    @JSONField(name = "terminal_cn_name")
    public String terminalCnName;

    @JSONField(name = "terminal_en_name")
    public String terminalEnName;

    /**
     * A separate string from terminalEnName and countryEnName; nothing here builds it from them.
     */
    @JSONField(name = "terminal_en_name_country")
    public String terminalEnNameCountry;

    @JSONField(name = "country_three_code")
    public String countryThreeCode;
}
