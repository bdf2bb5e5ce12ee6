/*
 * A vertical layout with an optional title and a single-choice GridView of text labels taken from
 * SelectorData. The constructor reads title size, title color and column count, and builds the
 * grid without attaching it. setData clears the children, adds the title if the group has one,
 * binds an adapter (its own GridAdapter if data has none), attaches the grid, and routes item
 * clicks to data.listener. Each cell is a GridItemView styled from the outer data, which writes
 * default background, text color and height back into that data object, so later cells reuse them.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

public class MtGridSelector extends LinearLayout {

    /**
     * Kept across setData calls and reused rather than recreated.
     */
    private TextView titleView = null;
    private SelectorData data = null;
    private Context context = null;
    private GridView gridView = null;
    private int titleColor;
    private float titleSize;
    /**
     * Read with a default of 4.
     */
    private int columnCount;

    public MtGridSelector(Context context) {
        this(context, null);
    }

    public MtGridSelector(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MtGridSelector(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MtGridSelector, defStyle, 0);
        readAttributes(a);
        a.recycle();

        // The grid is created here but only added as a child in setData.
        initGrid();
    }

    private void initGrid() {
        this.setOrientation(LinearLayout.VERTICAL);

        gridView = new GridView(context);
        gridView.setNumColumns(columnCount);
        // The spacing values are raw pixels.
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
    }

    private void readAttributes(TypedArray a) {
        titleSize = a.getDimensionPixelSize(R.styleable.MtGridSelector_title_textSize,
                getResources().getDimensionPixelSize(R.dimen.commonui_text_size_h5));
        titleColor = a.getColor(R.styleable.MtGridSelector_title_color,
                ContextCompat.getColor(getContext(), R.color.commonui_title_color));
        columnCount = a.getColor(R.styleable.MtGridSelector_column_count, 4);
    }

    public SelectorData getData() {
        return data;
    }

    public void setData(SelectorData data) {
        // Null data or a null group is ignored, and the previous content stays.
        if (data == null || data.group == null) {
            return;
        }
        this.data = data;
        // All children are removed so the title appears only when the current group has one; the
        // grid is re-added below.
        removeAllViews();

        if (!TextUtils.isEmpty(this.data.group.title)) {
            if (titleView == null) {
                titleView = new TextView(getContext());
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setGravity(Gravity.CENTER);
            }
            titleView.setText(this.data.group.title);

            // A size of 0 or less keeps the TextView's default text size.
            if (titleSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            try {
                titleView.setTextColor(titleColor);
            } catch (Exception ignore) {
            }

            if (indexOfChild(titleView) < 0) {
                addView(titleView);
            }
        }

        // GridAdapter is created only when the caller supplied no adapter, and it is stored back
        // into data so later setData calls reuse it.
        if (this.data.adapter == null) {
            this.data.adapter = new GridAdapter();
        }

        this.data.adapter.bindData(this.data);
        gridView.setAdapter(this.data.adapter);
        // Notifies after setAdapter so the grid redraws even when the same adapter instance is
        // rebound.
        this.data.adapter.notifyDataSetChanged();

        if (indexOfChild(gridView) < 0) {
            LinearLayout.LayoutParams gvLP =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addView(gridView, gvLP);
        }
        // Replaced on every call. The group index reported is always 0, and the position is the
        // item index.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Focus from touch plus setSelection marks the tapped cell as selected.
                gridView.requestFocusFromTouch();
                gridView.setSelection(position);
                if (MtGridSelector.this.data.listener != null) {
                    MtGridSelector.this.data.listener.onItemSelected(0, position);
                }
            }
        });
    }

    private class GridAdapter extends SelectorAdapter {

        /**
         * Set by bindData and used for counts and labels; cell styling reads MtGridSelector's data
         * field instead.
         */
        SelectorData data;

        /**
         * Returns null for a missing group, missing items or an out-of-range index; getCount and
         * getItemId apply the same checks and return 0.
         */
        public String getLabel(int index) {
            if (data == null || data.group == null) {
                return null;
            }
            if (data.group.items == null) {
                return null;
            }
            if (index < 0 || index >= data.group.items.size()) {
                return null;
            }
            return data.group.items.get(index);
        }

        @Override
        void bindData(SelectorData data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            if (data == null || data.group == null) {
                return 0;
            }
            if (data.group.items == null) {
                return 0;
            }
            return data.group.items.size();
        }

        @Override
        public Object getItem(int i) {
            return getLabel(i);
        }

        @Override
        public long getItemId(int i) {
            if (data == null || data.group == null) {
                return 0;
            }
            if (data.group.items == null) {
                return 0;
            }
            if (i < 0 || i >= data.group.items.size()) {
                return 0;
            }
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (getLabel(i) == null) {
                return null;
            }

            View gridItemView = view;
            // Reuses the recycled view, which is expected to be a GridItemView from an earlier
            // call.
            if (gridItemView == null) {
                gridItemView = new GridItemView(context);
            }
            ((GridItemView) gridItemView).bindLabel(getLabel(i));
            return gridItemView;
        }
    }

    private class GridItemView extends LinearLayout {
        private TextView labelView;

        private GridItemView(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
        }

        @SuppressWarnings("deprecation")
        void bindLabel(CharSequence label) {
            // data here is the outer MtGridSelector's field.
            if (label == null || data == null) {
                return;
            }

            if (labelView == null) {
                labelView = new TextView(getContext());
                labelView.setSingleLine(true);
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                labelView.setGravity(Gravity.CENTER);
            }
            labelView.setText(label);

            // A size of 0 or less uses the default dimension in px. Otherwise setTextSize(float)
            // treats the value as sp.
            if (data.textSize <= 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.commonui_text_size_h5));
            } else {
                labelView.setTextSize(data.textSize);
            }

            // Defaults are written back into data, so they persist for every later cell and
            // setData call.
            if (data.itemBackground <= 0) {
                data.itemBackground = R.drawable.commonui_gridselector_item_background;//默认背景,使用方可以自行设置
            }
            // mutate gives each cell its own drawable state instead of sharing one across cells.
            setBackground(ContextCompat.getDrawable(getContext(), data.itemBackground).mutate());

            if (data.textColor == null) {
                data.textColor = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);//默认文字可以用的颜色
            }
            labelView.setTextColor(data.textColor);

            if (data.itemHeight <= 0) {
                data.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
            }
            // AbsListView.LayoutParams is used because the cell's parent is the GridView; the
            // height is truncated to int.
            AbsListView.LayoutParams itemViewLP = (AbsListView.LayoutParams) getLayoutParams();
            if (itemViewLP == null) {
                itemViewLP = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) data.itemHeight);
            } else {
                itemViewLP.height = (int) data.itemHeight;
            }

            setLayoutParams(itemViewLP);
            // The label is added once; later bindings only update its text and style.
            if (indexOfChild(labelView) < 0) {
                addView(labelView);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // Passes the selected state to the label so its color state list follows it.
            super.setSelected(selected);
            if (labelView != null) {
                labelView.setSelected(selected);
            }
        }
    }
}
