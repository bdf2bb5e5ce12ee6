/*
 * Backs the ID-card screen in the same way: it loads the user's info, uploads a card image for
 * OCR, and submits name, ID number and validity dates. Each call shows the activity's loading view
 * and sends through the application's NetManager. Each reply handler returns early when the
 * activity is finishing or destroyed, and otherwise hides loading before it calls
 * IdCardAuthCallback. attach must receive an IdCardAuthActivity first. Submission errors reach the
 * callback only for codes from 1001 to 1006.
 */
package com.meituan.smartcar.presenter;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.GetUserInfoRequest;
import com.quavero.mtchx.net.request.UploadFileRequest;
import com.quavero.mtchx.net.request.UserDriverLicenseInfoRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.CheckStatusBean;
import com.meituan.smartcar.model.response.OCRMessageBean;
import com.meituan.smartcar.model.response.UserInfoBean;
import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.meituan.smartcar.utils.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class IdCardAuthPresenter implements Presenter {
    private IdCardAuthActivity activity;
    private NetManager netManager;
    private IdCardAuthCallback callback;
    /**
     * Its methods are called only after loading is hidden and while the activity is alive.
     * reportOcrResult follows onOcrSuccess for the same reply.
     */
    public interface IdCardAuthCallback{
        void onOcrSuccess(OCRMessageBean bean, String flag);
        void onCheckStatusLoaded(CheckStatusBean bean);
        void onUserInfoLoaded(UserInfoBean driverInfoBean);
        void onOcrFailed(String code, String flag);
        void reportAuthResult(String code, String message);
        void reportOcrResult(OCRMessageBean bean, String flag);
    }

    /**
     * Accepts only numeric codes from 1001 through 1006. "1006" gives true and "1007" gives false.
     * An unparsable or null code leaves -1 and gives false.
     */
    private boolean isErrorCode(String code) {
        int codeNo = -1;
        try {
            codeNo = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeNo >= 1001 && codeNo <= 1006;
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        activity.showLoading(activity);
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(ServerApi.token);
        request.setUserId(ServerApi.userId);
        request.setFlag("0");
        JsonCallback<UserInfoBean> callback = new JsonCallback<UserInfoBean>(UserInfoBean.class) {

            @Override
            public void onSuccess(UserInfoBean userInfoBean, Call call, Response response) {
                handleUserInfo(userInfoBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                super.onErrors(errorCode, errorMsg);
                // A failed load only hides loading, and even that is skipped once the activity is
                // finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
            }

            public void handleUserInfo(UserInfoBean userInfoBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                // Loading is cleared before the null checks, so an empty reply still ends the
                // loading view.
                activity.hideLoading();
                if(userInfoBean == null || IdCardAuthPresenter.this.callback == null)
                    return;
                IdCardAuthPresenter.this.callback.onUserInfoLoaded(userInfoBean);
            }
        };
        netManager.getData(
                ServerApi.Api.GET_USER_DRIVERLICENSE_INFO,
                request,
                callback);
    }

    public void attach(BaseActivity activity) {
        // Other activity types are ignored, which leaves activity and netManager null. The
        // NetManager is the application's, not a new instance.
        if (activity instanceof IdCardAuthActivity){
            this.activity = (IdCardAuthActivity)activity;
            netManager = ((RentalApplication) this.activity.getApplication()).getNetManager();
        }
    }

    public void setCallback(IdCardAuthCallback callback) {
        this.callback = callback;
    }

    /**
     * flag is returned unchanged in both the success and the failure callbacks, so the caller can
     * match each reply to its upload.
     */
    public void uploadOcrImage(File file, final String flag) {
        activity.showLoading(activity);
        UploadFileRequest request = new UploadFileRequest();
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);
        request.setFlag(flag);
        JsonCallback<OCRMessageBean> callback = new JsonCallback<OCRMessageBean>(OCRMessageBean.class) {

            @Override
            public void onSuccess(OCRMessageBean ocrMessageBean, Call call, Response response) {
                handleOcrResult(ocrMessageBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // Here super.onErrors runs first. The error is then shown as a toast, and
                // onOcrFailed gets the original flag.
                super.onErrors(errorCode, errorMsg);
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                ToastUtil.showToast(activity, errorMsg);
                if(IdCardAuthPresenter.this.callback != null)
                    IdCardAuthPresenter.this.callback.onOcrFailed(errorCode, flag);
            }

            public void handleOcrResult(OCRMessageBean ocrMessageBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
                if(ocrMessageBean == null || IdCardAuthPresenter.this.callback == null)
                    return;
                IdCardAuthPresenter.this.callback.onOcrSuccess(ocrMessageBean, flag);
                IdCardAuthPresenter.this.callback.reportOcrResult(ocrMessageBean, flag);
            }
        };
        netManager.uploadFile(
                ServerApi.Api.GET_OCR_MESSAGE,
                request,
                file,
                callback);
    }

    /**
     * Reuses the licence request type but fills only the name, ID number and validity dates, plus
     * the user id and token. The request goes to the user-info endpoint.
     */
    public void submitUserInfo(String name, String idCard, String startDate, String endDate) {
        activity.showLoading(activity);
        UserDriverLicenseInfoRequest request = new UserDriverLicenseInfoRequest();
        request.setName(name);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setIdentityNo(idCard);
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);

        JsonCallback<CheckStatusBean> callback = new JsonCallback<CheckStatusBean>(CheckStatusBean.class) {

            @Override
            public void onSuccess(CheckStatusBean checkStatusBean, Call call, Response response) {
                handleSubmitResult(checkStatusBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {

                super.onErrors(errorCode, errorMsg);
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                ToastUtil.showToast(activity, errorMsg);
                // The toast appears for every error, while reportAuthResult receives only codes
                // that isErrorCode accepts.
                if(IdCardAuthPresenter.this.callback != null && isErrorCode(errorCode))
                    IdCardAuthPresenter.this.callback.reportAuthResult(errorCode, errorMsg);
            }

            public void handleSubmitResult(CheckStatusBean checkStatusBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
                if(checkStatusBean == null || IdCardAuthPresenter.this.callback == null)
                    return;
                IdCardAuthPresenter.this.callback.onCheckStatusLoaded(checkStatusBean);
            }
        };
        netManager.getData(
                ServerApi.Api.UPLOAD_USER_INFO,
                request,
                callback);
    }
}
