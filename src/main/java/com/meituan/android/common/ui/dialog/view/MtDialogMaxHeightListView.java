/*
 * A ListView whose height is capped at 264 dp: onMeasure swaps the parent's height spec for an
 * AT_MOST spec of that size, so the list fits its rows up to the cap and scrolls beyond it.
 */
package com.meituan.android.common.ui.dialog.view;

import android.content.Context;
import android.widget.ListView;

import com.meituan.android.common.ui.dimen.DensityUtils;

public class MtDialogMaxHeightListView extends ListView {

    private Context context;


    public MtDialogMaxHeightListView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 264),
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
