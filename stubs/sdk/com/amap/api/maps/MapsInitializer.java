// Stand-in for AMap's initializer (see stubs/README.md): there are no map tiles to load.
package com.amap.api.maps;

public class MapsInitializer {
    public static void loadWorldGridMap(boolean enable) {
    }
}
