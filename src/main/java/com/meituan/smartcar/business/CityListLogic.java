/*
 * Loads the supported-city list for a screen: reads the cached list from the application's shared
 * MultiCityLogic, asks the server for changes since the stored cityStamp, and writes each response
 * back into that cache. Only when the multi-city logic reports that the list changed is the
 * optional listener notified, so the screen can refresh. init must be called first, since every
 * other method uses the fields it sets.
 */
package com.meituan.smartcar.business;

import android.content.Context;
import android.text.TextUtils;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.SupportCityRequest;
import com.lzy.okgo.OkGo;
import com.meituan.smartcar.bean.CityBean;
import com.meituan.smartcar.viewmodule.BaseLogic;

import okhttp3.Call;
import okhttp3.Response;

public class CityListLogic implements BaseLogic{
    private Context mContext;
    private NetManager mNetManager;
    private MultiCityLogic mMultiCityLogic;
    private CityListLogicListener mCityListLogicListener;

    @Override
    public void init(Context context) {
        this.mContext = context;
        this.mNetManager = new NetManager(mContext);
        // The multi-city logic belongs to the application, so the cached list and stamp are shared
        // with other screens rather than owned here.
        this.mMultiCityLogic = RentalApplication.getInstance().getMultiCityLogic();
    }

    public CityBean getCityBean() {
        // Returns the cached list immediately with no network call; a fresh list arrives later, if
        // at all, through the listener.
        return mMultiCityLogic.getCities();
    }

    public void updateCityList() {
        String cityStamp = mMultiCityLogic.getValue("cityStamp");
        // A null or empty stored stamp becomes "0", so a first run with no cache still sends a
        // valid stamp.
        SupportCityRequest request = new SupportCityRequest(TextUtils.isEmpty(cityStamp) ? "0" : cityStamp);
        mNetManager.getData(ServerApi.Api.SYNC_MEITUAN_CITY_LIST, request, new JsonCallback<CityBean>(CityBean.class) {

            @Override
            public void onSuccess(CityBean cityBean, Call call, Response response) {
                if (cityBean != null && mMultiCityLogic != null) {
                    // The change check runs before update(cityBean), so it is made against what
                    // the cache held before this response; swapping the two lines would compare
                    // the response with itself.
                    if (mMultiCityLogic.needUpdateCityList(cityBean) && mCityListLogicListener != null) {
                        mCityListLogicListener.updateCityList(cityBean);
                    }
                    // The cache is updated even when no listener is set, so a later getCityBean()
                    // returns the new data.
                    mMultiCityLogic.update(cityBean);
                }
            }

            // A failed request leaves the cache and the listener untouched; the screen keeps
            // whatever getCityBean() last returned.
            @Override
            public void onErrors(String code, String message) {
            }
        });
    }

    public void cancelUpdateCityListRequest() {
        // Cancels OkGo requests tagged with the context given to init, so it only works after
        // init.
        OkGo.getInstance().cancelTag(mContext);
    }

    public void setCityListLogicListener(CityListLogicListener cityListLogicListener) {
        this.mCityListLogicListener = cityListLogicListener;
    }

    public interface CityListLogicListener {
        void updateCityList(CityBean cityBean);
    }
}
