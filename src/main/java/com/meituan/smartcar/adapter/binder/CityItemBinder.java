/*
 * Draws one city row per CityItem. It creates the holder from the city layout, sets the name text,
 * stores the item as the view's tag and attaches the shared click listener.
 */
package com.meituan.smartcar.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.item.CityItem;

import me.drakeet.multitype.ItemViewBinder;

public class CityItemBinder extends ItemViewBinder {

    private View.OnClickListener clickListener;

    /**
     * One listener serves all city rows.
     */
    public CityItemBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;

        CityViewHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    protected CityViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CityViewHolder(inflater.inflate(R.layout.holder_city_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The adapter picks this binder only for CityItem, so both casts hold.
        bindCity((CityViewHolder) holder, (CityItem) item);
    }

    protected void bindCity(CityViewHolder holder, CityItem item) {
        holder.cityNameView.setText(item.getCityName());
        // The tag lets the shared listener recover which CityItem was clicked from the view it
        // receives.
        holder.cityNameView.setTag(item);
        holder.cityNameView.setOnClickListener(clickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

}
