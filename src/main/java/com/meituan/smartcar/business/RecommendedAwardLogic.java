/*
 * Fetches recommendation info from the server behind a loading indicator and hands the result to a
 * registered listener. init must run first because it creates the NetManager that
 * fetchRecommendInfo uses. The listener is read when the response arrives, so it can be set or
 * replaced after the request starts.
 */
package com.meituan.smartcar.business;

import android.content.Context;

import com.garsanex.braretix.loading.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetRecommendInfoRequest;
import com.lzy.okgo.OkGo;
import com.meituan.smartcar.bean.RecommendInfoBean;
import com.meituan.smartcar.viewmodule.BaseLogic;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendedAwardLogic implements BaseLogic {

    /**
     * A new NetManager is built on each init call rather than taken from the application.
     */
    private NetManager mNetManager;
    private Context mContext;
    private RecommendedAwardListener mListener;

    /**
     * 初始化操作，单独定义，以便于需要的时候调用。
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        mContext = context;
        mNetManager = new NetManager(context);
    }

    public void fetchRecommendInfo() {
        // Both callbacks dismiss the indicator shown here, so it closes on success and on error.
        LoadingManager.getInstance().showLoading(mContext);
        GetRecommendInfoRequest request = new GetRecommendInfoRequest();
        // Token and user id are read from the static ServerApi fields at call time.
        request.setToken(ServerApi.TOKEN);
        request.setUserId(ServerApi.USER_ID);
        mNetManager.getData(ServerApi.Api.GET_RECOMMEND_INFO, request, new JsonCallback<RecommendInfoBean>(RecommendInfoBean.class) {
            @Override
            public void onSuccess(RecommendInfoBean entity, Call call, Response response) {
                LoadingManager.getInstance().dismissLoading(mContext);
                // A null entity or missing listener drops the result silently; only the loading
                // indicator is closed.
                if (entity != null && mListener != null) {
                    mListener.updateRecommendData(entity);
                }
            }

            @Override
            public void onErrors(String message, String err) {
                // The parent error handling runs before the indicator is dismissed.
                super.onErrors(message, err);
                LoadingManager.getInstance().dismissLoading(mContext);
            }
        });
    }

    public void cancelFetchRecommendInfo() {
        // Asks OkGo to cancel the requests it holds under this context as tag.
        OkGo.getInstance().cancelTag(mContext);
    }

    /**
     * Receives the parsed RecommendInfoBean after a successful fetch.
     */
    public interface RecommendedAwardListener {
        void updateRecommendData(RecommendInfoBean bean);
    }

    public void setRecommendedAwardListener(RecommendedAwardListener listener) {
        mListener = listener;
    }
}
