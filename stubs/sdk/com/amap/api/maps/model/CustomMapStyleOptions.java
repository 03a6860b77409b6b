// Stand-in for AMap's custom style options (see stubs/README.md).
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private String styleDataPath;
    private boolean enable;

    public CustomMapStyleOptions setStyleDataPath(String path) {
        styleDataPath = path;
        return this;
    }

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
