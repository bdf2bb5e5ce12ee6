/*
 * Same pattern for place search: item_search_result rows show a result's city name and address,
 * and setData replaces the list reference and refreshes the view.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.ResultCity;

import java.util.List;

/**
 * 地点搜索结果列表：名称和地址
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Not copied; null counts as an empty list.
     */
    private List<ResultCity> cities;

    public SearchResultAdapter(Context context, List<ResultCity> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setData(List<ResultCity> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public ResultCity getCity(int position) {
        // Assumes a non-null list and an index below getCount.
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused; both texts are set every time, so a recycled row never keeps old
            // content.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        }
        ResultCity city = cities.get(position);
        ((TextView) convertView.findViewById(R.id.tv_result_name)).setText(city.getCityName());
        ((TextView) convertView.findViewById(R.id.tv_result_address)).setText(city.getAddress());
        return convertView;
    }
}
