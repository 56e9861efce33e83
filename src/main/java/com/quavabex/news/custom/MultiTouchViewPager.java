/*
 * A ViewPager that still receives multi-finger gestures after a child has asked it not to
 * intercept touches. It records the latest disallow request. For an event with two or more
 * pointers, it lifts that request for one dispatch and then restores it.
 */
package com.quavabex.news.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiTouchViewPager extends ViewPager {

    private boolean isDisallowIntercept;

    public MultiTouchViewPager(Context context) {
        super(context);
        isDisallowIntercept = false;
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isDisallowIntercept = false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded before passing the request up, so dispatchTouchEvent can tell whether a child
        // is holding the pager off.
        isDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Single-pointer events leave the child's request untouched.
        if (ev.getPointerCount() > 1 && isDisallowIntercept){
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
