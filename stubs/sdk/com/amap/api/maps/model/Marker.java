// Stand-in for AMap's marker (see stubs/README.md).
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowEnable = true;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    /**
     * Only stores the pixels; AMap pins the marker to that screen point.
     */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }
}
