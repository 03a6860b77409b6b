// Stand-in for AMap's initializer (see stubs/README.md).
package com.amap.api.maps;

public class MapsInitializer {
    private static boolean worldGridMap;

    public static void loadWorldGridMap(boolean enable) {
        worldGridMap = enable;
    }
}
