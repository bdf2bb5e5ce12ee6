/*
 * Draws the list title row. It inflates the title layout, finds its text view once per holder, and
 * on each bind sets it to the item's title string; it has no click handling.
 */
package com.meituan.smartcar.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.item.CityTitleItem;

import me.drakeet.multitype.ItemViewBinder;

public class CityTitleBinder extends ItemViewBinder {

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            // Looked up once here, so rebinding a recycled holder only sets text.
            titleView = (TextView) itemView.findViewById(R.id.tv_city_list_title);
        }
    }

    protected TitleViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.holder_city_title_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Registered only for CityTitleItem, so both casts hold.
        bindTitle((TitleViewHolder) holder, (CityTitleItem) item);
    }

    protected void bindTitle(TitleViewHolder holder, CityTitleItem item) {
        holder.titleView.setText(item.getCityTitleStr());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

}
