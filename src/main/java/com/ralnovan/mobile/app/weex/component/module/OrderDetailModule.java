/*
 * A Weex module that lets the order detail page drive its native map. It passes on the on-page
 * layout positions, the panel's open state and truck selection. Layout and open-state calls act
 * only when BaseActivity.currentWeex is a WeexOrderDetailActivity. switch_truck needs a live
 * currentWeex that implements TruckSwitchListener. Otherwise each call is ignored.
 */
package com.ralnovan.mobile.app.weex.component.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexBaseActivity;
import com.ralnovan.mobile.app.weex.WeexOrderDetailActivity;
import com.ralnovan.mobile.app.weex.component.TruckSwitchListener;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.Locale;

public class OrderDetailModule extends WXModule {

    @JSMethod
    public void notify_cordinate(float topDistance, float viewHeight) {
        // The log labels the two values as the Weex title's bottom y and the detail panel's top y,
        // and both go to updateMapLayout unchanged.
        Logger.log(String.format(Locale.SIMPLIFIED_CHINESE, "MapFrameLayout weex [title_bottom_y,detail_top_y]=[%f,%f]", topDistance, viewHeight));

        WeexBaseActivity activity = BaseActivity.currentWeex;
        if (activity != null && activity instanceof WeexOrderDetailActivity) {
            ((WeexOrderDetailActivity) activity).updateMapLayout(topDistance, viewHeight);
        }
    }

    @JSMethod
    public void change_open_status(int openStatus) {
        WeexBaseActivity activity = BaseActivity.currentWeex;
        if (activity != null && activity instanceof WeexOrderDetailActivity) {
            ((WeexOrderDetailActivity) activity).setMapPanelOffset(openStatus);
        }
    }


    @JSMethod
    public void switch_truck(String truckId){
        BaseActivity activity = BaseActivity.currentWeex;
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // This checks currentWeex, while ApplicationModule.switch_truck checks
        // BaseActivity.current.
        if (BaseActivity.currentWeex instanceof TruckSwitchListener) {
            TruckSwitchListener listener = (TruckSwitchListener) BaseActivity.currentWeex;
            listener.onSwitchTruck(truckId);
        }
    }
}
