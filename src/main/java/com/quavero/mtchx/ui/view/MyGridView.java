/*
 * A GridView that measures itself tall enough to show every row instead of scrolling, which suits
 * placing it inside another scrolling container.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        // With AT_MOST, the grid takes the full height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//展开全部内容，使高度随item自适应
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
