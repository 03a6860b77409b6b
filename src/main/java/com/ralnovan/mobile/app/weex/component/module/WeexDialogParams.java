/*
 * Serializable holder for a Weex dialog's url, optional data string, position, size, uiLevel and
 * show flag, with public fields filled by one of three constructors and all printed by toString.
 */
package com.ralnovan.mobile.app.weex.component.module;

import java.io.Serializable;

/**
 * Weex对话框参数
 */
public class WeexDialogParams implements Serializable {
    public String url;
    public String data;
    //x坐标
    public double x;
    //y坐标
    public double y;
    //宽度
    public double width;
    //高度
    public double height;
    public int uiLevel;

    //show 1为显示
    public int show;

    public WeexDialogParams(String url, double x, double y, double width, double height) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "WeexDialogParams{" +
                "url='" + url + '\'' +
                ", data='" + data + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", uiLevel=" + uiLevel +
                ", show=" + show +
                '}';
    }

    /**
     * Only this constructor sets show to 1 and fills data and uiLevel; the other two leave them at
     * 0 or null, so new WeexDialogParams(url) has show 0 and every coordinate and size 0.
     */
    public WeexDialogParams(String url, String data, double x, double y, double width, double height, int uiLevel) {
        this.url = url;
        this.data = data;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.uiLevel = uiLevel;
        show = 1;
    }

    public WeexDialogParams(String url) {
        this.url = url;
    }
}
