/*
 * Shows a horizontally scrolling strip of tabs built from a list of TabItem models.
 * setTabTipsModelList stores the list, and rebuildTabs then clears and refills an inner horizontal
 * LinearLayout. Each entry becomes either the item's own custom view or a fixed-size text tab with
 * an optional trailing arrow. Looks are read from XML attributes once in the constructor, with
 * built-in defaults for anything unset. The click and expose listeners are read only when tabs are
 * clicked or built, so an expose listener must be set before the list to get its callbacks.
 */
package com.meituan.android.common.ui.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的tab
 * 支持自定义view与以下属性:
 *     <item name="colorTextDefault">#666666</item>
 *     <item name="colorTextSelected">#06c1ae</item>
 *     <item name="drawableExtend">@drawable/commonui_tab_tips_extend</item>
 *     <item name="drawableExtendBack">@drawable/commonui_tab_tips_extend_back</item>
 *     <item name="drawableExtendSelect">@drawable/commonui_tab_tips_select_extend</item>
 *     <item name="drawableExtendSelectBack">@drawable/commonui_tab_tips_select_extend_back</item>
 *     <item name="android:textSize">@dimen/commonui_tab_tips_text_size</item>
 */
public class TabTipsLayout extends HorizontalScrollView {


    /**
     * When customView is non-null it is shown in place of a text tab, and text and showArrow are
     * then not read.
     */
    public static class TabItem {
        public View customView;
        // 展示文本(必选)和小尾巴(可选)
        public String text;
        public boolean showArrow;

    }

    private Resources resources;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor with that
     * instance's display density; dpToPx reads it.
     */
    private static float density;
    private String colorTextDefault;
    private String colorTextSelected;
    private Drawable drawableExtend;
    private Drawable drawableExtendBack;
    private Drawable drawableExtendSelect;
    private Drawable drawableExtendSelectBack;
    /**
     * Tab views in model order, without the trailing spacer, so index i here matches index i in
     * the model list even though the container holds one more child.
     */
    private List<View> viewList;
    private List<TabItem> tabTipsModelList;
    private LinearLayout container;
    private TabClickListener tabClickListener;
    private ExposeListener exposeListener;
    private float textSize;


    public interface TabClickListener {
        void onTabClick(TabItem tabItem, int index);
    }

    public interface ExposeListener {
        /**
         * Called once per tab during every rebuild, right after that view is added, with the same
         * index its click listener will report.
         */
        void onItemExposed(ViewGroup container, View view, TabItem tabItem, int index);
    }


    public TabTipsLayout(Context context) {
        this(context, null);
    }

    public TabTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Truncates toward zero: with density 2.75, dpToPx(10) is 27.5, cast to 27.
     */
    private int dpToPx(int dp) {
        return (int) (dp * density);
    }

    private View prepareIconItem(final TabItem item) {
        // The custom view's own layout params are replaced, giving it wrap-content size, a 10dp
        // right gap and vertical centring like the text tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, dpToPx(10), 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        View customView = item.customView;
        customView.setLayoutParams(layoutParams);
        return customView;
    }

