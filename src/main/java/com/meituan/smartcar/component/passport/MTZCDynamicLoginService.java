/*
 * SMS-login service that, after the login library reports a successful user, syncs that user to
 * the app's backend before finishing. Its success callback sends the user's mobile, ID and token
 * as a sync request. A non-null result stores the login info, refreshes the home state and then
 * forwards to the parent's success callback. An expired login or an error clears the stored login,
 * and an error also shows its message as a toast.
 */
package com.meituan.smartcar.component.passport;

import android.annotation.SuppressLint;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.UserSyncRequest;
import com.quavero.mtchx.net.result.SyncLoginBean;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.SmsLoginService;
import com.meituan.smartcar.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class MTZCDynamicLoginService extends SmsLoginService {

    private NetManager mNetManager;
    private RentalApplication mApplication;
    public MTZCDynamicLoginService(NetManager netManager, RentalApplication application) {
        this.mNetManager = netManager;
        this.mApplication = application;
    }

    @Override
    public SuccessCallback<User> getSuccessCallBacks() {
        return new SuccessCallback<User>() {
            @Override
            public void onSuccess(final User data) {
                // The user ID is sent as a string; data.token is reused when storing, so the
                // synced token and the saved token match.
                UserSyncRequest userSyncRequest = new UserSyncRequest(data.mobile,
                        String.valueOf(data.id),data.token);
                mNetManager.getData(ServerApi.Api.SYNC_MEITUAN_USER, userSyncRequest,
                        new JsonCallback<SyncLoginBean>(SyncLoginBean.class) {
                            @Override
                            public void loginOutDate() {
                                UserCenterConfig.getInstance().clearLoginInfo();
                            }

                            @Override
                            public void onErrors(String errorCode, String errMsg) {
                                ToastUtil.showToast(errMsg);
                                UserCenterConfig.getInstance().clearLoginInfo();
                            }

                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onSuccess(SyncLoginBean syncLoginBean, Call call, Response response) {
                                // A null sync result stores nothing and forwards nothing, leaving
                                // the login library without a completion signal.
                                if (syncLoginBean != null) {
                                    UserCenterConfig.getInstance().storageLoginInfo(mApplication, syncLoginBean, data.token);
                                    UserCenterConfig.getInstance().refreshIndexState(syncLoginBean);
                                    // The qualified super call gets SmsLoginService's callbacks
                                    // rather than this override, which would trigger another sync.
                                    SuccessCallback successCallback = MTZCDynamicLoginService.super.getSuccessCallBacks();
                                    // With no parent callback the user is already stored and
                                    // refreshed, but the login library is not told of the success.
                                    if(successCallback != null){
                                        successCallback.onSuccess(data);
                                    }
                                }
                            }
                        });
            }
        };
    }
}
