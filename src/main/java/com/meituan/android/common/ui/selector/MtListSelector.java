/*
 * Lays out one vertical ListView per non-null SelectorData, side by side in a horizontal row with
 * equal weights. Each SelectorData carries its own adapter, which is created as an ItemAdapter if
 * absent. The adapter lists options.titles and renders each title as a ListItemView with an
 * optional icon and a label. Styling comes from the SelectorData, and any missing values are
 * filled with defaults that are written back into it. Tapping a row selects it and reports the
 * column index and row position to that SelectorData's listener.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

import java.util.List;
import java.util.UUID;

public class MtListSelector extends LinearLayout {
    /**
     * Used to build the ListViews and the row views.
     */
    private Context context;
    private List<SelectorData> data;

    public MtListSelector(Context context) {
        this(context, null);
    }

    public MtListSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtListSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout(){
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public List<SelectorData> getData() {
        return data;
    }

    /**
     * A null or empty list is ignored. Otherwise every column is rebuilt from scratch.
     */
    public void setData(List<SelectorData> data) {
        if (data != null && data.size() > 0) {
            this.data = data;
            removeAllViews();
            for (int index = 0; index < this.data.size(); index++) {
                if (this.data.get(index) != null) {
                    // The column index is the position in the list, counting skipped null entries.
                    // For [A, null, B], B reports column 2.
                    final int i = index;
                    final SelectorData item = this.data.get(index);
                    final ListView listView = new ListView(context);
                    // An adapter already stored in the SelectorData is reused and rebound to this
                    // item, so repeated setData calls keep the same adapter object.
                    if (item.adapter == null) {
                        item.adapter = new ItemAdapter();
                    }
                    item.adapter.setItem(item);
                    listView.setAdapter(item.adapter);
                    // Every column uses MATCH_PARENT width with weight 1, so they end up equal.
                    // For three columns in width W, each measures W and then gets its share of W -
                    // 3W, giving W - 2W/3 = W/3.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1f;
                    addView(listView, layoutParams);
                    // Single choice mode makes the list track one checked row per column.
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                            // Requesting focus from touch takes the list out of touch mode, so the
                            // setSelection that follows can show the tapped row as selected.
                            listView.requestFocusFromTouch();
                            listView.setSelection(postion);
                            // Reports the column index i and the row position within that column.
                            if (item.listener != null) item.listener.onItemSelected(i, postion);
                        }
                    });
                }
            }
        }
    }

    private class ItemAdapter extends SelectorAdapter {

        private SelectorData item = null;

        @Override
        void setItem(SelectorData item) {
            this.item = item;
        }

        @Override
        public int getCount() {
            // Returns zero rows whenever the item, its options or its titles are missing.
            return item != null && item.options != null && item.options.titles != null ? item.options.titles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id when it is in range; otherwise the id is 0.
            return item != null && item.options != null && item.options.titles != null && position >= 0 && position < item.options.titles.size() ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (item != null && getItemText(position) != null) {
                // A recycled view is reused and rebound. The cast relies on recycled views coming
                // from this adapter, which only creates ListItemView.
                view = convertView;
                if (view == null) {
                    view = new ListItemView(MtListSelector.this.context);
                }
                ((ListItemView) view).bind(item, getItemText(position));
            }
            return view;
        }

        /**
         * Returns the title at position, or null when the position is out of range or the data is
         * incomplete.
         */
        public String getItemText(int position) {
            return item != null && item.options != null && item.options.titles != null && position >= 0 && position < item.options.titles.size() ? item.options.titles.get(position) : null;
        }

    }

    /**
     * Creates its children lazily and adds each one only if it is not already a child, so a
     * recycled row can be rebound without gaining duplicates.
     */
    private class ListItemView extends LinearLayout {

        private TextView label;
        private ImageView icon;
        private SelectorData item;

        private ListItemView(Context context) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
        }

        void bind(SelectorData item, CharSequence text) {
            if (item != null && text != null) {
                this.item = item;
                if (this.item.showIcon) {
                    if (icon == null) {
                        icon = new ImageView(getContext());
                    }
                    icon.setScaleType(ImageView.ScaleType.CENTER);
                    icon.setBackgroundResource(R.drawable.commonui_listselector_item_icon);
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    if (this.indexOfChild(icon) < 0) {
                        lp.setMargins(0, 0, 0, 0);
                        addView(icon, lp);
                    }
                }
                if (label == null) {
                    label = new TextView(getContext());
                    label.setSingleLine(true);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    // Gives the label a random generated id.
                    label.setId(UUID.randomUUID().hashCode());
                    label.setGravity(Gravity.CENTER);
                }
                label.setText(text);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (this.indexOfChild(label) < 0) {
                    addView(label, lp);
                }
                // When the size is unset, a dimension is applied in pixels. Otherwise
                // setTextSize(float) interprets the value as sp.
                if (this.item.textSize <= 0) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.commonui_text_size_h5));
                } else {
                    label.setTextSize(this.item.textSize);
                }
                // Defaults are written back into the shared SelectorData, so later rows of the
                // same column skip the lookup and use the same resource.
                if (this.item.backgroundResId <= 0) {
                    this.item.backgroundResId = R.drawable.commonui_listselector_item_layered1_background;
                }
                // mutate() keeps this row's drawable state from being shared with other drawables
                // loaded from the same resource.
                setBackground(ContextCompat.getDrawable(getContext(), this.item.backgroundResId).mutate());
                if (this.item.textColor == null) {
                    this.item.textColor = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
                }
                label.setTextColor(this.item.textColor);
                // The height is a float in pixels and is truncated by the int cast below, for
                // example 44.5 becomes 44.
                if (this.item.itemHeight <= 0) this.item.itemHeight = getResources().getDimension(R.dimen.commonui_listselector_item_height);
                // A freshly created row has no params yet. A row that ListView has already laid
                // out holds AbsListView.LayoutParams, whose height is updated in place.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
                if(params == null) {
                    params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) this.item.itemHeight);
                }else{
                    params.height = (int) this.item.itemHeight;
                }
                this.setLayoutParams(params);
            }
        }

        /**
         * Propagates the selected state to the label and icon, so their state lists follow the
         * row.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (label != null) label.setSelected(selected);
            if (icon != null) icon.setSelected(selected);
        }
    }
}
