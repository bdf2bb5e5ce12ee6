/*
 * Runs the identity-card verification steps for IdCardAuthActivity: fetching the user's stored
 * info, uploading a card photo for OCR, and submitting name, ID number and validity dates. It
 * follows the same pattern as the licence logic: post a loading dialog to the main thread, send
 * through the application's NetManager, dismiss on reply, and hand the bean to the optional
 * listener, with error toasts and bury* tracking hooks on failure. init must receive an
 * IdCardAuthActivity first, or the activity, net manager and handler stay null and every other
 * method fails.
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
import com.meituan.smartcar.activity.IdCardAuthActivity;
import com.meituan.smartcar.bean.CheckStatusBean;
import com.meituan.smartcar.bean.OCRMessagBean;
import com.meituan.smartcar.bean.UserInfoBean;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Descrption: 身份证逻辑
 */
public class IDCardAuthLogic implements BaseLogic {
    /**
     * Typed as the activity because it is both the context for dialogs and toasts and the way to
     * reach the application's NetManager.
     */
    private IdCardAuthActivity mContext;
    private NetManager mNetManager;
    private Handler mHandler;
    private IdCardAuthListener mListener;

    @Override
    public void init(Context context) {
        if (context instanceof IdCardAuthActivity) {
            this.mContext = (IdCardAuthActivity) context;
            this.mNetManager = ((RentalApplication) mContext.getApplication()).getNetManager();
            // Runnables posted here run on the UI thread, so the loading dialog is shown on the
            // main thread even when a method is called from elsewhere.
            this.mHandler = new Handler(mContext.getMainLooper());
        }
    }

    public void setIdCardAuthListener(IdCardAuthListener listener) {
        this.mListener = listener;
    }

    public void getUserInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(ServerApi.TOKEN);
        request.setUserId(ServerApi.USER_ID);
        // Sends flag "0" to the same user-info endpoint that the licence logic calls with "2".
        request.setFlag("0");
        mNetManager.getData(ServerApi.Api.GET_USER_DRIVERLICENSE_INFO, request, new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean bean, Call call, Response response) {
                // Dismissing first means the dialog closes even if the bean is null or no listener
                // is registered.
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
     * flag is captured by the callback and returned unchanged with both the OCR result and the
     * success or failure hook, so the caller can tell which card image the reply is for.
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
                    // Both success calls are skipped when the bean is null, and the tracking hook
                    // runs only after the data is delivered.
                    mListener.buryOcrSuccessPoint(bean, flag);
                }
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                // Failure closes the dialog, shows and logs the server message, and then reports
                // the code and flag to the OCR failure hook.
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
     * Reuses the driver-licence request type but fills only the name, ID number and dates, and
     * posts to UPLOAD_USER_INFO, not the licence endpoint.
     */
    public void upLoadUserInfo(String userName, String identityNo, String startDate, String endDate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showLoading(mContext);
            }
        });
        UserDriverLicenseInfoRequest request = new UserDriverLicenseInfoRequest();
        request.setName(userName);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setIdentityNo(identityNo);
        request.setUserId(ServerApi.USER_ID);
        request.setToken(ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.UPLOAD_USER_INFO, request, new JsonCallback<CheckStatusBean>(CheckStatusBean.class) {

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
                    // Only codes in this class's narrower range reach the tracking hook; every
                    // error still shows the toast.
                    if (isNeedAddBuriedPoint(code)) {
                        mListener.buryClickNextStepPoint(code);
                    }
                }
            }
        });
    }

    /**
     * 错误码在1001到1006之间时需要埋点
     */
    private boolean isNeedAddBuriedPoint(String code) {
        // The default -1 is kept when parsing fails, so null or non-numeric codes return false;
        // for example, "1006" gives true and "1007" gives false.
        int judgeCode = -1;
        try {
            judgeCode = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
            // 转换错误
        }
        if (judgeCode >= 1001 && judgeCode <= 1006) {
            return true;
        }
        return false;
    }

    /**
     * Same shape as the licence listener; the first three methods deliver results, and
     * buryClickNextStepPoint only receives codes 1001 to 1006.
     */
    public interface IdCardAuthListener {
        void setUserInfoBean(UserInfoBean bean);

        void setOCRMessageBean(OCRMessagBean bean, String flag);

        void setCheckStatusBean(CheckStatusBean bean);

        void buryClickNextStepPoint(String errorCode);

        void buryOcrSuccessPoint(OCRMessagBean bean, String flag);

        void buryOcrFailedPoint(String errorCode, String flag);
    }
}
