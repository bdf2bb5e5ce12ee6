/*
 * Displays the current-location string from a LocationItem in a holder_location_item row and
 * attaches the caller's click listener to that text view.
 */
package com.meituan.smartcar.adapter.itembinder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.item.LocationItem;

import me.drakeet.multitype.ItemViewBinder;

public class LocationItemViewBinder extends ItemViewBinder<LocationItem, LocationItemViewBinder.LocationHolder> {
    private View.OnClickListener mListener;

    public LocationItemViewBinder(View.OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }


    @Override
    protected LocationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LocationHolder(inflater.inflate(R.layout.holder_location_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(LocationHolder holder, LocationItem item) {
        // No tag is set, so the listener receives only the TextView and must get the location from
        // elsewhere if it needs it.
        holder.mTvLocation.setText(item.getCurrentLocation());
        // The same listener instance is reused for every location row, and it is attached to the
        // TextView rather than the whole item.
        holder.mTvLocation.setOnClickListener(mListener);
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView mTvLocation;

        LocationHolder(View itemView) {
            super(itemView);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
        }
    }
}
