/*
 * Shows a row of selectable tabs inside a horizontal scroll view, draws an animated indicator bar
 * on the selected tab, and in one mode moves the tabs that do not fit into a dropdown grid. The
 * constructor reads sizes, colours and the mode from XML attributes. setTabs then builds one view
 * per tab inside the inner IndicatorLayout. setSelectedTab moves the indicator, marks views
 * selected, refreshes the popup grid and calls the three listeners. Most styling setters store a
 * value and call refreshTabs, which rebuilds every tab view from the current list. A ViewPager can
 * be bound so that tab clicks and page drags follow each other.
 */
package com.meituan.android.common.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * tabMode selects the layout. 0 makes weighted tabs that fill the width without scrolling. 1 makes
 * fixed-width tabs in a container that can grow wider than the view and scroll. 2 fills the width
 * with the tabs before popupFirstIndex and lists the rest in a grid popup opened by a toggle
 * button.
 */
public class MtTabLayout extends HorizontalScrollView {

    /**
     * 所有tab
     */
    private ArrayList<Tab> tabs;

    /**
     * popup window
     */
    private TabPopupWindow popupWindow;


    /**
     * 滚动视图
     */
    private IndicatorLayout tabContainer;

    /**
     * popup window显示的第一个tab index
     */
    private int popupFirstIndex = 0;

    /**
     * Set as the background of each generated TabView in updateContent when non-null; custom views
     * keep their own background.
     */
    private Drawable tabBackground;

    /**
     * 固定宽度
     */
    private int tabWidth;


    /**
     * 最小宽度
     */
    private int tabMinWidth;

    /**
     * 最大宽度
     */
    private int tabMaxWidth;


    /**
     * 左边留空宽度
     */
    private int tabPaddingLeft;

    /**
     * 右边留空宽度
     */
    private int tabPaddingRight;

    /**
     * 字体颜色
     */
    private ColorStateList tabTextColors;

    /**
     * 字体大小
     */
    private int tabTextSize;

    /**
     * 是否显示indicator
     */
    private boolean tabIndicatorVisible;


    /**
     * indicator高度
     */
    private int tabIndicatorHeight;

    /**
     * indicator宽度
     */
    private int tabIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * indicator位置
     */
    private int tabIndicatorMode = 1;

    /**
     * indicator颜色
     */
    private int tabIndicatorColor;

    /**
     * When true, IndicatorLayout.draw paints the bottom line to the left and right of the
     * indicator span, leaving a gap where the indicator sits.
     */
    private boolean bottomLineVisible;

    /**
     * Height in pixels of the bottom line; readAttributes defaults it to 1.
     */
    private int bottomLineHeight;

    /**
     * Colour given to the divider paint once, in the IndicatorLayout constructor.
     */
    private int bottomLineColor;

    /**
     * popwindow列数
     */
    private int popupColumnNumber = -1;

    /**
     * Used only when popupColumnNumber is -1: the grid auto-fits columns of this width, and the
     * measured width divided by it gives how many tabs stay in the strip.
     */
    private int popupColumnWidth;

    /**
     * Height given to every grid cell in PopupAdapter.getView.
     */
    private int popupRowHeight;

    /**
     * Passed to the popup window as its background by initPopupWindow.
     */
    private Drawable popupBackground;

    /**
     * MATCH_PARENT makes the opened popup wrap its content height; a positive value is used as a
     * fixed popup height.
     */
    private int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Arrangement of icon and title inside a TabView: 0 icon above, 1 icon below, 2 icon left, 3
     * icon right, as handled in updateContent.
     */
    private int tabIconMode = 0;

    /**
     * Gap in pixels between icon and title, applied as a margin on the icon's side that faces the
     * title.
     */
    private int tabIconInternal;

    /**
     * Index into tabs of the current selection, -1 until the first selection; the indicator logic,
     * the popup adapter and the getters all read it.
     */
    private int selectedPosition = -1;

    /**
     * setSelectedTab calls these in a fixed order: onTabSelectionListener, then
     * onTabSelectionListener2 with the flag, then onTabSelectionMgeListener; setupWithViewPager
     * overwrites the first one.
     */
    private OnTabSelectionListener onTabSelectionListener;
    private OnTabSelectionListener onTabSelectionMgeListener;
    private OnTabSelectionExtraListener onTabSelectionListener2;


    /**
     * tab的模式
     */
    private int tabMode = 0;


    /**
     * Delegates with no attribute set, so every styling value comes from the defaults in
     * readAttributes.
     */
    public MtTabLayout(Context context) {
        this(context, null);
    }

