/*
 * Shows a horizontal bar of equally weighted tabs, one TabView for each entry in
 * SelectorData.options.titles, each with a label and an arrow icon. Optional one-pixel dividers
 * can sit between the tabs. setData builds the tabs, and each divider setter stores its value and
 * rebuilds the bar. Clicking a tab finds its title's index and updates the selected state of the
 * TabViews in order, skipping dividers. It then reports the index to data.listener.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MtTabSelector extends LinearLayout {
    /**
     * -1 means no tab has been selected yet.
     */
    private int selectedTab = -1;
    private SelectorData data;
    /**
     * The divider settings are read only while tabs are being built, which is why each setter
     * rebuilds the bar.
     */
    private int splitColor;
    private int splitHeight;
    private boolean splitVisible;

    public MtTabSelector(Context context) {
        this(context, null);
    }

    public MtTabSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtTabSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * A width of 0 with weight 1 makes every tab take an equal share of the bar's width.
     */
    private LayoutParams createTabParams(String text){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.width = 0;
        lp.weight = 1f;
        return lp;
    }

    private class TabView extends LinearLayout {
        private TextView label;
        private ImageView icon;

        private TabView(Context context) {
            super(context);
        }

        void bind(CharSequence text) {
            setGravity(Gravity.CENTER);
            // Without data the tab stays empty, with no label or icon.
            if (data != null) {
                if (label == null) {
                    label = new TextView(getContext());
                    label.setSingleLine(true);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setId(UUID.randomUUID().hashCode());
                    label.setGravity(Gravity.CENTER);
                }
                label.setText(text);
                label.setVisibility(View.VISIBLE);
                if (icon == null) {
                    icon = new ImageView(getContext());
                }
                icon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_down);
                icon.setScaleType(ImageView.ScaleType.CENTER);
                icon.setVisibility(View.VISIBLE);

                // When the size is unset, a pixel dimension is used. Otherwise setTextSize(float)
                // interprets the value as sp.
                if (data.textSize <= 0) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
                } else {
                    label.setTextSize(data.textSize);
                }

                // The default is written back into the shared data, so every tab reuses the same
                // resource id.
                if (data.backgroundResId <= 0) {
                    data.backgroundResId = R.drawable.commonui_gridselector_item_background;
                }
                // mutate() keeps each tab's pressed or selected state out of other drawables
                // loaded from the same resource.
                setBackground(ContextCompat.getDrawable(getContext(), data.backgroundResId).mutate());
                if (data.textColor == null) {
                    data.textColor = ContextCompat.getColorStateList(getContext(),
                            R.color.commonui_tab_text_selecter_color_default);
                }
                label.setTextColor(data.textColor);
                LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                setOrientation(HORIZONTAL);
                // Children are added only once, label first, then the icon with an 8px left margin
                // so the arrow sits right of the text.
                if (label != null) {
                    if (indexOfChild(label) < 0) {
                        addView(label, labelLp);
                    }
                }
                if (icon != null) {
                    if (indexOfChild(icon) < 0) {
                        iconLp.setMargins(8, 0, 0, 0);
                        addView(icon, iconLp);
                    }
                }
            }
        }

        /**
         * The icon is created only in bind, so this expects bind to have run with data present.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (label != null) {
                label.setSelected(selected);
            }
            if (selected) {
                icon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_up);
            } else {
                icon.setBackgroundResource(R.drawable.commonui_layeredselector_tab_icon_down);
            }
        }
    }

    /**
     * Does nothing before setData. Afterwards it rebuilds every tab from a copy of the titles.
     * Rebuilt tabs start unselected even though selectedTab keeps its value.
     */
    private void refreshTabs() {
        if (data != null && data.options != null && data.options.titles != null) {
            ArrayList<String> listCopy = new ArrayList<String>();
            listCopy.addAll(data.options.titles);
            removeAllViews();
            setTabsData(listCopy);
            listCopy.clear();
        }
    }

    /**
     * 在末尾增加一个Tab
     * 
     * @param text
     *            tab的名字
     * @param tabIndex
     *            tab的索引
     */
    private void addTab(String text, int tabIndex) {
        // Each tab selects by looking up its title, so duplicates resolve to the first match. With
        // titles [A, B, A], tapping the third tab selects index 0.
        if(data != null && data.options != null && data.options.titles != null) {
            TabView tab = new TabView(getContext());
            final String controlTabName = text;
            tab.bind(controlTabName);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(data.options.titles.indexOf(controlTabName));
                }
            });
            addView(tab, createTabParams(controlTabName));
            if (splitVisible) {
                // Dividers go only between tabs. With 3 titles, tabs 0 and 1 get one each, giving
                // the children tab, divider, tab, divider, tab.
                if (tabIndex < data.options.titles.size() - 1) {
                    View split = new View(getContext());
                    // A non-positive height falls back to 15px and is stored, so getTabSplitHeight
                    // reports 15 from then on.
                    if (splitHeight <= 0) {
                        splitHeight = 15;
                    }
                    // The divider view is added right after the tab it follows.
                    LayoutParams splitlp = new LayoutParams(1, splitHeight);
                    split.setLayoutParams(splitlp);
                    // Any exception from setting the color is swallowed, so the divider is still
                    // added.
                    try {
                        split.setBackgroundColor(splitColor);
                    } catch (Exception e) {
                    }
                    addView(split);
                }
            }
        }
    }

    /**
     * Clears the bar and then adds tabs in list order, so the list index equals the tab position.
     */
    private void setTabsData(List<String> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); ++i) {
            addTab(tabs.get(i), i);
        }
    }

    public SelectorData getData() {
        return data;
    }

    int getTabSplitColor() {
        return splitColor;
    }

    int getTabSplitHeight() {
        return splitHeight;
    }

    boolean getTabSplitVisible() {
        return splitVisible;
    }

    /**
     * The call is ignored when data, options or titles are null, and the previous tabs remain.
     */
    public void setData(SelectorData data) {
        if (data != null && data.options != null && data.options.titles != null) {
            this.data = data;
            setTabsData(this.data.options.titles);
        }
    }

    /**
     * The upper bound is the child count, which includes dividers. With 3 tabs and 2 dividers,
     * values 0 to 5 pass. Values 3 to 5 match no TabView, so every tab is deselected, but the
     * listener still fires.
     */
    public void setSelectedTab(int selectedTab) {
        if (selectedTab >= 0
                && selectedTab <= getChildCount()) {
            this.selectedTab = selectedTab;
            int tabPos = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof TabView) {
                    // tabPos counts only TabViews, so dividers do not shift the numbering.
                    getChildAt(i).setSelected(tabPos++ == this.selectedTab);
                }
            }
            if (data.listener != null) {
                // The first argument is always 0 here, whereas list columns pass their column
                // index.
                data.listener.onItemSelected(0, selectedTab);
            }
        }
    }

    /**
     * Before setData these setters only store the value, because refreshTabs needs data to
     * rebuild.
     */
    void setTabSplitColor(int color) {
        this.splitColor = color;
        refreshTabs();
    }

    void setTabSplitHeight(int height) {
        this.splitHeight = height;
        refreshTabs();
    }

    void setTabSplitVisible(boolean visible) {
        this.splitVisible = visible;
        refreshTabs();
    }
}
