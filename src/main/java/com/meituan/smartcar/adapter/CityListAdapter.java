/*
 * Builds a city picker list: a location row, a title row, then one row per city, each row type
 * drawn by its registered binder. updateWithLocation makes the first two rows, and updateCities
 * then rebuilds the list around them.
 */
package com.meituan.smartcar.adapter;

import android.view.View;

import com.meituan.smartcar.adapter.binder.CityItemBinder;
import com.meituan.smartcar.adapter.binder.CityTitleBinder;
import com.meituan.smartcar.adapter.binder.LocationBinder;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.model.item.CityTitleItem;
import com.meituan.smartcar.model.item.LocationItem;
import com.meituan.smartcar.model.response.CityBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CityListAdapter extends MultiTypeAdapter {

    private LocationItem locationItem; //第一项定位城市

    private CityTitleItem cityTitleItem; //第二项标题

    //数据源
    private List<Object> items;

    /**
     * The location listener goes to the location row and the city listener to every city row; the
     * title row gets none.
     */
    public CityListAdapter(View.OnClickListener onLocationClickListener, View.OnClickListener onCityClickListener) {
        register(LocationItem.class, new LocationBinder(onLocationClickListener));
        register(CityTitleItem.class, new CityTitleBinder());
        register(CityItem.class, new CityItemBinder(onCityClickListener));

        /**
         * 装配需要显示的 items
         */
        items = new ArrayList<>();
        // The adapter shares this list, so changes to items show after notifyDataSetChanged.
        setItems(items);
    }

    /**
     * Null or empty input adds no city rows.
     */
    private void addCities(CityBean cityBean) {
        if (cityBean != null) {
            List<CityBean.City> cities = cityBean.getCityList();
            if (cities != null && !cities.isEmpty()) {
                for (CityBean.City city : cities) {
                    items.add(new CityItem(city.getCityId(), city.getCityName(), city.getLatitude(), city.getLongitude()));
                }
            }
        }
    }

    /**
     * Reuses the rows from the last updateWithLocation call, which must come first.
     */
    public void updateCities(CityBean cityBean) {
        items.clear();
        items.add(locationItem);
        items.add(cityTitleItem);
        addCities(cityBean);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so a second call adds the rows again.
     */
    public void updateWithLocation(String location, String title, CityBean cityBean) {
        locationItem = new LocationItem(location);
        items.add(locationItem);
        cityTitleItem = new CityTitleItem(title);
        items.add(cityTitleItem);
        addCities(cityBean);
        notifyDataSetChanged();
    }

}
