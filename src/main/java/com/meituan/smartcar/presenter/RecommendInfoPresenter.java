/*
 * Loads the user's recommend info with ServerApi's token and user id and hands it to
 * RecommendInfoCallback. attach must run first: it stores the activity and builds a new NetManager
 * from it instead of taking the application's. loadRecommendInfo shows the activity's loading
 * view, and both reply paths hide it unless the activity is finishing or destroyed. Errors reach
 * no callback. A null bean or a missing callback ends after loading is hidden.
 */
package com.meituan.smartcar.presenter;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.GetRecommendInfoRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.RecommendInfoBean;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendInfoPresenter implements Presenter {
    private BaseActivity activity;
    private NetManager netManager;
    private RecommendInfoCallback callback;
    public interface RecommendInfoCallback{
        void onRecommendInfo(RecommendInfoBean recommendInfoBean);
    }

    /**
     * 获取邀请信息
     */
    public void loadRecommendInfo() {
        // The loading view is shown before sending, and only the reply handlers below hide it.
        activity.showLoading(activity);
        GetRecommendInfoRequest request = new GetRecommendInfoRequest();
        request.setToken(ServerApi.token);
        request.setUserId(ServerApi.userId);
        JsonCallback<RecommendInfoBean> callback = new JsonCallback<RecommendInfoBean>(RecommendInfoBean.class) {

            @Override
            public void onSuccess(RecommendInfoBean recommendInfoBean, Call call, Response response) {
                handleRecommendInfo(recommendInfoBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {

                // super.onErrors runs before the liveness check, so it runs even when the screen
                // is gone.
                super.onErrors(errorCode, errorMsg);

                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
            }

            public void handleRecommendInfo(RecommendInfoBean recommendInfoBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                if(recommendInfoBean == null || RecommendInfoPresenter.this.callback == null)
                    return;
                RecommendInfoPresenter.this.callback.onRecommendInfo(recommendInfoBean);
            }
        };
        netManager.getData(
                ServerApi.Api.GET_RECOMMEND_INFO,
                request,
                callback);
    }

    public void attach(BaseActivity activity) {
        this.activity = activity;
        netManager = new NetManager(activity);
    }

    public void setCallback(RecommendInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancels OkGo requests tagged with the held activity. Before attach that tag is null.
     */
    public void cancelRequests() {
        OkGo.getInstance().cancelTag(activity);
    }
}
