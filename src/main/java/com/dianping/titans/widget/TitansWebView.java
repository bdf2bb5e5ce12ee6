/*
 * Off by default; after setFilterTouch(true), each touch event the view handles asks its parent
 * chain not to intercept, so scrolling containers don't take over the gesture.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView of the Titans containers; with the touch filter on it keeps touches from its parents.
 */
public class TitansWebView extends WebView {
    private boolean filterTouch;

    public TitansWebView(Context context) {
        super(context);
    }

    public TitansWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterTouch(boolean filterTouch) {
        this.filterTouch = filterTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (filterTouch && getParent() != null) {
            // Asked again on every event because the request lasts only for the current gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
