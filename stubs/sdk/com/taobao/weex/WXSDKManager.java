// Stand-in for the Weex SDK's instance registry (see stubs/README.md).
package com.taobao.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing in this stub adds instances, so the map stays empty unless a caller fills it, unlike
     * Weex, which registers the instances it creates here.
     */
    public Map<String, WXSDKInstance> getAllInstanceMap() {
        return instances;
    }
}
