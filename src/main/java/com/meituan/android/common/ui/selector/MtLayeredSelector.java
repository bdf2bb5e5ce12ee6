/*
 * A vertical layout filled by an MtTabSelector, plus a PopupWindow that accepts outside touches
 * and whose height follows contentHeight. setData hands the data to the tab selector only when
 * there is exactly one content view per group item.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

public class MtLayeredSelector extends LinearLayout {

    private PopupWindow popup;
    /**
     * Default of 400 px; setContentHeight keeps the popup height in step with it.
     */
    private int contentHeight = 400;
    private List<View> contentViews;
    private MtTabSelector tabSelector;

    public MtLayeredSelector(Context context) {
        this(context, null);
    }

    public MtLayeredSelector(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MtLayeredSelector(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initViews();
    }

    private void initViews() {

        setOrientation(LinearLayout.VERTICAL);

        popup = new PopupWindow();
        popup.setHeight(contentHeight);
        popup.setOutsideTouchable(true);

        tabSelector = new MtTabSelector(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(tabSelector, lp);
    }

    public void setContentHeight(int height) {
        contentHeight = height;
        popup.setHeight(contentHeight);
    }

    public void setData(SelectorData data, List<View> contentViews) {
        // Any null part or a size mismatch returns silently and keeps the previous data and views;
        // for example, 3 items with 2 views changes nothing.
        if (data == null) {
            return;
        }
        if (contentViews == null) {
            return;
        }
        if (data.group == null) {
            return;
        }
        if (data.group.items == null) {
            return;
        }
        if (data.group.items.size() != contentViews.size()) {
            return;
        }

        tabSelector.setData(data);
        this.contentViews = contentViews;
    }
}
