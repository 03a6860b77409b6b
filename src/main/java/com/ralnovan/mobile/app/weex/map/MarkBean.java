/*
 * Holds the data for one custom map marker: point type, title and body text, car rotation and
 * position.
 */
package com.ralnovan.mobile.app.weex.map;

import com.amap.api.maps.model.LatLng;
import com.ralnovan.mobile.contract.ContractBean;

/**
 * 自定义麦克对象
 */
public class MarkBean extends ContractBean {
    public int pointType = 0;
    public String markerTitle = "";
    public String markerContext = "";
    public float rotationCar = 0;
    public LatLng latLng = null;

}
