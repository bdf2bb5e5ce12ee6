package com.quavero.mtchx.view.citypicker.data;

import android.content.Context;

import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;

/**
 * 城市名 -> 城市 id：应用只记着首页所选的城市，不认识的城市名（或逆地理编码未得出城市）按所选城市算
 */
public class CityPicker {
    private final Context context;

    public CityPicker(Context context) {
        this.context = context;
    }

    public int getCityId(String cityName) {
        return ((RentalApplication) context.getApplicationContext()).getPrefs().getInt(ParamKeys.cityAreaIdKey, 0);
    }
}
