/*
 * A vertical nested-scrolling parent that lets a RecyclerView's vertical drags collapse or expand
 * an MtElasticTabBar before the list moves. setup must supply both views; until then
 * onNestedPreScroll does nothing. While the first item is visible, upward drags are consumed to
 * collapse the bar and downward drags with the list at its top are consumed to expand it. When the
 * gesture stops the bar snaps to its nearest end, and a fling that reaches the top resets it to
 * expanded.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 处理上拉、下拉时与tabBar的伸缩联动<br>
 * 使用方法：<br>
 * <pre>
 * contentLayout.setup(tabBar, recyclerView);
 * </pre>
 */
public class MtElasticTabBarContentLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Both are set only by setup, and either may be null.
     */
    private MtElasticTabBar tabBar;
    private RecyclerView recyclerView;

    public MtElasticTabBarContentLayout(Context context) {
        super(context);
        initOrientation();
    }

    public MtElasticTabBarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public MtElasticTabBarContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    /**
     * 初始化方向为垂直
     */
    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * 监听用户快速滑动时
     * @param target 目标View
     * @param velocityX 水平速度
     * @param velocityY 垂直速度
     * @return 是否消费
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Delegates, so flings are not intercepted and the list handles them itself.
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    /**
     * 监听用户滑动时
     * @param target 目标View
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     * @param consumed 消费
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (tabBar != null && recyclerView != null) {
            if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // Resizing happens only while item 0 is the first visible item; further down the
                // list scrolls normally.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position == 0 && Math.abs(dy) > 0) {
                    View firstView = recyclerView.getChildAt(0);
                    if (firstView != null) {
                        if (dy > 0) { // 如果是向上滑动
                            if (tabBar.getProgress() != 1) { // 如果尚未完成进度
                                // 可折叠的高度：展开时的高度-折叠时的高度
                                int scrollHeight = tabBar.getExpandedHeight() - tabBar.getCollapsedHeight();
                                int freeScrollHeight = tabBar.getHeight() - tabBar.getCollapsedHeight(); // 剩余可折叠的高度:当前高度-折叠时的高度
                                int overflowedScrollHeight = tabBar.getExpandedHeight() - tabBar.getHeight(); // 已折叠的高度:展开时的高度-当前高度
                                // Heights include padding. With expanded 165, collapsed 105 and
                                // current 135: free 30, already collapsed 30, and dy 10 gives
                                // progress 40/60, about 0.67, with all 10 consumed.
                                if (freeScrollHeight > dy) {
                                    // 如果上滑的高度不会导致即将超出collapsedHeight
                                    tabBar.setCollapseProgress((overflowedScrollHeight + dy) / (float) scrollHeight); // 按进度缩小
                                    consumed[1] = dy; // 上滑值全部消费
                                } else { // 当前滑动大于可折叠的高度
                                    // When dy reaches the free height, say dy 40, the bar
                                    // collapses fully, only 30 is consumed and the remaining 10
                                    // scrolls the list.
                                    tabBar.setCollapseProgress(1);
                                    consumed[1] = freeScrollHeight;
                                }
                            }
                        } else if (dy < 0 && firstView.getTop() == 0) { // 如果向下滑动并且已经是首条
                            if (tabBar.getProgress() != 0) {
                                int scrollHeight = tabBar.getExpandedHeight() - tabBar.getCollapsedHeight();
                                int collapsedHeight = tabBar.getExpandedHeight() - tabBar.getHeight();
                                int freeScrollHeight = tabBar.getHeight() - tabBar.getCollapsedHeight();
                                // Same example going down: dy -10 gives value 40/60 and progress
                                // about 0.33, which matches the height growing to 145.
                                if (collapsedHeight > -dy) {
                                    // 如果下滑的高度不会导致即将低于collapsedHeight
                                    float value = (freeScrollHeight + (-dy)) / (float) scrollHeight;
                                    tabBar.setCollapseProgress(1 - value);
                                    consumed[1] = dy;
                                } else { // 当前滑动大于可折叠的高度
                                    tabBar.setCollapseProgress(0);
                                    // Consumes only the distance left to full expansion (-30 in
                                    // the example), so the rest reaches the list.
                                    consumed[1] = -collapsedHeight;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回是否为竖直方向触控事件
     * @param child 子View
     * @param target 目标View
     * @param nestedScrollAxes 嵌套滑动方向
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, so horizontal swipes are not routed through this
        // layout.
        return ((nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0);
    }

    /**
     * 触摸结束时
     * @param target 目标View
     */
    @Override
    public void onStopNestedScroll(View target) {
        // Snaps a half-collapsed bar to the nearest end. Does nothing if no tab bar was set up.
        if (tabBar != null) {
            tabBar.animateProgressToNearestEnd();
        }
        super.onStopNestedScroll(target);
    }

    /**
     * 初始化瀑布流监听，在滑动时对tabBar进行伸缩
     * @param tabBar 标签栏对象
     * @param recyclerView 列表对象
     */
    public void setup(MtElasticTabBar tabBar, RecyclerView recyclerView) {
        this.tabBar = tabBar;
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // True only while the list is settling, so the reset in onScrolled applies to
                // flings and not to finger drags.
                private boolean dragging = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) { // 惯性滑动中
                        dragging = true;
                    } else {
                        dragging = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Acts only on downward movement with a LinearLayoutManager; other layout
                    // managers are skipped.
                    if (dy < 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) { // 如果方向向下, 并且可以获取第一个的View
                        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        View firstView = recyclerView.getChildAt(0);
                        // Requires item 0 to be completely visible with its top at 0, meaning the
                        // fling has reached the very top.
                        if (dragging && position == 0 && firstView != null && firstView.getTop() == 0) { // 如果保证在第0条之上, 并且该条没有滑动
                            // 如果都满足, 将tabBar复原
                            tabBar.setCollapseProgress(0);
                        }
                    }
                }
            });
        }
    }
}
