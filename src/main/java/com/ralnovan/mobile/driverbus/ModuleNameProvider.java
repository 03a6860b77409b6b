package com.ralnovan.mobile.driverbus;

/**
 * A module of routes; each route uri starts with the module name and a slash.
 */
public interface ModuleNameProvider {
    String getModuleName();
}
