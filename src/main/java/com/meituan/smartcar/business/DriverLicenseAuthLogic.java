/*
 * Runs the driver's-licence verification steps for DriveLicenceAuthActivity: fetching the user's
 * stored licence info, uploading a licence photo for OCR, and submitting the licence fields. Each
 * call posts a loading dialog to the main thread, sends its request through the application's
 * NetManager, and on the reply dismisses the dialog and hands the parsed bean to the optional
 * listener. Error replies show the server message as a toast, and the upload and submit paths also
 * report to the listener's bury* tracking hooks. init must receive a DriveLicenceAuthActivity
 * first; with any other context the activity, net manager and handler stay null.
 */
package com.meituan.smartcar.business;

import android.content.Context;
import android.os.Handler;

import com.garsanex.braretix.dialog.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetUserInfoRequest;
import com.quavero.mtchx.net.request.UploadFileRequest;
import com.quavero.mtchx.net.request.UserDriverLicenseInfoRequest;
import com.meituan.smartcar.activity.DriveLicenceAuthActivity;
import com.meituan.smartcar.bean.CheckStatusBean;
import com.meituan.smartcar.bean.OCRMessagBean;
import com.meituan.smartcar.bean.UserInfoBean;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Descrption: 驾驶证认证
 */

public class DriverLicenseAuthLogic implements BaseLogic {
    /**
     * Typed as the activity because it serves as the context for the loading dialog and toasts,
     * and as the source of the application's NetManager.
     */
    private DriveLicenceAuthActivity mContext;
    private NetManager mNetManager;
    private Handler mHandler;
    private DriverLicenseAuthListener mListener;

    @Override
    public void init(Context context) {
        if (context instanceof DriveLicenceAuthActivity) {
            this.mContext = (DriveLicenceAuthActivity) context;
            this.mNetManager = ((RentalApplication) mContext.getApplication()).getNetManager();
            // Bound to the main looper, so runnables posted to it run on the UI thread whichever
            // thread calls the public methods.
            this.mHandler = new Handler(mContext.getMainLooper());
        }
    }

    public void setDriverLicenseAuthListener(DriverLicenseAuthListener listener) {
        this.mListener = listener;
    }

    public void getUserInfo() {
        // Showing the dialog is posted rather than called directly, so it always runs on the main
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(ServerApi.TOKEN);
        request.setUserId(ServerApi.USER_ID);
        // This logic sends flag "2" to this endpoint; IDCardAuthLogic sends "0" to the same
        // endpoint.
        request.setFlag("2");
        mNetManager.getData(ServerApi.Api.GET_USER_DRIVERLICENSE_INFO, request, new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean bean, Call call, Response response) {
                // The dialog is dismissed before the null checks, so it closes even when the bean
                // is null or no listener is set.
                LoadingManager.getInstance().dismissLoading(mContext);
                if (bean != null && mListener != null) {
                    mListener.setUserInfoBean(bean);
                }
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                LoadingManager.getInstance().dismissLoading(mContext);
            }
        });
    }

    /**
     * flag is final so the callback can capture it; it is sent on the request and passed back
     * unchanged to setOCRMessageBean and both OCR tracking hooks, letting the caller match the
     * result to the photo it uploaded.
     */
    public void upLoadLicenseFrontImg(File file, final String flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        UploadFileRequest request = new UploadFileRequest();
        request.setUserId(ServerApi.USER_ID);
        request.setToken(ServerApi.TOKEN);
        request.setFlag(flag);
        mNetManager.uploadFile(ServerApi.Api.GET_OCR_MESSAGE, request, file, new JsonCallback<OCRMessagBean>(OCRMessagBean.class) {
            @Override
            public void onSuccess(OCRMessagBean bean, Call call, Response response) {
                LoadingManager.getInstance().dismissLoading(mContext);
                if (bean != null && mListener != null) {
                    mListener.setOCRMessageBean(bean, flag);
                    // The success hook runs after the data is delivered, and neither runs when the
                    // parsed bean is null.
                    mListener.buryOcrSuccessPoint(bean, flag);
                }
            }

            @Override
            public void onErrors(String code, String message) {
                // On failure the dialog is closed, the server message is shown and logged, and the
                // failure hook gets the error code and the same flag.
                LoadingManager.getInstance().dismissLoading(mContext);
                ToastUtils.showToast(mContext, message);
                Logger.log("===error===" + message);
                if (mListener != null) {
                    mListener.buryOcrFailedPoint(code, flag);
                }
            }
        });
    }

    /**
     * All six strings are copied onto one request; the server's CheckStatusBean reply goes to
     * setCheckStatusBean.
     */
    public void upLoadUserInfo(String driverLicenseNo, String identityNo, String driverLicenseType, String issuedate, String startDate, String endDate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        UserDriverLicenseInfoRequest request = new UserDriverLicenseInfoRequest();
        request.setDriveLicenseNo(driverLicenseNo);
        request.setDriveLicenseType(driverLicenseType);
        request.setIssuedate(issuedate);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setIdentityNo(identityNo);
        request.setUserId(ServerApi.USER_ID);
        request.setToken(ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.UPLOAD_USER_DRIVER_LICENSE_INFO, request, new JsonCallback<CheckStatusBean>(CheckStatusBean.class) {

            @Override
            public void onSuccess(CheckStatusBean bean, Call call, Response response) {
                LoadingManager.getInstance().dismissLoading(mContext);
                if (bean != null && mListener != null) {
                    mListener.setCheckStatusBean(bean);
                }
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                LoadingManager.getInstance().dismissLoading(mContext);
                ToastUtils.showToast(mContext, message);
                if (mListener != null) {
                    // Only codes that isNeedAddBuriedPoint accepts reach the next-step tracking
                    // hook; other errors still show the toast.
                    if (isNeedAddBuriedPoint(code)) {
                        mListener.buryClickNextStepPoint(code);
                    }
                }
            }
        });
    }

    /**
     * 错误码在1001到1008之间时需要埋点
     */
    private boolean isNeedAddBuriedPoint(String code) {
        // Stays -1 when the code is null or not a number, which falls outside the range; for
        // example, "1005" gives true, while "1009" or "abc" gives false.
        int judgeCode = -1;
        try {
            judgeCode = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
            // 转换错误
        }
        if (judgeCode >= 1001 && judgeCode <= 1008) {
            return true;
        }
        return false;
    }

    /**
     * The first three methods receive results for the screen; the bury* methods are tracking
     * hooks, and buryClickNextStepPoint only ever gets codes 1001 to 1008.
     */
    public interface DriverLicenseAuthListener {
        void setUserInfoBean(UserInfoBean bean);

        void setOCRMessageBean(OCRMessagBean bean, String flag);

        void setCheckStatusBean(CheckStatusBean bean);

        void buryClickNextStepPoint(String errorCode);

        void buryOcrSuccessPoint(OCRMessagBean bean, String flag);

        void buryOcrFailedPoint(String errorCode, String flag);
    }
}
