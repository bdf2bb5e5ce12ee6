/*
 * Feeds one column of the area selector list: setData swaps in a list of AreasInfo and asks the
 * list to redraw, and getView renders each entry as a single TextView whose text colour and
 * background follow that entry's isSelected and isAlphaTitle flags.
 */
package com.meituan.android.common.ui.selectorcolum.adapter;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of area names; the selected entry is shown in the highlight colour, letter titles
 * (isAlphaTitle) on a grey row.
 */
public class FirstColumnAdapter extends BaseAdapter {

    /**
     * Never null: it starts empty and setData replaces null with an empty list, so getCount
     * returns 0 rather than throwing.
     */
    private List<AreasInfo> data = new ArrayList<>();

    public void setData(List<AreasInfo> data) {
        // The caller's list is kept as given, not copied, so later changes to it only show after
        // another setData or notifyDataSetChanged.
        this.data = data != null ? data : new ArrayList<AreasInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AreasInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id changes when setData reorders the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Only a new view gets its gravity and minimum height, and a recycled one keeps them; text
        // and colours below are reset on every bind because a recycled row still shows its
        // previous entry.
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMinHeight(parent.getResources().getDimensionPixelSize(R.dimen.commonui_listselector_item_height));
        }
        AreasInfo info = getItem(position);
        view.setText(info.name);
        view.setTextColor(ContextCompat.getColor(parent.getContext(),
                info.isSelected ? R.color.commonui_button_green_normal : R.color.commonui_title_color));
        view.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
                info.isAlphaTitle ? R.color.commonui_button_gray_disable : R.color.commonui_white));
        return view;
    }
}
