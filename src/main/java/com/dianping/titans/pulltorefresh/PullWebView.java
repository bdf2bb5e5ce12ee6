/*
 * A web view inside a pull-to-refresh container that passes its over-scroll to the container while
 * a finger is down, and starts refreshing when a gesture ends with the container pulled above its
 * top. The touching flag is set on ACTION_DOWN and cleared on up or cancel. On each move, the view
 * decides whether ancestors may intercept the gesture, based on the container's scroll position.
 */
package com.dianping.titans.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.titans.widget.TitansWebView;

public class PullWebView extends TitansWebView {

    private PullToRefreshWebView pullToRefreshView;
    /**
     * When set, move events return true after the superclass has handled them, which skips the
     * intercept decision below.
     */
    private boolean filterTouch = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; over-scroll reported after the
     * finger lifts is not forwarded.
     */
    private boolean touching;

    public PullWebView(PullToRefreshWebView pullToRefreshView, Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
        // The superclass result is returned unchanged whether or not the container was notified.
        if (touching)
        {
            OverScrollHelper.overScrollBy(this.pullToRefreshView, deltaX, scrollX,
                    deltaY, scrollY, getScrollRange(), 2, 1.5F, isTouchEvent);
        }

        return ret;
    }

    private int getScrollRange() {
        // Rendered content height (content height times scale, floored) minus the visible height
        // inside padding, clamped at 0. E.g. content 1000 at scale 1.5 gives 1500; a view 800 high
        // with no padding leaves 700; shorter content gives 0.
        return (int) Math.max(0, Math.floor(this.pullToRefreshView.webView.getContentHeight() * this.pullToRefreshView.webView.getScale()) - (getHeight() - getPaddingBottom() - getPaddingTop()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        boolean superret = super.onTouchEvent(arg0);
        switch (arg0.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                // A negative scrollY means the container is pulled down past its top, so releasing
                // there starts refreshing before the shared cleanup.
                if (this.pullToRefreshView.getScrollY() < 0) {
                    this.pullToRefreshView.setRefreshing(true);
                }
                // falls through to the cancel handling
            case MotionEvent.ACTION_CANCEL:
                this.requestDisallowInterceptTouchEvent(false);
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (filterTouch)
                    return true;

                // While the container is not pulled, ancestors are kept from intercepting so the
                // page itself scrolls; once it is pulled, they may take the move.
                if (this.pullToRefreshView.getScrollY() >= 0) {
                    this.requestDisallowInterceptTouchEvent(true);
                } else {
                    this.requestDisallowInterceptTouchEvent(false);
                }
        }

        return superret;
    }

    public void setFilterTouch(boolean filterTouch) {
        this.filterTouch = filterTouch;
    }
}
