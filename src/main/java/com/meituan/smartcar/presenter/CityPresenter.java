/*
 * Syncs the city list with the server through CityCache. loadCities sends the saved stamp, and a
 * reply with a new stamp goes to the callback and is then written to the cache. attach must run
 * first, since it creates the NetManager and the CityCache from the activity. getCity then returns
 * whatever the cache currently holds, which is the asset or the last written list.
 */
package com.meituan.smartcar.presenter;

import android.text.TextUtils;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.SupportCityRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.CityBean;

import okhttp3.Call;
import okhttp3.Response;

public class CityPresenter implements Presenter {
    private BaseActivity activity;
    private NetManager netManager;
    private CityCache cityCache;

    public CityBean getCity(){
        return cityCache.getCity();
    }

    public void attach(BaseActivity baseActivity) {
        activity = baseActivity;
        netManager = new NetManager(activity);
        cityCache = new CityCache(activity);
    }

    /**
     * Fires only for a received list whose stamp differs from the stored one.
     */
    public interface CityCallback{
        void onCityLoaded(CityBean cityBean);
    }

    private CityCallback callback;

    public void setCallback(CityCallback callback) {
        this.callback = callback;
    }

    public void loadCities(){
        if (cityCache == null)
            cityCache = new CityCache(activity);
        String saveStamp = cityCache.getPreference("cityStamp");
        // A missing or empty stamp is sent as "0".
        SupportCityRequest request = new SupportCityRequest(TextUtils.isEmpty(saveStamp)? "0": saveStamp);
        JsonCallback<CityBean> cityCallback = new JsonCallback<CityBean>(CityBean.class) {
            @Override
            public void onSuccess(CityBean cityBean, Call call, Response response) {
                handleCities(cityBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {

            }

            public void handleCities(CityBean cities, Call call, Response response){
                if(cities == null || cityCache == null)
                    return;
                // The change check must come before writeCity, because writing stores the new
                // stamp and a later check would report no change.
                if(cityCache.isCityChanged(cities) && callback != null){
                    callback.onCityLoaded(cities);
                }
                cityCache.writeCity(cities);
            }
        };
        netManager.getData(ServerApi.Api.SYNC_MEITUAN_CITY_LIST, request, cityCallback);
    }

    /**
     * Cancels OkGo requests tagged with the held activity.
     */
    public void cancelRequests(){
        OkGo.getInstance().cancelTag(activity);
    }
}
