/*
 * Reads the build state from AppConfig.released, which stays false until AppConfig.init runs, and
 * names the environment by comparing the current gateway with fixed base URLs.
 */
package com.ralnovan.mobile.env;

/**
 * Build and environment checks.
 */
public class DebugConfig {
    public static boolean isRelease() {
        return AppConfig.released;
    }

    /**
     * Debug logging is on outside release builds.
     */
    public static boolean isEnabled() {
        return !AppConfig.released;
    }

    /**
     * The match is exact, so a stored gateway with a trailing slash makes all three environment
     * checks false.
     */
    public static boolean isProdEnv() {
        return "https://gateway.example".equals(GatewayConfig.getGateway());
    }

    public static boolean isQaEnv() {
        return "https://qa.gateway.example".equals(GatewayConfig.getGateway());
    }

    public static boolean isNetEnv() {
        return "https://net.gateway.example".equals(GatewayConfig.getGateway());
    }
}
