// Stand-in for AMap's polyline (see stubs/README.md).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    /**
     * Returns the options' own list, so later changes to those options show up here, unlike AMap,
     * where a drawn polyline keeps its own points.
     */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }
}
