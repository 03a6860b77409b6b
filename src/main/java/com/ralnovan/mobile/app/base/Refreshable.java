/*
 * Contract for components whose content can be reloaded on request.
 */
package com.ralnovan.mobile.app.base;

public interface Refreshable {
    void refresh();
}
