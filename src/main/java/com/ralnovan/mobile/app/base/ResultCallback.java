/*
 * Single-method callback for one result; BaseActivity uses it for permission outcomes.
 */
package com.ralnovan.mobile.app.base;

public interface ResultCallback<T> {
    void onResult(T t);
}
