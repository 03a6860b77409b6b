/*
 * Lets callers start activities, optionally for a result, and reach the hosting BaseActivity and
 * its Context.
 */
package com.ralnovan.mobile.app.base;

import android.content.Context;
import android.content.Intent;

public interface ActivityHost {
    void launchActivityForResult(Intent intent, int requestCode);
    void launchActivity(Intent intent);
    BaseActivity getActivity();
    Context getContext();
}
