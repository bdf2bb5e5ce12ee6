/*
 * A ViewPager whose touch paging can be turned off while paging from code still works.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When noScroll is set, both methods return false, so the pager neither intercepts nor
        // handles touches.
        return noScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return noScroll ? false : super.onTouchEvent(ev);
    }

    /**
     * Read on each touch event, so the change applies to the next gesture.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
