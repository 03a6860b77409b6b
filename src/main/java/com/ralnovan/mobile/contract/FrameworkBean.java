/*
 * Holds framework-level values (device id, language, weex version and path, app version numbers,
 * push token, environment prefix). Each setter except setEnv_prifix stores its value and then,
 * only while AppConfig.released is false, posts "weex_message/update_framework" through
 * ModuleRegistry.notify. Getters are plain reads.
 */
package com.ralnovan.mobile.contract;

import com.ralnovan.mobile.driverbus.ModuleRegistry;
import com.ralnovan.mobile.env.AppConfig;

/**
 * 框架级的数据定义
 */
public class FrameworkBean extends ContractBean {
    /**
     * Public and defaulting to an empty string, so callers may write it directly, and neither that
     * nor setEnv_prifix sends the update notification.
     */
    public String env_prifix = "";
    private String device_id = null;
    /**
     * Defaults to zh-CN until setLang runs, while the int fields start at 0 and the other strings
     * at null.
     */
    private String lang = "zh-CN";
    private int weex_version = 0;
    private String weex_path = null;
    private int app_version_code = 0;
    private String app_version_name = null;
    private String push_token = null;

    public int getApp_version_code() {
        return this.app_version_code;
    }

    public String getApp_version_name() {
        return this.app_version_name;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public String getEnv_prifix() {
        return this.env_prifix;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPush_token() {
        return this.push_token;
    }

    public String getWeex_path() {
        return this.weex_path;
    }

    public int getWeex_version() {
        return this.weex_version;
    }

    public void setApp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
        // The field is assigned before notifying, so the new value is already stored when
        // ModuleRegistry.notify is called; with AppConfig.released true only the assignment
        // happens.
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }

    }

    public void setEnv_prifix(String env_prifix) {
        this.env_prifix = env_prifix;
    }

    public void setLang(String lang) {
        this.lang = lang;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }

    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }

    }

    public void setWeex_path(String weex_path) {
        this.weex_path = weex_path;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }

    }


    public void setWeex_version(int weex_version) {
        this.weex_version = weex_version;
        if (!AppConfig.released) {
            ModuleRegistry.notify("weex_message/update_framework");
        }
    }
}
