/*
 * Displays a CityItem's name in a holder_city_item row, with one shared click listener supplied by
 * the caller that finds the clicked city through the view's tag.
 */
package com.meituan.smartcar.adapter.itembinder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.item.CityItem;

import me.drakeet.multitype.ItemViewBinder;

public class CityItemViewBinder extends ItemViewBinder<CityItem, CityItemViewBinder.LocationHolder> {

    private View.OnClickListener mClickListener;

    public CityItemViewBinder(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    protected LocationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new LocationHolder(inflater.inflate(R.layout.holder_city_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(LocationHolder holder, CityItem item) {
        holder.mTvCityName.setText(item.getCityName());
        // The tag lets the single shared listener call getTag() on the clicked view and cast it
        // back to the CityItem for this row; this must be set on the same TextView that gets the
        // listener.
        holder.mTvCityName.setTag(item);
        // The click target is the city-name TextView, not the whole row, so taps outside the text
        // are not reported.
        holder.mTvCityName.setOnClickListener(mClickListener);
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView mTvCityName;

        LocationHolder(View itemView) {
            super(itemView);
            mTvCityName = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
