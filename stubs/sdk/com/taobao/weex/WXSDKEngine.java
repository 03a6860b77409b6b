// Stand-in for the Weex SDK's engine (see stubs/README.md): initialisation keeps the HTTP
// adapter, and modules and components are registered by name. No JavaScript engine is started.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    static final Map<String, Class<?>> components = new HashMap<>();
    private static IWXHttpAdapter httpAdapter;

    public static void initialize(Application application, InitConfig config) {
        httpAdapter = config.httpAdapter;
    }

    public static IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) {
        components.put(type, componentClass);
        return true;
    }

    public static Class<?> getComponent(String type) {
        return components.get(type);
    }
}
