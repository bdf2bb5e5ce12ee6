/*
 * A RelativeLayout that stacks a ViewPager over a bottom-centred row of indicator views and
 * advances pages on a timer. Construction builds both children, then a handler holding weak
 * references to the pager and this widget, then reads the config and posts the first tick. Each
 * tick reposts itself at the configured interval, moves one page forward (wrapping from last to
 * first) and marks the matching indicator child as pressed. The page count used for indicators is
 * cached when an adapter is set.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Simple Version ViewPager.
 * There are 2 abstract method:
 * <ul>
 * <li>getPointView(): the View of point.</li>
 * <li>getPointViewLayoutParams():the LayoutParams of point View in point LinearLayout.</li> 
 * </ul>
 */
public abstract class  AutoPlayViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Created in init only after initViews, because it needs the already-built viewPager.
     */
    private Handler handler;
    /**
     * Null until startAutoPlay runs createConfig; the handler checks for that before rescheduling.
     */
    private AutoPlayConfig config;

    private Context mContext;
    /**
     * Cached from the adapter in setPagerAdapter and not refreshed if the adapter's count changes
     * later; zero makes updatePointState do nothing.
     */
    private int pageCount;
    private ViewPager viewPager;
    private LinearLayout pointLayout;

    public AutoPlayViewPager(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public AutoPlayViewPager(Context context) {
        super(context);
        init(context);
    }

    /**
     * Static with weak references so queued messages do not keep the widget alive; once either
     * referent is collected, ticks stop silently.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<ViewPager> pagerRef;
        private WeakReference<AutoPlayViewPager> autoPlayViewPagerRef;


        PlayHandler(ViewPager pager, AutoPlayViewPager autoPlayViewPager) {
            this.pagerRef = new WeakReference<ViewPager>(pager);
            this.autoPlayViewPagerRef = new WeakReference<AutoPlayViewPager>(autoPlayViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewPager pager = pagerRef.get();
            AutoPlayViewPager autoPlayViewPager = autoPlayViewPagerRef.get();
            if (pager == null || autoPlayViewPager == null) {
                return;
            }
            switch (msg.what) {
                // What 1 is the auto-play tick; a tick that finds no adapter posts nothing
                // further, ending the loop.
                case 1:
                    if (pager.getAdapter() != null) {
                        if (autoPlayViewPager.getmConfig() != null) {
                            // The next tick is queued before the page moves, so the interval runs
                            // from this tick rather than from the end of the scroll.
                            this.sendEmptyMessageDelayed(1, autoPlayViewPager.getmConfig().getInterval());
                        }
                        // With 3 pages, current item 2 equals count minus 1 and wraps to 0;
                        // current item 1 moves to 2.
                        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                            // wrap around to the first page
                            autoPlayViewPager.updatePointState(0);
                            pager.setCurrentItem(0, true);
                        } else {
                            autoPlayViewPager.updatePointState(pager.getCurrentItem() + 1);
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        viewPager = createViewPager(mContext);
        pointLayout = createPointLayout(mContext);
        addView(viewPager);
        addView(pointLayout);
    }

    /**
     * Runs from the constructor, so any subclass override of createConfig, createViewPager or
     * createPointLayout executes before the subclass's own fields are initialized.
     */
    private void startAutoPlay() {
        config = createConfig();
        if (config.isAutoPlay()) {
            handler.sendEmptyMessageDelayed(1, config.getInterval());
        }
    }

    /**
     * Presses the child at position mod pageCount and releases every other; for position 5 with
     * pageCount 3, child 2 is pressed.
     */
    private void updatePointState(int position) {
        if (pointLayout == null || pageCount == 0) {
            return;
        }
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            if (i == position % pageCount) {
                pointLayout.getChildAt(i).setPressed(true);
            } else {
                pointLayout.getChildAt(i).setPressed(false);
            }
        }
    }

    /**
     * The order is required: views must exist before the handler wraps viewPager, and the handler
     * before startAutoPlay posts to it.
     */
    private void init(Context context) {
        this.mContext = context;
        initViews();
        handler = new PlayHandler(viewPager, this);
        startAutoPlay();
    }

    public ViewPager createViewPager(Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return pager;
    }

    public AutoPlayConfig createConfig() {
        AutoPlayConfig config = new AutoPlayConfig();
        // Default is auto-play on with a 4000 ms delay between ticks.
        config.setAutoPlay(true).setInterval(4000);
        return config;
    }

    /**
     * PointLayout which layout in ViewGroup bottom-center.
     *
     * @return LinearLayout
     */
    public LinearLayout createPointLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    public abstract View getPointView();

    public abstract LinearLayout.LayoutParams getPointViewLayoutParams();

    public AutoPlayConfig getmConfig() {
        return config;
    }

    /**
     * A null adapter sets pageCount to 0. The handler reads the adapter from the pager on every
     * tick, so a new adapter takes effect on the next tick while the loop is still running.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            pageCount = adapter != null ? adapter.getCount() : 0;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AutoPlayViewPager; setters
     * return this for chaining.
     */
    public class AutoPlayConfig {
        private boolean autoPlay;
        /**
         * Milliseconds, passed directly as the delay to sendEmptyMessageDelayed.
         */
        private int interval;

        public int getInterval() {
            return interval;
        }

        public AutoPlayConfig setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public AutoPlayConfig setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }
}