    private void rebuildTabs() {
        // Old views and the view list are cleared first, so a second call replaces the tabs
        // instead of appending after them.
        container.removeAllViews();
        viewList.clear();
        for (int i = 0; i < tabTipsModelList.size(); i++) {
            final TabItem item = tabTipsModelList.get(i);
            View tabView;
            if (item.customView != null) {
                tabView = prepareIconItem(item);
                container.addView(tabView);
            } else {
                tabView = createTextItem(item);
                container.addView(tabView);
            }
            viewList.add(tabView);
            // Copies the loop counter into a final local so each click listener reports its own
            // tab's position.
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(item, index);
                    }
                }
            });
            if (exposeListener != null) {
                exposeListener.onItemExposed(container, tabView, item, i);
            }
        }
        // A 16dp spacer is added after the last tab only when at least one tab exists, leaving
        // blank room at the scrolled end inside the container's 15dp margin.
        if (container.getChildCount() > 0) {
            Context context = container.getContext();
            Space space = new Space(context);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(dpToPx(16), LayoutParams.MATCH_PARENT);
            space.setLayoutParams(layoutparams);
            container.addView(space);
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        resources = getResources();
        density = resources.getDisplayMetrics().density;
        // Attributes come only from the XML attribute set, with no default style; anything unset
        // is filled in after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TabTipsLayout);

        //初始化颜色
        colorTextDefault = typedArray.getString(R.styleable.TabTipsLayout_colorTextDefault);
        colorTextSelected = typedArray.getString(R.styleable.TabTipsLayout_colorTextSelected);
        //初始化drawable
        //箭头
        drawableExtend = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtend);
        //选中状态下背景
        drawableExtendSelectBack = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelectBack);
        //选中状态下的箭头
        drawableExtendSelect = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendSelect);
        //正常状态下的背景
        drawableExtendBack = typedArray.getDrawable(R.styleable.TabTipsLayout_drawableExtendBack);
        // Read as a pixel dimension, which is why createTextItem applies it with COMPLEX_UNIT_PX
        // rather than as sp.
        textSize = typedArray.getDimension(R.styleable.TabTipsLayout_android_textSize, resources.getDimension(R.dimen.commonui_tab_tips_text_size));
        typedArray.recycle();
        //填充默认值
        colorTextDefault = colorTextDefault == null ? "#666666" : colorTextDefault;
        colorTextSelected = colorTextSelected == null ? "#06C1AE" : colorTextSelected;
        //箭头
        drawableExtend = drawableExtend == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend) : drawableExtend;
        drawableExtendBack = drawableExtendBack == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_extend_back) : drawableExtendBack;
        //选中状态下背景
        drawableExtendSelectBack = drawableExtendSelectBack == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend_back) : drawableExtendSelectBack;
        //选中状态下的箭头
        drawableExtendSelect = drawableExtendSelect == null ? ContextCompat.getDrawable(getContext(), R.drawable.commonui_tab_tips_select_extend) : drawableExtendSelect;
        //背景
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.commonui_white));
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The scroll view's single child wraps its width so it can grow past the screen and be
        // scrolled, with 15dp margins on both sides.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dpToPx(15), 0, dpToPx(15), 0);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
        viewList = new ArrayList<>();
    }

    private void applyExtendDrawable(TabItem model, TextView textView, Drawable baseExtendDrawable) {
        if (model.showArrow) {
            // setCompoundDrawables shows nothing for a drawable without bounds, so a 6 by 4 dp box
            // is set first; the same drawable object is shared by every text tab.
            baseExtendDrawable.setBounds(0, 0, dpToPx(6), dpToPx(4));
            //文本后展示箭头
            textView.setCompoundDrawables(null, null, baseExtendDrawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    private TextView createTextItem(final TabItem tabItem) {
        //绘制文字tab选项。
        final TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Each text tab is a fixed 83 by 32 dp, for example 249 by 96 px at density 3; longer text
        // is cut to one line ending in an ellipsis.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dpToPx(83), dpToPx(32));
        param.setMargins(0, 0, dpToPx(10), 0);
        textView.setLayoutParams(param);
        //强制在一行展示，尽可能的展示完整。
        textView.setSingleLine();
        //尽可能使文字展示完整，必要使用省略号。
        textView.setEllipsize(TextUtils.TruncateAt.END);
        //默认作为没选中的状态
        textView.setTextColor(ColorUtils.parseColor(colorTextDefault, 0));
        textView.setText(tabItem.text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.commonui_tab_tips_textview_bg);
        textView.setCompoundDrawablePadding(dpToPx(4));
        textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        applyExtendDrawable(tabItem, textView, drawableExtend);
        return textView;
    }

    public List<TabItem> getTabTipsModelList() {
        return tabTipsModelList;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setExposeListener(ExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabTipsModelList(List<TabItem> tabTipsModelList) {
        // A null or empty list is ignored, so the previous tabs stay on screen; a non-empty list
        // is kept by reference, not copied.
        if (tabTipsModelList != null && tabTipsModelList.size() != 0) {
            this.tabTipsModelList = tabTipsModelList;
            rebuildTabs();
        }
    }


}
