/*
 * A ViewPager whose touch paging can be switched off: with sliding disabled it neither intercepts
 * nor handles touch events, so swipes do not change pages.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */

public class UnSlideViewPager extends ViewPager {

    private boolean slidingEnabled = true;

    public UnSlideViewPager(Context context) {
        super(context);
    }

    public UnSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the superclass is not called, so it keeps no record of the gesture, and
        // the children still get the touches.
        return this.slidingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.slidingEnabled && super.onTouchEvent(ev);
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }
}
