/*
 * Shows a fixed promotion layout over a fixed background by inflating that layout into itself.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.common.ui.R;

public class SalesPromotionView extends FrameLayout {

    private View promotionView;

    public SalesPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    private void inflateView() {
        setBackgroundResource(R.drawable.commonui_sale_promotion_background);
        // With a non-null root the layout is attached as a child, and the returned view is this
        // container itself.
        promotionView = LayoutInflater.from(getContext()).inflate(
                R.layout.commonui_sales_promotion_layout, this);
    }
}
