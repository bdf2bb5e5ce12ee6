/*
 * Looks the name up in the cached city list by exact, case-sensitive match and returns the parsed
 * id of the first hit.
 */
package com.quavero.mtchx.view.citypicker.data;

import android.content.Context;

import com.meituan.smartcar.model.response.CityBean;
import com.meituan.smartcar.presenter.CityCache;
import com.meituan.smartcar.utils.NumberParser;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;

/**
 * 城市名 -> 城市 id：从应用所存的城市列表（CityCache）中按名查；列表里没有的城市名（或逆地理编码未得出城市）按首页所选城市算
 */
public class CityPicker {
    private final Context context;

    public CityPicker(Context context) {
        this.context = context;
    }

    public int getCityId(String cityName) {
        CityBean cities = new CityCache(context).getCity();
        if (cities != null && cities.getCityList() != null) {
            for (CityBean.City city : cities.getCityList()) {
                // The null check sits inside the loop, so a null name never throws and simply
                // finds no match.
                if (cityName != null && cityName.equals(city.getCityName())) {
                    return NumberParser.parseInt(city.getCityId());
                }
            }
        }
        // Null names, an empty cache and unmatched names all end here; with no stored city the
        // result is 0.
        return ((RentalApplication) context.getApplicationContext()).getPrefs().getInt(ParamKeys.cityAreaIdKey, 0);
    }
}
