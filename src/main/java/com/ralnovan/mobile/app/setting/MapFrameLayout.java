/*
 * Frame layout that can hand touches in a horizontal band straight to one chosen child view. With
 * mode 0, an event whose y lies from topY to bottomY inclusive goes to child and counts as
 * consumed; otherwise normal FrameLayout handling applies.
 */
package com.ralnovan.mobile.app.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapFrameLayout extends FrameLayout {

    /**
     * Must be set before mode is switched to 0, since the forwarding path calls it without a null
     * check.
     */
    public View child = null;
    public float topY = 0;    //该View区域顶部Y值
    public float bottomY = 0;    //该View区域底部Y值
    public int mode = 1;     //为0时，区域内的触摸事件交给child处理

    public MapFrameLayout(Context context) {
        super(context);
    }

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: topY 100, bottomY 400, mode 0; a touch at y 250 goes to child, one at y 50 is
        // dispatched normally. The defaults of 0, 0 and mode 1 leave forwarding off.
        if (ev.getY() >= topY && ev.getY() <= bottomY && mode == 0) {
            child.dispatchTouchEvent(ev);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getY() >= topY && ev.getY() <= bottomY && mode == 0) {
            child.onTouchEvent(ev);
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