    public MtTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read first because initPopupWindow and initViews both use the values
     * read from them.
     */
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtTabLayout, defStyleAttr, 0);

        readAttributes(typedArray);

        typedArray.recycle();


        // In popup mode the window is created before initViews, because the IndicatorLayout
        // constructor attaches its dismiss listener only when popupWindow is already non-null.
        if (tabMode == 2) {
            initPopupWindow();
        }

        initViews();

    }

    /**
     * In scrolling mode only, scrolls by the distance between the old and new tab's left edges
     * when the new tab is not fully inside this view on screen. Example: old tab left 0, new tab
     * left 600, and this view spanning screen x 0 to 480 with the new tab 200 wide; 600 + 200
     * exceeds 480, so the strip scrolls by 600.
     */
    private void scrollToTabIfNeeded(int oldPosition, int position) {
        if (tabMode != 1) {
            return;
        }

        if (oldPosition == position) {
            return;
        }

        View oldTabView = tabContainer.tabContainer.getChildAt(oldPosition);
        View tabView = tabContainer.tabContainer.getChildAt(position);

        int width1 = 0;
        int width2 = 0;

        if (oldTabView != null) {
            width1 = oldTabView.getWidth();
        }

        if (tabView != null) {
            width2 = tabView.getWidth();
        }

        // The three arrays receive the screen positions of the old tab, the new tab and this
        // scroll view; only the x entries are compared.
        int[] localtion1 = new int[2];
        int[] localtion2 = new int[2];
        int[] localtion3 = new int[2];

        oldTabView.getLocationOnScreen(localtion1);
        tabView.getLocationOnScreen(localtion2);
        getLocationOnScreen(localtion3);

        if (localtion3[0] > localtion2[0] || localtion3[0] + getWidth() < localtion2[0] + tabView.getWidth()) {
            scrollBy(tabView.getLeft() - oldTabView.getLeft(), 0);
        }
    }

    /**
     * Fills every styling field from the typed array, substituting library dimensions and colours
     * where an attribute is absent. It must run before any view is created, since views copy these
     * values when they are built.
     */
    private void readAttributes(TypedArray typedArray) {
        tabMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_layout_mode, 0);

        tabBackground = typedArray.getDrawable(R.styleable.MtTabLayout_tab_background);

        // getLayoutDimension accepts the MATCH_PARENT and WRAP_CONTENT constants as well as pixel
        // sizes, so tabWidth can hold either.
        tabWidth = typedArray.getLayoutDimension(R.styleable.MtTabLayout_tab_width, getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));

        tabMinWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_minWidth, 0);

        tabMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_maxWidth, 0);

        tabPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingLeft, 0);

        tabPaddingRight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingRight, 0);

        tabTextColors = typedArray.getColorStateList(R.styleable.MtTabLayout_tab_textColorStateList);

        if (tabTextColors == null) {
            tabTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
        }

        tabTextSize = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_textSize, getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));

        tabIndicatorVisible = typedArray.getBoolean(R.styleable.MtTabLayout_tab_indicatorVisiable, true);

        tabIndicatorMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_indicatorMode, 1);

        tabIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_indicatorHeight, getResources().getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));

        // A result of 0 means the attribute was absent or zero, and the next check turns it into
        // the WRAP_CONTENT sentinel.
        tabIndicatorWidth = typedArray.getLayoutDimension(R.styleable.MtTabLayout_tab_indicatorWidth, 0);

        if (tabIndicatorWidth == 0) {
            tabIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        tabIndicatorColor = typedArray.getColor(R.styleable.MtTabLayout_tab_indicatorColor, ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));

        // Defaults to 4 fixed columns; -1 selects auto-fit columns of popupColumnWidth.
        popupColumnNumber = typedArray.getInteger(R.styleable.MtTabLayout_tab_popupColumnNumber, 4);

        popupRowHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupRowHeight, getResources().getDimensionPixelSize(R.dimen.commonui_tab_height));

        popupColumnWidth = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupColumnWidth, getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));

        popupBackground = typedArray.getDrawable(R.styleable.MtTabLayout_tab_popupDrawable);

        if (popupBackground == null) {
            popupBackground = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }

        // Any non-positive height, including the absent default of 0, becomes MATCH_PARENT,
        // meaning the popup wraps its content.
        popupHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupHeight, 0);

        if (popupHeight <= 0) {
            popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        tabIconMode = typedArray.getInteger(R.styleable.MtTabLayout_tab_iconMode, 0);

        tabIconInternal = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_icon_internal, 0);

        bottomLineVisible = typedArray.getBoolean(R.styleable.MtTabLayout_tab_bottomlineVisiable, true);

        bottomLineColor = typedArray.getColor(R.styleable.MtTabLayout_tab_bottomlineColor, ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));

        bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.MtTabLayout_tab_bottomlineHeight, 1);

    }

    /**
     * Creates the strip view for one tab and appends it to the container. A custom view is used as
     * it is; otherwise a new TabView is built from the text and icon and stored on the tab so that
     * selection can reach it.
     */
    private void addTab(final Tab tab) {
        // Clearing the stored TabView keeps setSelectedTab from marking a view left over from an
        // earlier build.
        if (tab.customView != null) {
            if (tab.getTabView() != null) {
                tab.setTabView(null);
            }

            // The index is looked up at click time with indexOf, which compares by identity
            // because Tab does not override equals, so it stays correct after rebuilds; flag 1
            // marks a click.
            tab.customView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(tabs.indexOf(tab), 1);
                }
            });

            tabContainer.addTabView(tab.customView, createLayoutParams(tab));

        } else {
            if (tab.getTabView() != null) {
                tab.setTabView(null);
            }

            // A new TabView is made on every build, so padding, background, colours and icon mode
            // are taken from the current fields.
            TabView tabView = new TabView(getContext());

            tabView.updateContent(tab.text, tab.icon);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(tabs.indexOf(tab), 1);
                }
            });

            tab.setTabView(tabView);

            tabContainer.addTabView(tabView, createLayoutParams(tab));

        }
    }

    /**
     * Decides whether a tab gets a strip view. In popup mode only indices below popupFirstIndex
     * are added; the rest appear only through the popup adapter.
     */
    private void addTabForMode(Tab tab, int position) {
        switch (tabMode) {
            case 0:
            case 1: {
                addTab(tab);
            }
            break;
            case 2: {
                // tabs from popupFirstIndex on are shown in the popup window
                if (position < popupFirstIndex) {
                    addTab(tab);
                }
            }
            break;
        }
    }

    /**
     * Builds the tab's params in the strip, which is full height in every mode. In mode 0, a
     * weight of 0 or less becomes 1, so three plain tabs share the width equally and a tab with
     * weight 2 beside two plain ones takes half. In mode 1, a positive fixedWidth overrides
     * tabWidth. In mode 2, auto columns use popupColumnWidth, and a fixed column count shares the
     * width equally.
     */
    private LinearLayout.LayoutParams createLayoutParams(Tab tab) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (tabMode) {
            case 0:
                if (tab.getWeight() > 0f) {
                    lp.width = 0;
                    lp.weight = tab.getWeight();
                } else {

                    lp.width = 0;
                    lp.weight = 1;
                }
                break;
            case 2:
                if (popupColumnNumber == -1) {
                    lp.width = popupColumnWidth;
                    lp.weight = 0;
                } else if (popupColumnNumber > 0) {
                    lp.width = 0;
                    lp.weight = 1;
                }
                break;

            case 1:
                if (tab.getFixedWidth() > 0) {
                    lp.width = tab.getFixedWidth();
                    lp.weight = 0;
                } else {
                    lp.width = tabWidth;
                    lp.weight = 0;
                }
                break;
            default:
                break;
        }

        return lp;
    }

    /**
     * The container must exist before applyTabMode attaches it. Fill-viewport stretches it to the
     * visible width when its own width is smaller.
     */
    private void initViews() {
        tabs = new ArrayList<>();
        setFillViewport(true);
        tabContainer = new IndicatorLayout(getContext());

        applyTabMode();

        tabContainer.setIndicatorColor(tabIndicatorColor);
        tabContainer.setIndicatorHeight(tabIndicatorHeight);
        tabContainer.setIndicatorVisible(tabIndicatorVisible);
        tabContainer.invalidateIndicator(tabIndicatorMode);
        tabContainer.setIndicatorWidth(tabIndicatorWidth);
    }

    /**
     * Creates the popup once, then derives how many tabs stay in the strip. With a fixed column
     * count that count equals the column count. With -1 it is measured width divided by column
     * width: for example 1080 / 270 gives 4, so tabs 4 and up go to the popup. Before the first
     * measure the width is 0, which gives 0, and onMeasure later recomputes it.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new TabPopupWindow(getContext());
        }

        if (popupColumnNumber > 0) {
            popupFirstIndex = popupColumnNumber;
            popupWindow.setColumnCount(popupColumnNumber);

        } else if (popupColumnNumber == -1) {
            popupFirstIndex = getMeasuredWidth() / popupColumnWidth;
            popupWindow.setColumnCount(GridView.AUTO_FIT);
            popupWindow.setColumnWidth(popupColumnWidth);
        }

        popupWindow.setPopupBackground(popupBackground);
    }


    /**
     * Re-attaches the single container with a width that suits the mode. In mode 1 it uses
     * WRAP_CONTENT so the container can outgrow the viewport and scroll. Only mode 2 shows the
     * toggle button and sets up the popup.
     */
    private void applyTabMode() {
        switch (tabMode) {
            case 0:
                removeAllViews();
                addView(tabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContainer.setHideButtonVisible(false);
                setHorizontalScrollBarEnabled(false);
                break;

            case 1:
                removeAllViews();
                addView(tabContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContainer.setHideButtonVisible(false);
                setHorizontalScrollBarEnabled(true);
                break;

            case 2:
                removeAllViews();
                addView(tabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContainer.setHideButtonVisible(true);
                setHorizontalScrollBarEnabled(false);
                initPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every tab view from the current list. A copy is needed because removeAllTabs clears
     * this.tabs, and setTabs would otherwise add from a list that is already empty.
     * selectedPosition itself is left unchanged.
     */
    private void refreshTabs() {
        if (tabs != null) {
            ArrayList<Tab> tabs1 = new ArrayList<>();
            tabs1.addAll(tabs);
            removeAllTabs();
            setTabs(tabs1);

            tabs1.clear();
        }
    }


    /**
     * 清空所有tabs
     */
    public void removeAllTabs() {
        // Views go first, then the list, then the popup is notified, so the grid's count falls to
        // 0 together with the strip.
        tabContainer.removeAllTabViews();
        tabs.clear();
        tabContainer.notifyPopupChanged();
    }

    /**
     * 获取selection listener
     */
    public OnTabSelectionListener getOnTabSelectionListener() {
        return onTabSelectionListener;
    }

    public OnTabSelectionExtraListener getOnTabSelectionListener2() {
        return onTabSelectionListener2;
    }

    public OnTabSelectionListener getOnTabSelectionMgeListener() {
        return onTabSelectionMgeListener;
    }

    /**
     * 获取当前选中的tab
     */
    public Tab getSelectedTab() {
        // Returns null when nothing is selected or the index is outside the list.
        return selectedPosition >= 0 && selectedPosition < tabs.size() ? tabs.get(selectedPosition) : null;
    }

    public int getSelectedTabPosition() {
        // Returns 0 when selectedPosition is still -1.
        return selectedPosition >= 0 && selectedPosition <= tabs.size() ? selectedPosition : 0;
    }

    public Drawable getTabBsckground() {
        return tabBackground;
    }

    public int getTabIconInternal() {
        return tabIconInternal;
    }

    public int getTabIconMode() {
        return tabIconMode;
    }


    public int getTabIndicatorColor() {
        return tabIndicatorColor;
    }

    public int getTabIndicatorHeight() {
        return tabIndicatorHeight;
    }

    public int getTabIndicatorMode() {
        return tabIndicatorMode;
    }

    public boolean getTabIndicatorVisible() {
        return tabIndicatorVisible;
    }

    public int getTabIndicatorWidth() {
        return tabIndicatorWidth;
    }


    public int getTabMaxWidth() {
        return tabMaxWidth;
    }

    public int getTabMinWidth() {
        return tabMinWidth;
    }

    public int getTabMode() {
        return tabMode;
    }

    public int getTabPaddingLeft() {
        return tabPaddingLeft;
    }

    public int getTabPaddingRight() {
        return tabPaddingRight;
    }

    public int getTabPopupWidowColumnNum() {
        return popupColumnNumber;
    }

    public int getTabPopupWidowColumnWidth() {
        return popupColumnWidth;
    }


    public int getTabPopupWidowHeight() {
        return popupHeight;
    }

    public int getTabPopupWidowRowHeight() {
        return popupRowHeight;
    }

    public Drawable getTabPopupWindowBackgroundDrawable() {
        return popupBackground;
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    public List<Tab> getTabs() {
        // Returns the internal list itself rather than a copy.
        return tabs;
    }

    /**
     * 获取tabs的个数
     */

    public int getTabsCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * After the normal measure, modes 0 and 2 measure the container again at exactly this view's
     * width so that it fills it. In mode 2 with auto columns, a change in how many columns fit
     * moves tabs between strip and popup. For example, a width growing from 1080 to 1350 with
     * 270-pixel columns raises popupFirstIndex from 4 to 5. The tabs are then rebuilt and the
     * selection is re-applied with flag 0, which calls the listeners again.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int width = getMeasuredWidth();

        switch (tabMode) {
            case 0: {
                int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
                tabContainer.measure(newWidthMeasureSpec, heightMeasureSpec);
            }
            break;

            case 2: {
                int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
                tabContainer.measure(newWidthMeasureSpec, heightMeasureSpec);
                if (popupColumnNumber == -1) {
                    int columnNumber = getMeasuredWidth() / popupColumnWidth;
                    if (columnNumber != popupFirstIndex) {
                        popupFirstIndex = columnNumber;
                        refreshTabs();
                        setSelectedTab(selectedPosition, 0);
                    }
                }
            }
            break;
        }
    }

    public void setOnTabSelectionListener(OnTabSelectionListener onTabSelectionListener) {
        this.onTabSelectionListener = onTabSelectionListener;
    }

    public void setOnTabSelectionListener2(OnTabSelectionExtraListener onTabSelectionListener) {
        this.onTabSelectionListener2 = onTabSelectionListener;
    }

    public void setOnTabSelectionMgeListener(OnTabSelectionListener onTabSelectionListener) {
        this.onTabSelectionMgeListener = onTabSelectionListener;
    }

    /**
     * 设置指定index为选中状态
     */

    public void setSelectedTab(int position) {
        // Programmatic selection, reported to the flag listener as 0.
        setSelectedTab(position, 0);
    }

    /**
     * Moves the indicator, scrolls if needed, marks views selected, refreshes the popup and calls
     * the listeners. An out-of-range position is ignored without any change. numberWithFlag is
     * passed only to OnTabSelectionExtraListener: 0 from code and onMeasure, 1 from clicks in the
     * strip or popup, 2 from ViewPager drags.
     */
    public void setSelectedTab(int position, int numberWithFlag) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }

        switch (tabMode) {
            case 0:
            case 1: {
                tabContainer.setIndicatorVisible(true);
                // On the first selection, or when the old index no longer has a strip view, the
                // indicator jumps in place: from and to are equal, so nothing slides.
                if (selectedPosition < 0 || selectedPosition >= tabContainer.getTabCount()) {
                    tabContainer.moveIndicator(position, position, tabIndicatorWidth);
                    break;
                }

                tabContainer.moveIndicator(selectedPosition, position, tabIndicatorWidth);
                scrollToTabIfNeeded(selectedPosition, position);

            }
            break;

            case 2: {
                // In popup mode the indicator is drawn only for strip tabs or on the first
                // selection; a tab chosen from the grid hides it by making the paint transparent.
                if (position < tabContainer.getTabCount() || selectedPosition == -1) {
                    tabContainer.setIndicatorVisible(true);
                    if (selectedPosition < 0 || selectedPosition >= tabContainer.getTabCount()) {
                        tabContainer.moveIndicator(position, position, tabIndicatorWidth);
                    } else {
                        tabContainer.moveIndicator(selectedPosition, position, tabIndicatorWidth);
                        scrollToTabIfNeeded(selectedPosition, position);

                    }

                } else {
                    // the selected tab lives in the popup window
                    tabContainer.setIndicatorVisible(false);
                }
            }
            break;

            default:
                break;

        }

        // Selection state is set on every tab, so exactly one strip view is selected when the new
        // index has one, and all others are cleared.
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabView() != null) {
                tabs.get(i).getTabView().setSelected(i == selectedPosition);

            }

            if (tabs.get(i).getCustomView() != null) {
                tabs.get(i).getCustomView().setSelected(i == selectedPosition);
            }
        }

        // Makes the grid redraw, so its cells compare against the new selectedPosition.
        tabContainer.notifyPopupChanged();

        if (onTabSelectionListener != null) {
            onTabSelectionListener.onTabSelected(tabs.get(position), position);
        }

        if (onTabSelectionListener2 != null) {
            onTabSelectionListener2.onTabSelectedWithFlag(tabs.get(position), position, numberWithFlag);
        }

        if (onTabSelectionMgeListener != null) {
            onTabSelectionMgeListener.onTabSelected(tabs.get(position), position);
        }

    }

    /**
     * Like the other setters that call refreshTabs, stores the value and rebuilds every tab view
     * so that new TabViews pick it up; existing views are not updated in place.
     */
    public void setTabBackground(Drawable tabBackground) {
        this.tabBackground = tabBackground;
        refreshTabs();
    }

    public void setTabIconInternal(int tabIconInternal) {
        this.tabIconInternal = tabIconInternal;
        refreshTabs();
    }

    public void setTabIconMode(int tabIconMode) {
        this.tabIconMode = tabIconMode;
        refreshTabs();
    }

    /**
     * Indicator setters skip the rebuild and only update the paint in the container, which
     * redraws.
     */
    public void setTabIndicatorColor(int tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
        tabContainer.setIndicatorColor(this.tabIndicatorColor);
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
        tabContainer.setIndicatorHeight(this.tabIndicatorHeight);
    }

    public void setTabIndicatorMode(int tabIndicatorMode) {
        this.tabIndicatorMode = tabIndicatorMode;
        tabContainer.invalidateIndicator(this.tabIndicatorMode);
    }

    /**
     * The field is also read in IndicatorLayout.draw, where false skips the indicator and the
     * bottom line entirely.
     */
    public void setTabIndicatorVisible(boolean tabIndicatorVisible) {
        this.tabIndicatorVisible = tabIndicatorVisible;
        tabContainer.setIndicatorVisible(this.tabIndicatorVisible);
    }

    /**
     * Accepts a pixel width or the WRAP_CONTENT / MATCH_PARENT sentinels handled by
     * IndicatorLayout.
     */
    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
        tabContainer.setIndicatorWidth(tabIndicatorWidth);

    }

    public void setTabMaxWidth(int tabMaxWidth) {
        this.tabMaxWidth = tabMaxWidth;
        refreshTabs();
    }

    public void setTabMinWidth(int tabMinWidth) {
        this.tabMinWidth = tabMinWidth;
        refreshTabs();
    }

    /**
     * applyTabMode re-attaches the container for the new mode before refreshTabs, so the rebuilt
     * views get layout params computed for that mode.
     */
    public void setTabMode(int tabMode) {
        if (this.tabMode != tabMode) {
            this.tabMode = tabMode;
            applyTabMode();
            refreshTabs();
        }
    }

    public void setTabPadding(int leftPadding, int rightPadding) {
        this.tabPaddingLeft = leftPadding;
        this.tabPaddingRight = rightPadding;
        refreshTabs();
    }

    /**
     * initPopupWindow runs again so the grid's columns and background match the new value before
     * the tabs are rebuilt.
     */
    public void setTabPopupWindowBackgroundDrawable(Drawable popupBackground) {
        this.popupBackground = popupBackground;
        initPopupWindow();
        refreshTabs();
    }

    public void setTabPopupWindowColumnNum(int columnNumber) {
        this.popupColumnNumber = columnNumber;
        initPopupWindow();
        refreshTabs();
    }


    public void setTabPopupWindowColumnWidth(int popupColumnWidth) {
        this.popupColumnWidth = popupColumnWidth;
        initPopupWindow();
        refreshTabs();
    }

    public void setTabPopupWindowHeight(int popupHeight) {
        this.popupHeight = popupHeight;
        refreshTabs();
    }


    public void setTabPopupWindowRowHeight(int popupRowHeight) {
        this.popupRowHeight = popupRowHeight;
        refreshTabs();
    }


    public void setTabTextColors(ColorStateList tabTextColors) {
        this.tabTextColors = tabTextColors;
        refreshTabs();
    }

    public void setTabTextSize(int textSize) {
        this.tabTextSize = textSize;
        refreshTabs();
    }

    /**
     * 初始化tabs
     */
    public void setTabs(List<Tab> tabs) {
        // The given tabs are copied into the internal list, and each one is passed with its index
        // so that popup mode can split the list at popupFirstIndex.
        removeAllTabs();
        this.tabs.addAll(tabs);


        for (int i = 0; i < this.tabs.size(); i++) {
            addTabForMode(this.tabs.get(i), i);
        }

        tabContainer.notifyPopupChanged();
    }

    /**
     * 绑定ViewPager
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Only binds when the pager already has an adapter. Tab selections then set the pager's
        // current item, and user drags select tabs with flag 2. Any listener set earlier with
        // setOnTabSelectionListener is replaced.
        if (viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new ViewPagerPageChangeListener(this));
            setOnTabSelectionListener(new ViewPagerTabSelectionListener(viewPager));
        }
    }

    /**
     * Horizontal row holding the tab strip, which is weighted to take the free width, and the
     * popup toggle button. It draws the indicator bar and the bottom line over its children and
     * animates the bar between tabs.
     */
    private class IndicatorLayout extends LinearLayout {

        /**
         * Created lazily by createAnimator on the first move and reused afterwards.
         */
        private ValueAnimator animator;
        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();
        /**
         * Span in pixels drawn in the last draw pass; -1 before the first one. The bottom line is
         * cut around this span.
         */
        private int indicatorStart = -1;
        private int indicatorEnd = -1;
        /**
         * Progress of the slide from 0 to 1, written on each animation frame and read by draw.
         */
        private float animatedFraction;
        private int fromPosition;
        private int toPosition;
        /**
         * Views at fromPosition and toPosition, captured when the animation starts; draw measures
         * their bounds on every frame.
         */
        private View selectedView;
        private View targetView;

        private int selectedLeft;
        private int targetLeft;
        private int selectedRight;
        private int targetRight;

        /**
         * Holds the tab views; the outer class reaches it as tabContainer.tabContainer, and
         * getChildCount on it counts only strip tabs.
         */
        private LinearLayout tabContainer;
        private ImageView toggleButton;
        /**
         * Tracks whether the popup is open, so the toggle knows whether to show or dismiss it.
         */
        private boolean expanded;

        /**
         * Either a pixel width or one of the WRAP_CONTENT / MATCH_PARENT sentinels; draw switches
         * on it to choose the indicator width.
         */
        private int indicatorWidth;

        IndicatorLayout(Context context) {
            super(context);
            // A LinearLayout with no background skips its own draw pass by default, and the
            // overridden draw would then never run.
            setWillNotDraw(false);

            // 水平
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            indicatorPaint.setColor(tabIndicatorColor);
            indicatorPaint.setStrokeWidth(tabIndicatorHeight);

            dividerPaint.setColor(bottomLineColor);
            dividerPaint.setStrokeWidth(bottomLineHeight);

            tabContainer = new LinearLayout(context);
            toggleButton = new ImageView(context);

            toggleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
            // Padding and the margin below are raw pixels, not density-scaled.
            toggleButton.setPadding(12, 12, 12, 12);
            toggleButton.setVisibility(VISIBLE);
            // Alternates between opening and closing the popup, swapping the button image to match
            // the expanded state.
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        expanded = false;
                        toggleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else {
                        expanded = true;
                        toggleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_show));
                        if (popupWindow != null && !popupWindow.isShowing()) {

                            // With MATCH_PARENT the popup matches this tab layout's width and
                            // wraps its grid's height; a positive popupHeight gives a fixed height
                            // instead.
                            if (popupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (popupHeight > 0) {
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(popupHeight);
                            }

                            // The popup is anchored below this row, and the adapter is refreshed
                            // so the grid reflects the current tabs and selection.
                            popupWindow.showAsDropDown(IndicatorLayout.this);
                            popupWindow.notifyAdapterChanged();
                        }
                    }
                }
            });


            // Resets the toggle when the popup closes by any route, including a grid item click,
            // so the next press opens it again.
            if (popupWindow != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        expanded = false;
                        toggleButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                });
            }

            // The strip gets weight 1 with width 0, so it takes all space the wrap-content toggle
            // button leaves.
            LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            addView(tabContainer, lp);

            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 0, 6, 0);

            addView(toggleButton, lp);
        }

        /**
         * A 300 ms animation from 0 to 1. Each frame stores the fraction and requests a redraw. On
         * end, fromPosition becomes toPosition, so later draws rest on the target tab instead of
         * sliding again.
         */
        private void createAnimator() {

            animator = new ValueAnimator();
            animator.setFloatValues(0, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedFraction = animation.getAnimatedFraction();
                    ViewCompat.postInvalidateOnAnimation(IndicatorLayout.this);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fromPosition = toPosition;

                }
            });
        }

        /**
         * Restarts the slide when either index has a strip view. A running animation is ended
         * first, so its end listener commits the previous target. The two views are captured just
         * before start. onLayout also calls this, and after an ended slide from equals to, so the
         * replay lands straight on the target.
         */
        private void updateIndicator() {
            if ((fromPosition >= 0 && fromPosition < tabContainer.getChildCount()) || (toPosition >= 0 && toPosition < tabContainer.getChildCount())) {

                if (animator == null) {
                    createAnimator();
                }

                if (animator != null && animator.isRunning()) {
                    animator.end();
                }

                if (animator != null && !animator.isRunning()) {
                    selectedView = tabContainer.getChildAt(fromPosition);
                    targetView = tabContainer.getChildAt(toPosition);

                    animator.start();
                }

            }
        }

        /**
         * In popup mode this is at most popupFirstIndex, since only those tabs get strip views.
         */
        int getTabCount() {
            return tabContainer.getChildCount();
        }

        /**
         * The argument is unused; draw reads tabIndicatorMode directly, so a redraw is enough.
         */
        void invalidateIndicator(int position) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * Requires both indices to have strip views; otherwise the call changes nothing and the
         * indicator stays where it was.
         */
        void moveIndicator(int fromPosition, int toPosition, int width) {
            if (fromPosition >= 0 && fromPosition < tabContainer.getChildCount() && toPosition >= 0 && toPosition < tabContainer.getChildCount()) {
                if (animator == null) {
                    createAnimator();
                }

                if (animator != null && animator.isRunning()) {
                    animator.end();
                }

                if (animator != null && !animator.isRunning()) {
                    this.fromPosition = fromPosition;
                    this.toPosition = toPosition;

                    this.indicatorWidth = width;

                    updateIndicator();
                }

            }
        }

        void addTabView(View view, LayoutParams lp) {
            tabContainer.addView(view, lp);
        }

        void setHideButtonVisible(boolean visible) {
            if (visible) {
                toggleButton.setVisibility(VISIBLE);

            } else {
                toggleButton.setVisibility(GONE);
            }
        }

        /**
         * Safe to call before the popup exists; it does nothing in that case.
         */
        void notifyPopupChanged() {
            if (popupWindow != null) {
                popupWindow.notifyAdapterChanged();
            }
        }

        /**
         * The outer setter updates tabIndicatorColor first, because setIndicatorVisible(true)
         * later resets the paint from that field.
         */
        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * Hides the indicator by painting it transparent, so its position is still tracked. The
         * parameter means visible.
         */
        void setIndicatorVisible(boolean expanded) {
            if (expanded) {
                indicatorPaint.setColor(tabIndicatorColor);
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                indicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        void removeAllTabViews() {
            tabContainer.removeAllViews();
        }

        void setIndicatorHeight(int height) {
            indicatorPaint.setStrokeWidth(height);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * For WRAP_CONTENT or MATCH_PARENT, stores the full or content width in pixels of the
         * selected TabView, when one is selected past index 0; otherwise the previous value stays.
         * A positive len is stored directly, and other values leave it unchanged.
         */
        void setIndicatorWidth(int len) {
            switch (len) {

                case LayoutParams.WRAP_CONTENT:

                    if (selectedPosition > 0 && selectedPosition < tabs.size() && tabs.get(selectedPosition).getTabView() != null) {
                        indicatorWidth = tabs.get(selectedPosition).getTabView().getWidth();
                    }
                    break;

                case LayoutParams.MATCH_PARENT:
                    if (selectedPosition > 0 && selectedPosition < tabs.size() && tabs.get(selectedPosition).getTabView() != null) {
                        indicatorWidth = tabs.get(selectedPosition).getTabView().getContentWidth();
                    }
                    break;
                default:
                    if (len > 0) {
                        indicatorWidth = len;
                    }
                    break;
            }

            updateIndicator();
        }

        @Override
        public void draw(Canvas canvas) {
            // Children are drawn first, so the indicator and bottom line appear on top of the tab
            // views.
            super.draw(canvas);
            if (!tabIndicatorVisible) {
                return;
            }

            int oldWidth = 0;
            int newWidth = 0;

            // When both ends are TabViews the width rule applies: WRAP_CONTENT uses the whole tab
            // width, MATCH_PARENT uses the wider of title and icon, and a positive value is used
            // as a fixed width.
            if (selectedView instanceof TabView && targetView instanceof TabView) {
                switch (indicatorWidth) {
                    // wrap content
                    case LayoutParams.WRAP_CONTENT:
                        if (selectedView != null) {
                            oldWidth = selectedView.getWidth();
                        }
                        if (targetView != null) {
                            newWidth = targetView.getWidth();
                        }
                        break;

                    // match parent
                    case LayoutParams.MATCH_PARENT:
                        if (selectedView != null) {
                            oldWidth = ((TabView) selectedView).getContentWidth();
                        }
                        if (targetView != null) {
                            newWidth = ((TabView) targetView).getContentWidth();
                        }
                        break;
                    default:
                        if (indicatorWidth > 0) {
                            oldWidth = indicatorWidth;
                            newWidth = indicatorWidth;
                        }
                        break;
                }
            } else if (selectedView instanceof TabView || targetView instanceof TabView) {
                oldWidth = indicatorWidth;
                newWidth = indicatorWidth;
            } else {

                // selectedView和targetView都不是TabView的情况下进入这个逻辑
                if (fromPosition >= 0 && fromPosition < tabs.size() && tabs.get(fromPosition).getCustomWidth() > 0) {
                    oldWidth = tabs.get(fromPosition).getCustomWidth();

                } else {
                    oldWidth = selectedView == null ? 0 : selectedView.getWidth();
                }

                if (toPosition >= 0 && toPosition < tabs.size() && tabs.get(toPosition).getCustomWidth() > 0) {
                    newWidth = tabs.get(toPosition).getCustomWidth();

                } else {
                    newWidth = targetView == null ? 0 : targetView.getWidth();
                }
            }

            // Centres the bar within each tab when the bar is narrower than the tab. Example: tab
            // left 100, width 200, bar width 80 gives left 160 and right 240. A bar as wide as the
            // tab or wider uses the tab's own edges.
            if (selectedView != null) {
                if (selectedView.getWidth() > oldWidth) {
                    selectedLeft = selectedView.getLeft() + (selectedView.getWidth() - oldWidth) / 2;
                    selectedRight = selectedView.getRight() - (selectedView.getWidth() - oldWidth) / 2;
                } else {
                    selectedLeft = selectedView.getLeft();
                    selectedRight = selectedView.getRight();
                }
            }

            if (targetView != null) {
                if (targetView.getWidth() > newWidth) {
                    targetLeft = targetView.getLeft() + (targetView.getWidth() - newWidth) / 2;
                    targetRight = targetView.getRight() - (targetView.getWidth() - newWidth) / 2;
                } else {
                    targetLeft = targetView.getLeft();
                    targetRight = targetView.getRight();
                }
            }


            // Interpolates each edge by the animation fraction. Example: selectedLeft 160,
            // targetLeft 400, fraction 0.5 gives an offset of 120 and newLeft 280 when moving
            // right. The direction comes from comparing indices, since the offsets are absolute
            // values.
            int offsetLeft = (int) (Math.abs(selectedLeft - targetLeft) * animatedFraction);
            int offsetRight = (int) (Math.abs(selectedRight - targetRight) * animatedFraction);

            final int newLeft;
            final int newRight;

            if (toPosition > fromPosition) {
                newLeft = selectedLeft + offsetLeft;
                newRight = selectedRight + offsetRight;

            } else if (toPosition < fromPosition) {
                newLeft = selectedLeft - offsetLeft;
                newRight = selectedRight - offsetRight;
            } else {
                newLeft = targetLeft;
                newRight = targetRight;
            }

            indicatorStart = newLeft;
            indicatorEnd = newRight;

            // Nothing is drawn for a negative start or a span of zero or less, for example before
            // any view has been captured.
            if (indicatorStart >= 0 && indicatorEnd > indicatorStart) {

                float top = getHeight() - tabIndicatorHeight;

                // Mode 0 places the bar at getTop(); mode 1 and any other value place it flush
                // with the bottom edge.
                switch (tabIndicatorMode) {
                    // top
                    case 0:
                        top = getTop();
                        break;
                    // bottom
                    case 1:
                        top = getHeight() - tabIndicatorHeight;
                        break;
                    default:
                        break;
                }

                canvas.drawRect(indicatorStart, top, indicatorEnd, top + tabIndicatorHeight, indicatorPaint);
            }

            // The line is split into two rectangles so it runs on both sides of the indicator and
            // leaves a gap beneath it.
            if (bottomLineVisible) {
                canvas.drawRect(getLeft(), getBottom() - bottomLineHeight, indicatorStart, getBottom(), dividerPaint);
                canvas.drawRect(indicatorEnd, getBottom() - bottomLineHeight, getRight(), getBottom(), dividerPaint);
            }

        }


        /**
         * Child bounds are only valid after layout, so the indicator is recomputed here whenever
         * tabs are laid out or resized.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateIndicator();
        }

    }

    /**
     * Non-focusable dropdown whose only content is a grid of the tabs from popupFirstIndex on; a
     * cell click selects that tab and closes the popup.
     */
    private class TabPopupWindow extends PopupWindow {

        private PopupAdapter adapter;
        private GridView gridView;

        private TabPopupWindow(Context context) {
            super();


            gridView = new GridView(context);

            setFocusable(false);
            setOutsideTouchable(false);
            adapter = new PopupAdapter();

            gridView.setAdapter(adapter);

            setContentView(gridView);

            // Scrolls the grid to the selection only when the selected index lies in the popup
            // range.
            if (selectedPosition - popupFirstIndex >= 0) {
                gridView.setSelection(selectedPosition - popupFirstIndex);
            }

        }

        void notifyAdapterChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }


        /**
         * Accepts a fixed count or GridView.AUTO_FIT, which initPopupWindow passes together with a
         * column width.
         */
        void setColumnCount(int count) {
            gridView.setNumColumns(count);
        }


        void setPopupBackground(Drawable drawable) {
            setBackgroundDrawable(drawable);
        }

        void setColumnWidth(int columnWidth) {
            gridView.setColumnWidth(columnWidth);
        }

        /**
         * Maps each grid position to a tab index by adding popupFirstIndex, so position 0 is the
         * first tab that has no strip view.
         */
        private class PopupAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                // Outside popup mode, or when popupFirstIndex exceeds the tab count, the grid is
                // empty. Example: 10 tabs with first index 4 give 6 cells.
                return tabs != null && tabs.size() >= popupFirstIndex && tabMode == 2 ? tabs.size() - popupFirstIndex : 0;
            }

            @Override
            public Object getItem(int position) {
                final int index = (int) getItemId(position);
                return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
            }

            @Override
            public long getItemId(int position) {
                return popupFirstIndex + position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The cell is highlighted when its tab index equals selectedPosition.
                boolean selected = getItemId(position) == selectedPosition;

                View view = null;
                final Tab tab = (Tab) getItem(position);

                if (tab == null) {
                    view = null;

                } else {
                    // Grid cells are recycled between tabs, so no Tab keeps a reference to one,
                    // and setSelectedTab does not touch a cell that may now show another tab.
                    tab.setTabView(null);

                    if (convertView == null) {
                        view = new TabView(getContext());
                    } else {
                        view = convertView;
                    }

                    ((TabView) view).updateContent(tab.getText(), tab.getIcon());
                    ((TabView) view).setSelected(selected);

                    // Every cell fills its column width, and its height is fixed to
                    // popupRowHeight.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    lp.height = popupRowHeight;

                    view.setLayoutParams(lp);

                    // Selects with flag 1, keeps the grid scrolled to the chosen cell, then
                    // dismisses; the dismiss listener resets the toggle button.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectedTab((int) getItemId(position), 1);
                            gridView.requestFocus();
                            gridView.setSelection(position);
                            dismiss();
                        }
                    });
                }

                return view;
            }
        }
    }

    /**
     * Data for one tab, read by the layout when views are built and drawn. Either customView, or
     * text and icon, defines the strip view.
     */
    public static class Tab {

        /**
         * Set only by addTab for generated views and cleared before each rebuild; setSelectedTab
         * uses it to mark selection.
         */
        private TabView tabView;

        public CharSequence text;

        public Drawable icon;

        /**
         * Pixel width used in mode 1 when positive; otherwise tabWidth is used.
         */
        public int fixedWidth;

        /**
         * Layout weight used in mode 0 when positive; otherwise the weight is 1.
         */
        public float weight;

        public View customView;

        /**
         * Indicator width used by draw when neither end of a slide is a TabView.
         */
        public int customWidth;

        private void setTabView(TabView tabView) {
            this.tabView = tabView;
        }

        private TabView getTabView() {
            return tabView;
        }

        public CharSequence getText() {
            return text;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getFixedWidth() {
            return fixedWidth;
        }

        public float getWeight() {
            return weight;
        }

        public View getCustomView() {
            return customView;
        }

        public int getCustomWidth() {
            return customWidth;
        }
    }

    /**
     * Generated tab view holding an optional title and icon in the order set by tabIconMode, with
     * widths clamped by tabMinWidth and tabMaxWidth.
     */
    private class TabView extends LinearLayout {

        private TextView titleView;

        private ImageView iconView;

        private TabView(Context context) {
            super(context);
            int paddingTop = 0;
            int paddingBottom = 0;
            // Padding is read once at construction, so padding changes reach tabs only through the
            // rebuild in setTabPadding.
            setPadding(tabPaddingLeft, paddingTop, tabPaddingRight, paddingBottom);

        }

        /**
         * Returns the wider of title and icon rather than their sum. Example: title 60 and icon 24
         * give 60, even when they sit side by side. A child that has not been laid out counts as
         * 0.
         */
        int getContentWidth() {
            int width = 0;
            int titleWidth = 0;
            int iconWidth = 0;

            if (titleView != null) {
                titleWidth = titleView.getWidth();

            }

            if (iconView != null) {
                iconWidth = iconView.getWidth();
            }

            width = Math.max(titleWidth, iconWidth);
            return width;
        }

        /**
         * Children are created lazily and hidden rather than removed when their content is empty
         * or null. A view is added only if it is not already a child, so the order is fixed by the
         * icon mode in force on the first call.
         */
        void updateContent(CharSequence title, Drawable icon) {
            setGravity(Gravity.CENTER);


            if (!TextUtils.isEmpty(title)) {
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    titleView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    // Gives the title a generated id.
                    titleView.setId(UUID.randomUUID().hashCode());
                    titleView.setGravity(Gravity.CENTER);
                }

                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            } else {
                if (titleView != null) {
                    titleView.setVisibility(GONE);
                }
            }


            if (icon != null) {
                if (iconView == null) {
                    iconView = new ImageView(getContext());
                }

                iconView.setImageDrawable(icon);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setVisibility(VISIBLE);
            } else {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
            }

            if (tabBackground != null) {
                setBackgroundDrawable(tabBackground);
            }

            // The colour state list makes the title colour follow the selected state forwarded in
            // setSelected.
            if (titleView != null && tabTextColors != null) {
                titleView.setTextColor(tabTextColors);
            }

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            switch (tabIconMode) {
                // icon above title
                case 0:
                    setOrientation(VERTICAL);

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconParams.setMargins(0, 0, 0, tabIconInternal);
                        addView(iconView, iconParams);
                    }

                    if (titleView != null && indexOfChild(titleView) < 0) {
                        addView(titleView, titleParams);
                    }

                    break;

                // icon below title
                case 1:
                    setOrientation(VERTICAL);
                    if (titleView != null && indexOfChild(titleView) < 0) {
                        addView(titleView, titleParams);
                    }

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconParams.setMargins(0, tabIconInternal, 0, 0);
                        addView(iconView, iconParams);
                    }

                    break;

                // icon left of title
                case 2:
                    setOrientation(HORIZONTAL);

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconParams.setMargins(0, 0, tabIconInternal, 0);
                        addView(iconView, iconParams);
                    }
                    if (titleView != null && indexOfChild(titleView) < 0) {
                        addView(titleView, titleParams);
                    }
                    break;

                // icon right of title
                case 3:
                    setOrientation(HORIZONTAL);

                    if (titleView != null && indexOfChild(titleView) < 0) {
                        addView(titleView, titleParams);
                    }

                    if (iconView != null && indexOfChild(iconView) < 0) {
                        iconParams.setMargins(tabIconInternal, 0, 0, 0);
                        addView(iconView, iconParams);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Widens or narrows the tab to fit tabMinWidth and tabMaxWidth, then measures again at
         * that width. It does nothing when neither limit is set, or when both are set with min
         * above max. Example: measured 40 with min 64 gives a second measure at exactly 64 in the
         * original mode.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (tabMinWidth <= 0 && tabMaxWidth <= 0 || tabMinWidth > 0 && tabMaxWidth > 0 && tabMinWidth > tabMaxWidth) {
                return;
            }

            int width = getMeasuredWidth();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            if (tabMinWidth > 0 && width < tabMinWidth) {
                width = tabMinWidth;
            }

            if (tabMaxWidth > 0 && width > tabMaxWidth) {
                width = tabMaxWidth;
            }

            if (width > 0) {
                switch (tabIconMode) {
                    case 0:
                    case 1:
                        if (titleView != null) {

                            if (tabMaxWidth > 0) {
                                titleView.setMaxWidth(tabMaxWidth);
                            }

                            if (tabMinWidth > 0) {
                                titleView.setMinWidth(tabMinWidth);

                            }
                        }
                        break;

                    // Side-by-side layouts subtract the icon's measured width from the limits
                    // given to the title. Example: max 200 with a 24-pixel icon gives a title max
                    // of 176.
                    case 2:
                    case 3:
                        if (titleView != null) {
                            if (iconView != null && iconView.getMeasuredWidth() > 0) {
                                if (tabMaxWidth > 0) {
                                    titleView.setMaxWidth(tabMaxWidth - iconView.getMeasuredWidth());
                                }

                                if (tabMinWidth > 0) {
                                    titleView.setMinWidth(tabMinWidth - iconView.getMeasuredWidth());
                                }
                            } else {
                                if (tabMaxWidth > 0) {
                                    titleView.setMaxWidth(tabMaxWidth);
                                }

                                if (tabMinWidth > 0) {
                                    titleView.setMinWidth(tabMinWidth);
                                }


                            }
                        }
                        break;
                }


                super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode), heightMeasureSpec);
            }

        }


        /**
         * Forwards selection to the title and icon only, so their state lists react; the TabView's
         * own selected state is not changed.
         */
        @Override
        public void setSelected(boolean selected) {
            if (titleView != null) {
                titleView.setSelected(selected);
            }

            if (iconView != null) {
                iconView.setSelected(selected);
            }
        }
    }

    /**
     * Sets the pager's current item when a tab is selected. The pager is held weakly, so the
     * listener does not keep it alive; once it has been collected, selections are ignored.
     */
    public static class ViewPagerTabSelectionListener implements OnTabSelectionListener {

        private final WeakReference<ViewPager> viewPagerRef;

        public ViewPagerTabSelectionListener(ViewPager viewPager) {
            this.viewPagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void onTabSelected(Tab tab, int position) {
            if (viewPagerRef != null && viewPagerRef.get() != null) {
                viewPagerRef.get().setCurrentItem(position);
            }
        }
    }

    /**
     * Records the last two scroll states of the pager, so only page changes that a user drag
     * caused move the tab selection.
     */
    public static class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<MtTabLayout> layoutRef;
        private int previousState;
        private int currentState;
        private int pendingState = -1;

        public ViewPagerPageChangeListener(MtTabLayout tabLayout) {
            this.layoutRef = new WeakReference<>(tabLayout);
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // The previous state is shifted down before storing the new one, so onPageSelected can
            // test the transition from dragging to settling.
            previousState = currentState;
            currentState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (layoutRef != null && layoutRef.get() != null) {
                MtTabLayout tabLayout = layoutRef.get();
                // only a page change caused by dragging moves the tab selection
                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_SETTLING) {
                    // setCurrentItem from a tab click settles without a drag, so it does not call
                    // setSelectedTab again; flag 2 marks a drag-driven selection.
                    tabLayout.setSelectedTab(position, 2);
                }
            }
        }
    }

    /**
     * Called with the selected tab and its index after the views have been updated.
     */
    public interface OnTabSelectionListener {
        void onTabSelected(Tab tab, int position);
    }

    /**
     * Receives the same tab and index together with the origin flag: 0 from code or a re-measure,
     * 1 from a click, 2 from a ViewPager drag.
     */
    public interface OnTabSelectionExtraListener {
        void onTabSelectedWithFlag(Tab tab, int position, int flag);
    }

}
