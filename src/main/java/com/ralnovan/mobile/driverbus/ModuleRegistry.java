/*
 * Keeps route modules in a concurrent map, keyed by the name each one reports. A uri is dispatched
 * by taking the text before its first slash as the module name, then scanning that module's public
 * methods for a @WeexRoute whose uri is the same full uri.
 */
package com.ralnovan.mobile.driverbus;

import com.ralnovan.mobile.libs.tools.Logger;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.WeexRoute;

/**
 * Registered route modules by name. notify runs the @WeexRoute method whose uri is given.
 */
public class ModuleRegistry {
    private static final Map<String, ModuleNameProvider> modules = new ConcurrentHashMap<>();

    public static void register(ModuleNameProvider module) {
        // A later module with the same name replaces the earlier one.
        modules.put(module.getModuleName(), module);
    }

    /**
     * Returns false when no registered module has a route for uri.
     */
    public static boolean notify(String uri, Object... args) {
        // For "navi/open" the key is "navi"; indexOf gives -1 when there is no slash, and that is
        // clamped to 0 so substring does not throw.
        ModuleNameProvider module = modules.get(uri.substring(0, Math.max(uri.indexOf('/'), 0)));
        if (module == null) {
            return false;
        }
        for (Method method : module.getClass().getMethods()) {
            WeexRoute route = method.getAnnotation(WeexRoute.class);
            if (route != null && route.uri().equals(uri)) {
                try {
                    // The args must fit the method's parameters; a mismatch throws
                    // IllegalArgumentException, which is caught below and reported as false.
                    method.invoke(module, args);
                    return true;
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    Logger.error("ModuleRegistry", e);
                    return false;
                }
            }
        }
        return false;
    }
}
