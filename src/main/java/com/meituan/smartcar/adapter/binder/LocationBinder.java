/*
 * Draws the current location row. It inflates its layout, finds the location text view, and on
 * each bind shows the item's location text and attaches the listener given at construction.
 */
package com.meituan.smartcar.adapter.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.item.LocationItem;

import me.drakeet.multitype.ItemViewBinder;

public class LocationBinder extends ItemViewBinder {

    private View.OnClickListener clickListener;

    public LocationBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView locationView;

        LocationViewHolder(View itemView) {
            super(itemView);
            // Found once per holder and reused when the holder is rebound.
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
        }
    }

    protected LocationViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LocationViewHolder(inflater.inflate(R.layout.holder_location_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Registered only for LocationItem, so both casts hold.
        bindLocation((LocationViewHolder) holder, (LocationItem) item);
    }

    protected void bindLocation(LocationViewHolder holder, LocationItem item) {
        holder.locationView.setText(item.getCurrentLocation());
        // No tag is set, so the listener receives only the view, not the LocationItem.
        holder.locationView.setOnClickListener(clickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

}
