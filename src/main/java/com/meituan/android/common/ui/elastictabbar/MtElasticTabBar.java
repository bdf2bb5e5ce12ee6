/*
 * A horizontal row of tab wrappers that paints a gradient pill behind the selected tab and, while
 * the bar is mostly expanded, plain gradients behind the others. A collapse progress from 0
 * (expanded) to 1 (collapsed) shrinks the height from expandedHeight to collapsedHeight, rounds
 * the corners, fades the unselected backgrounds and is passed to every TabView. setTabs builds the
 * children. setCurrentTab selects one, and when the bar is fully collapsed it animates the pill
 * from the old tab to the new. Fewer than five tabs share the width by weight; five or more use a
 * fixed width and scroll inside a HorizontalScrollView parent.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;

import java.util.List;

public class MtElasticTabBar extends LinearLayout {
    /**
     * Content heights without padding; the defaults are 55 dp and 35 dp, and attributes can
     * override them.
     */
    private int collapsedHeight = 0;
    private int expandedHeight = 0;

    /**
     * Width of each tab when there are five or more tabs; fewer tabs split the width by weight.
     */
    private int normalTabWidth = 0;
    private int tabGap = 0;

    /**
     * Start and end colours of the left-to-right gradients for the selected pill and for the other
     * tabs.
     */
    private int[] selectColors = new int[]{Color.RED, Color.RED};
    private int[] normalColors = new int[]{Color.LTGRAY, Color.LTGRAY};

    /**
     * A scroll request made before the tab was laid out is stored here and replayed in onLayout.
     */
    private boolean pendingSmoothScroll = true;
    private View pendingScrollView = null;

    /**
     * -1 means no tab is selected, and onDraw then paints no backgrounds.
     */
    private int currentTab = -1;
    private float progress = 0;
    /**
     * Corner radius at progress 0 (1 dp), and the vertical inset of the selected pill at progress
     * 1 (2 dp).
     */
    private float minRadius;
    private float verticalInsetScale;

    /**
     * Created lazily in the first onLayout; setCollapseProgress does nothing until both exist.
     */
    private GradientDrawable selectedBackground;
    private GradientDrawable normalBackground;

    private int tabCount;

    /**
     * Set while the switch animation runs; tab clicks are ignored in that time.
     */
    private Animator currentAnimator;
    /**
     * Runs from 1 to 0 during a switch and scales widthDelta and leftDelta, so the pill starts at
     * the old tab's size and offset and settles on the new tab.
     */
    private float animationFraction;
    private int widthDelta;
    private int leftDelta;

    /**
     * Posted by setCollapseProgress so the new layout-params height is laid out after the current
     * call returns.
     */
    private Runnable layoutRequester = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;

    private OnTabSwitchListener tabSwitchListener;

    private int previousTab;


    public MtElasticTabBar(Context context) {
        this(context, null);
    }

    public MtElasticTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtElasticTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(LinearLayout.HORIZONTAL);
        // ViewGroups skip onDraw by default; the backgrounds are painted in onDraw, so drawing
        // must be enabled.
        this.setWillNotDraw(false);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MtElasticTabBar, defStyleAttr, 0);

        // Defaults in device pixels; attribute values below replace the ones that have attributes.
        minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        verticalInsetScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);

        tabGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);

        expandedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, dm);
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);

        normalTabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, dm);

        if (array != null) {
            tabGap = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_tab_gap, tabGap);
            expandedHeight = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_expand_height, expandedHeight);
            collapsedHeight = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_collapse_height, collapsedHeight);
            selectColors[0] = array.getColor(R.styleable.MtElasticTabBar_select_color_start, selectColors[0]);
            selectColors[1] = array.getColor(R.styleable.MtElasticTabBar_select_color_end, selectColors[1]);
            normalColors[0] = array.getColor(R.styleable.MtElasticTabBar_normal_color_start, normalColors[0]);
            normalColors[1] = array.getColor(R.styleable.MtElasticTabBar_normal_color_end, normalColors[1]);
            normalTabWidth = array.getDimensionPixelSize(R.styleable.MtElasticTabBar_normal_tab_width, normalTabWidth);
            array.recycle();
        }

        // Stores the animated value and redraws, so onDraw moves the pill each frame.
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        };
        // Clears currentAnimator only if the ending animator is still the current one, so an end
        // from an older animator cannot free clicks while a newer one runs.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                currentAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentAnimator == animation) {
                    currentAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (currentAnimator == animation) {
                    currentAnimator = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                currentAnimator = animation;
            }
        };
    }

    public void animateProgressToNearestEnd() {
        final float current = progress;

        // Target is 0 below 0.5 and 1 otherwise, so exactly 0.5 snaps to 1; at either end delta is
        // 0 and nothing runs.
        final float delta = (current < 0.5f ? 0 : 1) - current;
        if (Math.abs(delta) > 0) {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, Math.abs(delta));
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Adds the animation fraction (0 to 1), not the animated value, and clamps.
                    // From 0.7 the progress reaches 1 once the fraction passes 0.3 and stays
                    // there.
                    float fraction = animation.getAnimatedFraction();
                    if (delta >= 0) {
                        float newPosition = fraction + current;
                        setCollapseProgress(newPosition > 1 ? 1 : newPosition);
                    } else {
                        float newPosition = current - fraction;
                        setCollapseProgress(newPosition < 0 ? 0 : newPosition);
                    }
                }
            });
            progressAnimator.setDuration(500);
            progressAnimator.start();
        }
    }

    public void scrollToTab(View tab, boolean smooth) {
        if (tab.getParent() != this) {
            return;
        }
        // With fewer than five tabs the bar fills its parent, so there is nothing to scroll.
        if (tabCount < 5) {
            return;
        }

        ViewParent parent = getParent();
        if (parent instanceof HorizontalScrollView) {
            if (ViewCompat.isLaidOut(tab)) {
                // Centres the tab in the scroll container. A tab spanning 400 to 760 in a 720-wide
                // container gives scrollX 580 - 360 = 220.
                int center = (tab.getLeft() + tab.getRight()) / 2;
                HorizontalScrollView scrollContainer = (HorizontalScrollView) parent;
                int scrollX = center - scrollContainer.getWidth() / 2;
                if (smooth) {
                    scrollContainer.smoothScrollTo(scrollX, getScrollY());
                } else {
                    scrollContainer.scrollTo(scrollX, getScrollY());
                }
            } else {
                // Before the first layout the tab's edges are unknown, so the request waits for
                // onLayout.
                pendingScrollView = tab;
                pendingSmoothScroll = smooth;
            }
        }
    }

    public int getCollapsedHeight() {
        // Includes vertical padding, so the values can be compared directly with getHeight().
        return collapsedHeight + getPaddingTop() + getPaddingBottom();
    }

    public int getExpandedHeight() {
        return expandedHeight + getPaddingTop() + getPaddingBottom();
    }

    public float getProgress() {
        return progress;
    }

    public int getTabCount() {
        return tabCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Backgrounds are drawn before the children, so they sit behind the tab content. Every
        // child is cast to TabView, which setTabs guarantees.
        if (currentTab != -1 && selectedBackground != null && normalBackground != null) {
            int count = getChildCount();
            for (int idx = 0; idx < count; idx++) {
                if (idx == currentTab) {
                    TabView child = (TabView) getChildAt(idx);
                    // Inset grows with progress up to verticalInsetScale, so the pill gets thinner
                    // as the bar collapses.
                    int vInset = (int) (progress * verticalInsetScale);
                    // Pill width is the tab's interpolated width plus the remaining switch delta,
                    // centred in the child by hInset and shifted by the remaining leftDelta.
                    float measuredWidth = child.interpolateWidth(progress, tabCount) + animationFraction * widthDelta;
                    int hInset = (int) ((child.getWidth() - measuredWidth) / 2.0f);
                    int offset = (int) (leftDelta * animationFraction);
                    selectedBackground.setBounds(child.getLeft() + hInset + offset,
                            child.getTop() + vInset,
                            child.getRight() - hInset + offset,
                            child.getBottom() - vInset);
                    selectedBackground.draw(canvas);
                } else {
                    // Unselected backgrounds are drawn only below 0.3, where setCollapseProgress
                    // also fades their alpha to zero.
                    if (progress < 0.3f) {
                        TabView child = (TabView) getChildAt(idx);
                        normalBackground.setBounds(child.getLeft(),
                                child.getTop(),
                                child.getRight(),
                                child.getBottom());
                        normalBackground.draw(canvas);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Radius grows linearly from minRadius at progress 0 to half the height at 1. With height
        // 110 and minRadius 3 it goes from 3 to 55. The halving is integer division.
        float cornerRadius = progress * (getHeight() / 2 - minRadius) + minRadius;

        if (normalBackground == null) {
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalColors);
        }
        normalBackground.setCornerRadius(cornerRadius);

        if (selectedBackground == null) {
            selectedBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, selectColors);
        }
        selectedBackground.setCornerRadius(cornerRadius);

        // Replays a scroll that was requested before the tab had bounds.
        if (pendingScrollView != null) {
            scrollToTab(pendingScrollView, pendingSmoothScroll);
            pendingScrollView = null;
        }
    }

    public void setCollapseProgress(float progress) {
        // Written as a negation so that NaN, which fails both comparisons, is also rejected.
        if (!(progress >= 0 && progress <= 1)) {
            return;
        }
        if (this.progress == progress) {
            return;
        }
        if (selectedBackground == null || normalBackground == null) {
            return;
        }

        float cornerRadius = (getHeight() / 2 - minRadius) * progress + minRadius;

        selectedBackground.setCornerRadius(cornerRadius);
        normalBackground.setCornerRadius(cornerRadius);

        // Alpha falls linearly from 255 at progress 0 to 0 at 0.3 and stays 0 after; at 0.15 it is
        // 127.
        normalBackground.setAlpha((int) (255.0f * (progress <= 0.3f ? 1 - progress / 0.3f : 0)));

        int count = getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View v = getChildAt(idx);
            if (v instanceof TabView) {
                TabView child = (TabView) v;
                child.setCollapseProgress(progress);
            }
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Interpolates the height including padding. With expanded 165 and collapsed 105, progress
        // 0.5 gives 135 plus padding.
        lp.height = (int) (getPaddingTop() + getPaddingBottom() + expandedHeight - (expandedHeight - (float) collapsedHeight) * progress);
        post(layoutRequester);
        // Stored last, so the equality check above compares with the previous value while the new
        // one is applied.
        this.progress = progress;
    }

    public void setCurrentTab(int tab) {
        if (tab < 0 || tab >= tabCount) {
            return;
        }
        if (tab == currentTab) {
            return;
        }

        if (currentTab != -1) {
            getChildAt(currentTab).setSelected(false);
        }
        previousTab = currentTab;
        currentTab = tab;

        TabView newView = (TabView) getChildAt(currentTab);
        newView.setSelected(true);

        // The first selection jumps without animation; later ones scroll smoothly.
        scrollToTab(newView, previousTab != -1);

        // The sliding animation runs only when switching between tabs while fully collapsed;
        // otherwise the pill just redraws at the new tab.
        if (previousTab != -1 && progress == 1) {
            TabView oldView = (TabView) getChildAt(previousTab);

            // Measured at progress 1. Old tab width 80 at left 0 and new tab width 100 at left 200
            // give widthDelta -20 and leftDelta -200, so at fraction 1 the pill is 80 wide and
            // shifted 200 left.
            widthDelta = oldView.interpolateWidth(1.0f, tabCount) - newView.interpolateWidth(1.0f, tabCount);
            leftDelta = oldView.getLeft() - newView.getLeft();

            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.addUpdateListener(updateListener);
            animator.setDuration(150);
            animator.addListener(animatorListener);
            animator.start();
        } else {
            invalidate();
        }
    }

    public void setTabSwitchListener(OnTabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    public void setTabs(List<View> list, final int titleLayout) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Replaces all children and clears the selection, so setCurrentTab must be called again
        // afterwards.
        tabCount = list.size();

        removeAllViews();
        currentTab = -1;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Matches the child params built below: weighted tabs fill the parent, fixed-width
            // tabs make the bar wrap and scroll.
            layoutParams.width = (tabCount < 5 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        for (int idx = 0; idx < tabCount; idx++) {
            View item = list.get(idx);
            TabView wrapper = new TabView(getContext());
            wrapper.setResource(item, titleLayout);
            final int tab = idx;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabSwitchListener != null) {
                        if (currentAnimator != null) {
                            return;
                        }
                        // Clicks only count near either end of the collapse; between 0.1 and 0.9
                        // they are ignored.
                        if (Math.abs(progress) < 0.1f || Math.abs(progress) > 0.9f) {
                            tabSwitchListener.onTabSelected(tab, v);
                        }
                    }
                }
            });
            LinearLayout.LayoutParams lp;
            if (tabCount < 5) {
                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
            } else {
                lp = new LinearLayout.LayoutParams(normalTabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Checks the children added so far, so every tab except the first gets the gap as its
            // left margin.
            if (getChildCount() > 0 && tabGap > 0) {
                lp.leftMargin = tabGap;
            }
            addView(wrapper, lp);
        }
    }

    /**
     * Receives the index and view of a clicked tab; selecting it is left to the listener.
     */
    public interface OnTabSwitchListener {
        void onTabSelected(int tab, View view);
    }
}
