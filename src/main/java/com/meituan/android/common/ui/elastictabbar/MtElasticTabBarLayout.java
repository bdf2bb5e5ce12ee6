/*
 * A HorizontalScrollView that measures its child either to its own width, when matchHorizontal is
 * set, or with no width limit, so a wider child can scroll.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class MtElasticTabBarLayout extends HorizontalScrollView {
    private boolean matchHorizontal = false;

    public MtElasticTabBarLayout(Context context) {
        super(context);
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // Height follows the usual child rules: the parent's spec minus padding, margins and used
        // height.
        final int childHeightMeasureSpec =
                getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom()
                        + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        if (matchHorizontal) {
            // Forces MATCH_PARENT, so the child takes the container's width minus padding and
            // margins.
            int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                    + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, ViewGroup.LayoutParams.MATCH_PARENT);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            // UNSPECIFIED mode lets the child choose any width, and the margin sum passed as the
            // size is only a hint.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin,
                    MeasureSpec.UNSPECIFIED);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }


    /**
     * Applies at the next measure pass; no layout is requested here.
     */
    public void setMatchHorizontal(boolean matchHorizontal) {
        this.matchHorizontal = matchHorizontal;
    }
}
