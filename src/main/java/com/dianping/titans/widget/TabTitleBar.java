/*
 * Shows a title bar whose centre is a segmented control of two or three tabs instead of side
 * buttons. TabTitleBar hides both side buttons, ignores requests to set them, and supplies a
 * TabBarView as its title content. TabBarView reads titles from the "tabs" array given to setData,
 * restyles the segments in selectTab on each click, and then reports the chosen tab to
 * eventListener as a JSON "tabChange" event. The layout puts the third view in the middle, so
 * titles go into views in a swapped order and view indexes are mapped back to title order when an
 * event is sent.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 带Tab切换的TitleBar
 *
 */
public class TabTitleBar extends BaseTitleBar {

    public TabTitleBar(Context context) {
        super(context);
    }

    public TabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Both side buttons stay hidden for good, because the setLRButton and setRLButton
        // overrides below do nothing.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public TitleContent createTitleContent() {
        // Each call builds a new TabBarView, which starts with its first view selected.
        return new TabBarView(getContext());
    }

    @Override
    public void setLRButton(String title, String callback, boolean state, OnClickListener onClickListener) {

    }

    @Override
    public void setRLButton(String title, String callback, boolean state, OnClickListener onClickListener) {

    }

    private class TabBarView extends LinearLayout implements OnClickListener, TitleContent {

        /**
         * Indexed in view order: 0 is tab1 with the left drawables, 1 is tab2 with the right
         * drawables, and 2 is tab3 with the middle drawables. tabTitles uses the same order.
         */
        private LinearLayout[] tabLayouts = new LinearLayout[3];

        private TextView[] tabTitles = new TextView[3];

        /**
         * Holds the view index of the highlighted tab. It starts at -1 so that the first
         * selectTab(0) in initViews counts as a change and applies the styles.
         */
        private int currentIndex = -1;

        /**
         * Holds 2 or 3 once setTabTitles has run. It stays 0 until setData supplies tabs, and
         * while it is 0, notifyTabChanged reports the view index unchanged.
         */
        private int tabCount = 0;

        public TabBarView(Context context) {
            this(context, null);
        }

        public TabBarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        private void notifyTabChanged() {
            // 布局顺序为 tab1、tab3、tab2，需把视图下标换算成Tab下标
            int finalIndex = currentIndex;
            if (!(tabCount == 2 && currentIndex == 2)) {
                if (tabCount == 3) {
                    if (currentIndex == 1) {
                        finalIndex = 2;
                    } else if (currentIndex == 2) {
                        finalIndex = 1;
                    }
                }
            } else {
                finalIndex = 1;
            }
            // Without a listener no event is sent, but the selection has already moved, so a later
            // click on the same tab is not a change.
            if (eventListener != null) {
                JSONObject jsobj = new JSONObject();
                try {
                    jsobj.put("event", "tabChange");
                    // The reported index follows the order of the titles given to setData, not the
                    // order of the views.
                    jsobj.put("index", finalIndex);
                    eventListener.onEvent(jsobj);
                } catch (JSONException e) {
                    // no possible
                }
            }
        }

        private void initViews(Context context) {
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Every view lookup below must finish before selectTab(0), which styles all the
            // looked-up views.
            inflate(context, R.layout.titans_title_bar_tab_layout, this);
            tabLayouts[0] = (LinearLayout) findViewById(R.id.tab1);
            tabLayouts[2] = (LinearLayout) findViewById(R.id.tab3);
            tabTitles[0] = (TextView) findViewById(R.id.title1);
            tabLayouts[1] = (LinearLayout) findViewById(R.id.tab2);
            tabTitles[1] = (TextView) findViewById(R.id.title2);
            tabTitles[2] = (TextView) findViewById(R.id.title3);
            // currentIndex is still -1 here, so this call always applies the first-tab style.
            selectTab(0);
            tabLayouts[0].setOnClickListener(this);
            tabLayouts[1].setOnClickListener(this);

            // Only the third tab is null-checked before use, here and in the 0 and 1 branches of
            // selectTab.
            if (tabLayouts[2] != null) {
                tabLayouts[2].setOnClickListener(this);
            }
        }

        private void setTabTitles(String[] titles) {
            // A null array leaves the titles and tabCount as they were.
            if (titles == null) {
                return;
            }

            // Any other length, including an empty array, throws a RuntimeException that setData
            // does not catch.
            if (titles.length != 3 && titles.length != 2) {
                throw new RuntimeException("Tab\u7684\u6570\u91cf\u53ea\u80fd\u662f2\u6216\u80053");
            }

            tabCount = titles.length;

            if (titles.length == 2) {
                // With two titles they fill the left and right views, and the middle view is
                // hidden.
                tabTitles[0].setText(titles[0]);
                tabTitles[1].setText(titles[1]);

                // 去除第三个tab
                tabLayouts[2].setVisibility(View.GONE);
            } else if (titles.length == 3) {
                tabTitles[0].setText(titles[0]);
                // titles[2] goes to the right view and titles[1] to the middle one, so from left
                // to right the screen reads titles[0], titles[1], titles[2].
                tabTitles[1].setText(titles[2]);
                tabTitles[2].setText(titles[1]);

                tabLayouts[2].setVisibility(View.VISIBLE);
            }

        }

        private boolean selectTab(int index) {
            // Returns true only when index differs from currentIndex, so a repeat click on the
            // active tab restyles nothing and sends no event. Each branch gives the chosen view
            // the pressed drawable and white text, and gives the others the normal drawable and
            // the hint color.
            if (currentIndex != index) {
                // 切换Tab
                if (index == 0) {
                    currentIndex = index;
                    tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_press);
                    tabTitles[0].setTextColor(Color.WHITE);
                    tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                    tabTitles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    if (tabLayouts[2] != null && tabTitles[2] != null) {
                        tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                        tabTitles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    }
                } else if (index == 1) {
                    currentIndex = index;
                    tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                    tabTitles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_press);
                    tabTitles[1].setTextColor(Color.WHITE);
                    if (tabLayouts[2] != null && tabTitles[2] != null) {
                        tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                        tabTitles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    }
                } else if (index == 2) {
                    currentIndex = index;
                    tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                    tabTitles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                    tabTitles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                    // This branch uses tabLayouts[2] without a check. onClick only reaches it when
                    // the clicked view equals tabLayouts[2], so that view is non-null.
                    tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_press);
                    tabTitles[2].setTextColor(Color.WHITE);
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public String getAction() {
            // This view keeps no action; setAction below ignores its argument.
            return "";
        }

        @Override
        public void setData(JSONObject json) {
            // Only the "tabs" array is read. If "tabs" is missing or is not an array, the current
            // titles are kept.
            JSONArray tabsjson = json.optJSONArray("tabs");
            if (tabsjson != null) {
                int len = tabsjson.length();
                String[] tabs;
                try {
                    tabs = new String[len];
                    for (int i = 0; i < len; ++i) {
                        // If an element can't be read as a string, the JSONException ends the loop
                        // and setTabTitles is skipped, so the earlier titles remain.
                        String title = tabsjson.getString(i);
                        tabs[i] = title;
                    }
                    setTabTitles(tabs);
                } catch (JSONException e) {
                    // ignore it.
                }
            }
        }

        @Override
        public void setAction(String action) {

        }

        @Override
        public void onClick(View v) {
            // A click on any other view leaves changed false.
            boolean changed = false;
            if (v == tabLayouts[0]) {
                changed = selectTab(0);
            } else if (v == tabLayouts[1]) {
                changed = selectTab(1);
            } else if (v == tabLayouts[2]) {
                changed = selectTab(2);
            }

            if (changed) {
                // post puts notifyTabChanged on this view's message queue, so the listener is
                // called after the click handling returns, not from inside it.
                post(new Runnable() {

                    @Override
                    public void run() {
                        notifyTabChanged();
                    }

                });
            }

        }
    }
}
