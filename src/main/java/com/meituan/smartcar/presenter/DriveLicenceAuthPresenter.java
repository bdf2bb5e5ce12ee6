/*
 * Backs the driver-licence screen with three requests: loading the stored licence info, uploading
 * an image for OCR, and submitting the licence fields. Each request shows the activity's loading
 * view, sends through the application's shared NetManager, and forwards the reply to
 * DriveLicenceAuthCallback. Each reply handler first returns if the activity is finishing or
 * destroyed, so a dead screen is neither touched nor reported to. attach must receive a
 * DriveLicenceAuthActivity before any request, because the requests use activity and netManager
 * directly. Error codes from a submission reach the callback only when isErrorCode accepts them.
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
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.CheckStatusBean;
import com.meituan.smartcar.model.response.OCRMessageBean;
import com.meituan.smartcar.model.response.UserInfoBean;
import com.meituan.smartcar.ui.activity.DriveLicenceAuthActivity;
import com.meituan.smartcar.utils.ToastUtil;

import com.lzy.okgo.OkGo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class DriveLicenceAuthPresenter implements Presenter {
    private DriveLicenceAuthActivity activity;
    private NetManager netManager;
    private DriveLicenceAuthCallback callback;
    /**
     * Each method runs only after loading is hidden and only while the activity is alive. Errors
     * from loadUserInfo never reach it.
     */
    public interface DriveLicenceAuthCallback{
        void onOcrParsed(OCRMessageBean bean, String flag);
        void onCheckStatus(CheckStatusBean bean);
        void onUserInfo(UserInfoBean driverInfoBean);

        void onOcrError(String code, String flag);
        void onSubmitError(String code, String message);
        void onOcrRecognized(OCRMessageBean bean, String flag);
    }


    /**
     * Only numeric codes from 1001 to 1008 count. For example, "1005" gives true and "1009" gives
     * false. A null or non-numeric code fails to parse, so codeNo stays -1 and the result is
     * false.
     */
    private boolean isErrorCode(String code) {
        int codeNo = -1;
        try {
            codeNo = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeNo >= 1001 && codeNo <= 1008;
    }

    /**
     * 获取驾驶证信息
     */
    public void loadUserInfo() {
        // The loading view is shown here, and only the reply handlers below hide it.
        activity.showLoading(activity);
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(ServerApi.token);
        request.setUserId(ServerApi.userId);
        request.setFlag("1");
        JsonCallback<UserInfoBean> callback = new JsonCallback<UserInfoBean>(UserInfoBean.class) {

            @Override
            public void onSuccess(UserInfoBean userInfoBean, Call call, Response response) {
                handleUserInfo(userInfoBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                super.onErrors(errorCode, errorMsg);

                // The liveness check comes before hideLoading so that a finished screen is not
                // touched. A failed load reaches no callback.
                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
            }

            public void handleUserInfo(UserInfoBean userInfoBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                // Loading is hidden even when the bean is null, and the call then ends without a
                // callback.
                if(userInfoBean == null || DriveLicenceAuthPresenter.this.callback == null)
                    return;
                DriveLicenceAuthPresenter.this.callback.onUserInfo(userInfoBean);
            }
        };
        netManager.getData(
                ServerApi.Api.GET_USER_DRIVERLICENSE_INFO,
                request,
                callback);
    }

    public void attach(BaseActivity activity) {
        // Any other activity type is ignored, which leaves activity and netManager unset. A call
        // with the right type must come before any request.
        if (activity instanceof DriveLicenceAuthActivity){
            this.activity = (DriveLicenceAuthActivity)activity;
            netManager = ((RentalApplication) this.activity.getApplication()).getNetManager();
        }
    }

    public void setCallback(DriveLicenceAuthCallback callback) {
        this.callback = callback;
    }

    /**
     * flag is passed back unchanged to every OCR callback, so the caller can tell which upload a
     * reply belongs to. It is final so the anonymous callback can capture it.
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
                // Unlike the other error handlers, this one skips super.onErrors. It shows
                // errorMsg as a toast and reports onOcrError with the same flag.
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                ToastUtil.showToast(activity, errorMsg);
                if(DriveLicenceAuthPresenter.this.callback != null)
                    DriveLicenceAuthPresenter.this.callback.onOcrError(errorCode, flag);
            }

            public void handleOcrResult(OCRMessageBean ocrMessageBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                if(ocrMessageBean == null || DriveLicenceAuthPresenter.this.callback == null)
                    return;
                // onOcrParsed runs before onOcrRecognized, and both get the same bean and flag.
                DriveLicenceAuthPresenter.this.callback.onOcrParsed(ocrMessageBean, flag);
                DriveLicenceAuthPresenter.this.callback.onOcrRecognized(ocrMessageBean, flag);
            }
        };
        netManager.uploadFile(
                ServerApi.Api.GET_OCR_MESSAGE,
                request,
                file,
                callback);
    }

    public void submitDriverLicense(String license, String idCard, String licenseType, String issueDate, String startDate, String endDate) {
        activity.showLoading(activity);

        UserDriverLicenseInfoRequest request = new UserDriverLicenseInfoRequest();
        request.setDriveLicenseNo(license);
        request.setDriveLicenseType(licenseType);
        request.setIssuedate(issueDate);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setIdentityNo(idCard);
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);
        // Besides the form fields, the request carries a device UUID and the fingerprint stored
        // under finger_print, which is empty when it was never saved.
        request.setUuid(CommonUtils.getUUID(activity));
        request.setFingerprint((String) SharedPreferencesUtils.get(activity, "finger_print", ""));
        JsonCallback<CheckStatusBean> callback = new JsonCallback<CheckStatusBean>(CheckStatusBean.class) {

            @Override
            public void onSuccess(CheckStatusBean checkStatusBean, Call call, Response response) {
                handleSubmitResult(checkStatusBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {

                super.onErrors(errorCode, errorMsg);

                if (activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                activity.hideLoading();
                // Every error is shown as a toast, but onSubmitError fires only for codes that
                // isErrorCode accepts.
                ToastUtil.showToast(activity, errorMsg);
                if(DriveLicenceAuthPresenter.this.callback != null && isErrorCode (errorCode))
                    DriveLicenceAuthPresenter.this.callback.onSubmitError(errorCode, errorMsg);
            }

            public void handleSubmitResult(CheckStatusBean checkStatusBean, Call call, Response response){
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                activity.hideLoading();
                if(checkStatusBean == null || DriveLicenceAuthPresenter.this.callback == null)
                    return;
                DriveLicenceAuthPresenter.this.callback.onCheckStatus(checkStatusBean);
            }
        };
        netManager.getData(
                ServerApi.Api.UPLOAD_USER_DRIVER_LICENSE_INFO,
                request,
                callback);
    }

    /**
     * Cancels OkGo requests tagged with the held activity.
     */
    public void cancelRequests() {
        OkGo.getInstance().cancelTag(activity);
    }
}
