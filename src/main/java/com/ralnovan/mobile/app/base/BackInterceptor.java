/*
 * Lets BaseActivity offer back presses: true means consumed, false allows default handling.
 */
package com.ralnovan.mobile.app.base;

public interface BackInterceptor {
    boolean interceptBackPressed();
}
