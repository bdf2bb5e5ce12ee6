/*
 * Process-wide singleton that wires the login library into the app and keeps login state in step
 * with the backend. configure registers hooks and the two login services, whose success paths call
 * back into storageLoginInfo and refreshIndexState. storageLoginInfo writes the user ID and token
 * into ServerApi statics and preferences and sends a track request. refreshIndexState then
 * notifies the callback set by the two-argument startLogin. startLogin opens the login screen and,
 * after a login event, computes and saves a device fingerprint on a background task.
 */
package com.meituan.smartcar.component.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.net.request.TrackIdRequest;
import com.quavero.mtchx.net.result.SyncLoginBean;
import com.quavero.mtchx.net.result.TrackIdBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.NetWorkServiceRegistry;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.NetworkServiceProvider;
import com.meituan.passport.service.RequestService;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.component.push.PushManager;
import com.meituan.smartcar.component.sdk.AppInfoHookImpl;
import com.meituan.smartcar.component.sdk.FingerPrintHookImpl;
import com.meituan.smartcar.component.sdk.LocationInfoHookImpl;
import com.meituan.smartcar.component.sdk.RestAdapterHookImpl;
import com.meituan.smartcar.component.sdk.UUIDHookImpl;
import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public final class UserCenterConfig {
    private static final String TAG = UserCenterConfig.class.getSimpleName();
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserCenterConfig sInstance;
    private RentalApplication mApplication;
    private NetManager mNetManager;
    /**
     * Set only by the two-argument startLogin and never cleared here, so a later sync still
     * notifies the last callback that was given.
     */
    private LoginStatusCallback mLoginStatusCallback;
    /**
     * Holds the current login-event subscription so that repeated startLogin calls replace the
     * listener rather than stacking more.
     */
    private Subscription mSubscription;

    public interface LoginStatusCallback {
        void onComplete(SyncLoginBean result);
    }

    /**
     * The application and its NetManager are read once, so RentalApplication.getInstance() must
     * already return the application by the first getInstance call.
     */
    private UserCenterConfig() {
        this.mApplication = RentalApplication.getInstance();
        this.mNetManager = this.mApplication.getNetManager();
    }

    public static UserCenterConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (UserCenterConfig.class) {
                if (sInstance == null) {
                    sInstance = new UserCenterConfig();
                }
            }
        }
        return sInstance;
    }

    public void clearLoginInfo() {
        this.mApplication.logout();
    }

    /**
     * 注册登录库的钩子、网络服务与登录配置
     */
    public void configure() {
        AppComponent.getInstance().register(new RestAdapterHookImpl());
        AppComponent.getInstance().register(new FingerPrintHookImpl(this.mApplication));
        AppComponent.getInstance().register(new UUIDHookImpl(this.mApplication));
        AppComponent.getInstance().register(new AppInfoHookImpl(this.mApplication));
        AppComponent.getInstance().register(new LocationInfoHookImpl());

        //注册网络服务扩展点
        NetWorkServiceRegistry.getInstance()
                .register(NetWorkServiceType.TYPE_ACCOUNT_LOGIN, new NetworkServiceProvider() {
                    @Override
                    public RequestService getNetWorkService() {
                        return new MTZCAccountLoginService(mNetManager, mApplication);
                    }
                })
                .register(NetWorkServiceType.TYPE_DYNAMIC_LOGIN, new NetworkServiceProvider() {
                    @Override
                    public RequestService getNetWorkService() {
                        return new MTZCDynamicLoginService(mNetManager, mApplication);
                    }
                });

        DefaultPassportConfig.newBuilder()
                .setDynamicEnabled(false)
                .setPhoneEnabled(false)
                .setVerifyEnabled(true)
                .setSmsEnabled(false)
                .setAccountEnabled(false)
                .setOauthEnabled(true)
                .setBindEnabled(false)
                .setEnabled(false);
    }

    /**
     * 上报用户位置并获取 trackId
     */
    public void getTrackId(SharedPreferences spf) {
        // Coordinates come from the map_lat and map_lng preference keys, with empty strings sent
        // when they are missing; the user ID and token are read from ServerApi at call time.
        TrackIdRequest requestData = new TrackIdRequest(ServerApi.userId, ServerApi.token, spf.getString("map_lat", ""), spf.getString("map_lng", ""));
        mNetManager.getData(ServerApi.Api.RECORD_USER_TRACK, requestData, new JsonCallback<TrackIdBean>(TrackIdBean.class) {
            @Override
            public void onSuccess(TrackIdBean data, Call call, Response response) {
                // A null response leaves the previous ServerApi.cityId unchanged.
                if (data != null) {
                    ServerApi.cityId = data.getTrackId();
                }
            }
        });
    }

    /**
     * 登陆同步接口的异步回掉，界面表示刷新
     */
    public void refreshIndexState(SyncLoginBean syncLoginBean) {
        // The application's login is always restored first; the push refresh and the callback run
        // only when a callback has been registered.
        mApplication.restoreLogin();
        if (mLoginStatusCallback != null) {
            PushManager.getInstance().refresh();
            if (mLoginStatusCallback != null) {
                mLoginStatusCallback.onComplete(syncLoginBean);
            }
        }
    }

    public void startAuthenticationPage(Activity activity) {
        IdCardAuthActivity.start(activity);
    }

    /**
     * 启动登录
     *
     */
    public void startLogin(final Context context) {
        UserCenter userCenter = UserCenter.getInstance(context);
        // When already logged in nothing happens: no screen opens, no subscription is made and no
        // callback fires here.
        if (!userCenter.isLogin()) {
            if (context instanceof Activity) {
                userCenter.startLogin(context);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity, so the login screen is launched by hand instead of through the
                // library.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 生成一次指纹入库
            if (mSubscription != null && !mSubscription.isUnsubscribed())
                mSubscription.unsubscribe();
            mSubscription = userCenter.loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
                @Override
                public void call(UserCenter.LoginEvent loginEvent) {
                    // if user login success.
                    if (loginEvent.type == UserCenter.LoginEventType.login) {
                        // The fingerprint is built on TaskExecutor instead of the event thread,
                        // and the result is saved under the "finger_print" preference key.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                MTZCFingerprintInfoProvider dpInfoProvider = new MTZCFingerprintInfoProvider(CommonUtils.getUUID(context));
                                FingerprintManager fingerprintManager = new FingerprintManager(context, dpInfoProvider);
                                String fp = fingerprintManager.fingerprint();
                                SharedPreferencesUtils.put(context, "finger_print", fp);
                            }
                        });
                    }
                }
            });
        }
    }

    public void startLogin(Context context, LoginStatusCallback callback) {
        // The callback is set before login starts, so it is in place when the sync completes; it
        // replaces any earlier callback.
        this.mLoginStatusCallback = callback;
        startLogin(context);
    }

    public void storageLoginInfo(RentalApplication app, SyncLoginBean syncLoginBean, String token) {
        // The ServerApi fields are set before getTrackId because that request reads the user ID
        // and token from them.
        ServerApi.userId = String.valueOf(syncLoginBean.getUserId());
        ServerApi.token = token;
        getTrackId(mApplication.getPrefs());
        CommonUtils.UmengMap(app,"user_login", "userid", ServerApi.userId);
        // The analytics agent signs in with the same user ID just stored.
        MobclickAgent.onProfileSignIn(ServerApi.userId);
        // The user ID and token are also written to preferences under the ParamKeys keys, next to
        // the in-memory ServerApi values.
        SharedPreferencesUtils.put(app, ParamKeys.userIdKey, ServerApi.userId);
        SharedPreferencesUtils.put(app, ParamKeys.tokenKey, ServerApi.token);
    }
}
