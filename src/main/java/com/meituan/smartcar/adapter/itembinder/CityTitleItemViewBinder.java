/*
 * Shows the section header text from a CityTitleItem in a holder_city_title_item row; header rows
 * have no click handling, so they only label the city list.
 */
package com.meituan.smartcar.adapter.itembinder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.item.CityTitleItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Descrption: 城市列表标题
 */

public class CityTitleItemViewBinder extends ItemViewBinder<CityTitleItem, CityTitleItemViewBinder.LocationHolder> {

    @Override
    protected LocationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LocationHolder(inflater.inflate(R.layout.holder_city_title_item, parent, false));
    }


    @Override
    protected void onBindViewHolder(LocationHolder holder, CityTitleItem item) {
        // The title is rebound on every bind because recycled holders may still show an earlier
        // header's text.
        holder.mTvCityListTitle.setText(item.getCityTitleStr());
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView mTvCityListTitle;

        LocationHolder(View itemView) {
            super(itemView);
            mTvCityListTitle = (TextView) itemView.findViewById(R.id.tv_city_list_title);
        }
    }
}
