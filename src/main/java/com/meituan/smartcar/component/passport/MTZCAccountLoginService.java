/*
 * Account-login service that, once the login library reports a successful user, syncs that user to
 * the app's own backend before letting the library finish. The returned success callback puts the
 * user's mobile, ID and token into a sync request. On a non-null sync result it stores the login
 * info, refreshes the home state, then runs the parent's success callback. On an expired login or
 * an error the stored login is cleared, and errors also show the server message as a toast.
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
import com.meituan.passport.callback.LoginSuccessCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.LoginV7Service;
import com.meituan.smartcar.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class MTZCAccountLoginService extends LoginV7Service {
    private NetManager mNetManager;
    private RentalApplication mApplication;

    public MTZCAccountLoginService(NetManager netManager, RentalApplication application) {
        this.mNetManager = netManager;
        this.mApplication = application;
    }

    @Override
    public SuccessCallback<User> getSuccessCallBacks() {
        return new SuccessCallback<User>() {
            @Override
            public void onSuccess(final User data) {
                // The numeric ID is turned into a string for the request; the same data.token is
                // later handed to storageLoginInfo, so the token that was synced is the one saved.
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
                                // A null result does nothing: nothing is stored, no error path
                                // runs, and the login library never receives a success signal.
                                if (syncLoginBean != null) {
                                    // Storing runs before the refresh, so ServerApi.userId and
                                    // ServerApi.token are already set when the login-status
                                    // callback is notified.
                                    UserCenterConfig.getInstance().storageLoginInfo(mApplication, syncLoginBean, data.token);
                                    UserCenterConfig.getInstance().refreshIndexState(syncLoginBean);
                                    // The qualified super call reaches LoginV7Service's own
                                    // callbacks rather than this override, which would start
                                    // another sync and loop.
                                    SuccessCallback successCallback = MTZCAccountLoginService.super.getSuccessCallBacks();
                                    if(successCallback == null){
                                        // When the parent supplies none, a LoginSuccessCallback
                                        // bound to the current usable activity finishes the login,
                                        // so a successful sync is always forwarded.
                                        successCallback = new LoginSuccessCallback(getUsableActivity());
                                    }
                                    successCallback.onSuccess(data);
                                }
                            }
                        });
            }
        };


    }
}
