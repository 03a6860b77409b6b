/*
 * Activities implement this to receive the id of the truck picked on the Weex side.
 */
package com.ralnovan.mobile.app.weex.component;

public interface TruckSwitchListener {
    void onSwitchTruck(String truckId);
}
