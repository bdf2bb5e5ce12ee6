/*
 * Static entry points for account network requests. Each public method first checks that its
 * fragment or activity is still usable and, where a token is needed, that UserCenter reports a
 * login. It then builds view-level and sometimes Rx-level error handler chains, obtains an
 * Observable and hands everything to RequestChain, whose subscribe call starts the request. Many
 * observables come from RxSubscriptions.toObservable wrapping small Func2 caller objects, which
 * call back into the package-private *Call methods here with a fingerprint and uuid as the last
 * two arguments. If an early guard fails, the method returns without invoking either callback.
 */
package com.meituan.passport.permission;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.api.OpenApi;
import com.meituan.passport.api.OpenApiFactory;
import com.meituan.passport.api.VerifyApi;
import com.meituan.passport.api.VerifyApiFactory;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.errorchain.ChainNode;
import com.meituan.passport.errorchain.handler.ApiCodeErrorHandler;
import com.meituan.passport.errorchain.handler.ErrorMessageHandler;
import com.meituan.passport.errorchain.handler.NetworkErrorHandler;
import com.meituan.passport.errorchain.handler.SsoErrorHandler;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxFallbackErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.errorchain.rx.YodaRetryHandler;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.request.MobileCheckRequest;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.chain.RequestChain;
import com.meituan.passport.callback.SuccessCallback;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.UnsupportedEncodingException;

import rx.Observable;

/**
 * 账号业务相关的网络请求
 */
public final class AccountRequests {

    /**
     * The request methods call these getters on every use instead of holding an API proxy in a
     * field.
     */
    public static AccountApi getAccountApi() {
        return AccountApiFactory.getInstance().create();
    }

    public static OpenApi getOpenApi() {
        return OpenApiFactory.getInstance().create();
    }


    public static VerifyApi getVerifyApi() {
        return VerifyApiFactory.getInstance().create();
    }

    static Observable passThrough(Observable observable, String requestCode, String responseCode) {

        return observable;
    }

    /**
     * Requests a ticket using parameters read from providers. The same providers feed both the
     * request caller and the retry callback given to YodaRetryHandler, so a retry works from the
     * same inputs as the first request. No ErrorCallback is taken, so failures reach only the view
     * handlers.
     */
    public static void fetchTicket(final SuccessCallback<Ticket> callback, final Fragment fragment, final ParamConverter<String> providers) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        YodaRetryHandler.VerifyCallback verifyCallback = FetchTicketRetryCallback.of(providers);
        RxErrorHandler yodaRxError = (RxErrorHandler) ChainNode.Builder.create().add(new YodaRetryHandler(fragment.getActivity(), verifyCallback)).build();
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(fragment, null))
                .add(new NetworkErrorHandler(fragment, null))
                .build();
        Observable observable = RxSubscriptions.toObservable(FetchTicketCaller.of(providers));
        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .rxErrorHandler(yodaRxError)
                .fragmentManager(fragment.getFragmentManager())
                .observable(observable)
                .successCallback(callback)
                .subscribe();
    }


    static Observable shareLoginCall(String username, String ticket, String biz) {
        return getAccountApi().shareLogin(username, ticket, biz);
    }

    /**
     * Looks up user information for a mobile number. A null or invalid request, or a detached
     * fragment, returns before anything is built.
     */
    public static void loginWithRequest(final SuccessCallback<BaseResult> success, final ErrorCallback error, final Fragment fragment, final MobileCheckRequest request) {
        if (fragment == null || !fragment.isAdded() || request == null || !request.isValid()) {
            return;
        }
        Observable observable = RxSubscriptions.toObservable(UserInfoCaller.of(request));
        // The observable is created once and also given to ObservableRetryCallback, so the Yoda
        // retry path is bound to this same request.
        YodaRetryHandler.VerifyCallback yodaVerify = ObservableRetryCallback.of(observable);
        RxErrorHandler yodaRxError = (RxErrorHandler) ChainNode.Builder.create().add(new YodaRetryHandler(fragment.getActivity(), yodaVerify)).build();
        // ApiCodeErrorHandler for code 121066 is added ahead of the generic message and network
        // handlers, and all three receive the caller's ErrorCallback.
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ApiCodeErrorHandler(fragment, error, 121066))
                .add(new ErrorMessageHandler(fragment, error))
                .add(new NetworkErrorHandler(fragment, error))
                .build();

        RequestChain.create()
                .rxErrorHandler(yodaRxError)
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(fragment.getFragmentManager())
                .observable(observable)
                .successCallback(success)
                .subscribe();
    }



    static Observable resetPasswordCheckCall(String username, String ticket, String fingerprint, String uuid) {
        return getOpenApi().resetPasswordCheck(username, ticket, fingerprint, uuid);
    }


    static Observable resetPasswordCall(String user, String password, String ticket, String requestCode, String responseCode, String fingerprint, String uuid) {
        return getOpenApi().resetPasswordV2(user, password, ticket, requestCode, responseCode, fingerprint, uuid);
    }


    static Observable getUserInfoCall(MobileCheckRequest request, String fingerprint, String uuid) {
        return getVerifyApi().info(request.getMobile(), request.getCountryCode(), fingerprint, uuid);
    }

    /**
     * Reads the token from the current user directly, so it relies on rebindMobile having
     * confirmed a login before building the caller.
     */
    static Observable rebindMobileCall(UserCenter userCenter, Mobile mobile, String requestCode, String responseCode, String ticket, String fingerprint, String uuid) {
        return getOpenApi().rebindMobile(userCenter.getUser().token, mobile.number, mobile.countryCode, requestCode, responseCode, ticket, fingerprint, uuid);
    }


    /**
     * Rebinds the account to a new mobile. The request code, response code and ticket are carried
     * by the caller object until the request is built with the fingerprint and uuid.
     */
    public static void rebindMobile(final SuccessCallback<Result> result, final Fragment fragment, final Mobile mobile, final String requestCode, final String responseCode, final String ticket) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(fragment.getContext());
        // A null UserCenter or a logged-out state returns silently, which also keeps
        // rebindMobileCall from reading a missing user.
        if (userCenter == null || !userCenter.isLogin()) {
            return;
        }
        ViewErrorHandler viewErrorHandler =
                (ViewErrorHandler) ChainNode.Builder.create()
                        .add(new ErrorMessageHandler(fragment, null))
                        .add(new NetworkErrorHandler(fragment, null))
                        .build();
        Observable observable = RxSubscriptions.toObservable(RebindMobileCaller.of(userCenter, mobile, requestCode, responseCode, ticket));

        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(fragment.getFragmentManager())
                .observable(observable)
                .successCallback(result)
                .subscribe();
    }

    /**
     * Verifies a ticket for a user name, with the caller's ErrorCallback attached to both view
     * handlers. No fragment manager is passed to the chain here.
     */
    public static void verifyTicket(final SuccessCallback<Ticket> result, final ErrorCallback error, final Fragment fragment, final String userName, final String ticket) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Observable observable = RxSubscriptions.toObservable(TicketVerifyCaller.of(userName, ticket));
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(fragment, error))
                .add(new NetworkErrorHandler(fragment, error))
                .build();
        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .observable(observable)
                .successCallback(result)
                .subscribe();
    }

    static Observable checkUserNameCall(ParamConverter provider, String requestCode, String responseCode, String fingerprint, String uuid) {
        // getParam is cast to String, so a provider yielding another type fails with
        // ClassCastException when the request is built.
        return getOpenApi().checkUserName((String) provider.getParam(), requestCode, responseCode, fingerprint, uuid);
    }

    /**
     * Requests bind-mobile code verification for newMobile with bindToken. No ErrorCallback is
     * taken, so failures surface only through the view handlers.
     */
    public static void requestYodaCode(final SuccessCallback<BaseResult<YodaCodeInfo>> result, final Fragment fragment, final String newMobile, final String bindToken, final String requestCode, String responseCode) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(fragment, null))
                .add(new NetworkErrorHandler(fragment, null))
                .build();
        Observable observable = RxSubscriptions.toObservable(BindMobileVerifyCaller.of(newMobile, bindToken, requestCode, responseCode));
        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(fragment.getFragmentManager())
                .observable(observable)
                .successCallback(result)
                .subscribe();

    }


    static Observable bindMobileVerifyCall(String newMobile, String bindToken, String requestCode, String responseCode, String fingerprint, String uuid) {
        // The fixed 4 is sent as the third argument on every bind-mobile verification.
        return getVerifyApi().setbindmobileCodeVerify(newMobile, bindToken, 4, requestCode, responseCode, fingerprint, uuid);
    }

    public static void verifyMobileCode(final SuccessCallback<Result> result, final Fragment fragment, final String user, final String ticket, final String requestCode, final String responseCode, final String password) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // The caller takes its arguments in the order user, password, ticket, requestCode,
        // responseCode, which differs from this method's parameter order.
        Observable observable = RxSubscriptions.toObservable(MobileCodeVerifyCaller.of(user, password, ticket, requestCode, responseCode));
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(fragment, null))
                .add(new NetworkErrorHandler(fragment, null))
                .build();
        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .observable(observable)
                .successCallback(result)
                .subscribe();
    }

    /**
     * Changes the user name. Unlike most requests here, the observable comes straight from the API
     * proxy rather than from a deferred caller, using the token read at this moment.
     */
    public static void modifyUserName(final SuccessCallback<User> callback, final FragmentActivity activity, final String userName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (userCenter == null || !userCenter.isLogin()) {
            return;
        }
        // ShareLoginErrorHandler receives the new user name here, whereas verifyPassword passes it
        // the password.
        RxErrorHandler rxShareLogin = (RxErrorHandler) ChainNode.Builder.create().add(new ShareLoginErrorHandler(activity, userName)).build();
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, null))
                .add(new NetworkErrorHandler(activity, null))
                .build();
        Observable<User> observable = getOpenApi().modifyUserName(userCenter.getUser().token, userName);
        RequestChain.create()
                .rxErrorHandler(rxShareLogin)
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(observable)
                .successCallback(callback)
                .subscribe();
    }

    /**
     * Checks a password via the share-login endpoint. ShareLoginCaller carries only the username,
     * and the password goes to ShareLoginErrorHandler. RxFallbackErrorHandler follows it in the Rx
     * chain, and SsoErrorHandler takes the network handler's place in the view chain.
     */
    public static void verifyPassword(final SuccessCallback<User> success, final FragmentActivity activity, String username, String password) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RxErrorHandler rxError = (RxErrorHandler) ChainNode.Builder.create()
                .add(new ShareLoginErrorHandler(activity, password))
                .add(new RxFallbackErrorHandler(activity))
                .build();
        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, null))
                .add(new SsoErrorHandler(activity, null))
                .build();
        Observable observable = RxSubscriptions.toObservable(ShareLoginCaller.of(username));
        RequestChain.create()
                .rxErrorHandler(rxError)
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(observable)
                .successCallback(success).subscribe();
    }

    /**
     * Uploads image bytes as a two-part multipart request. Only the login state gates the call,
     * and the token is read from the current user.
     */
    public static void uploadAvatar(final SuccessCallback<User> avatarCallback, final FragmentActivity activity, byte[] data) {
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (userCenter == null || !userCenter.isLogin()) {
            return;
        }

        byte[] type;
        try {
            // The ASCII bytes of the string "255" become the avatartype form value. Every Java
            // platform must support US-ASCII, so the empty fallback in the catch is not reached in
            // practice.
            type = "255".getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            type = new byte[0];
        }
        RequestBody typeBody = RequestBodyBuilder.build(type, "US-ASCII");
        RequestBody fileBody = RequestBodyBuilder.build(data, "image/jpg");
        MultipartBody.Part part1 = MultipartBody.Part.createFormData("pic", "image.jpg", fileBody);
        // With a null file name the type part is a plain form field, while the image travels under
        // the pic field as image.jpg with content type image/jpg.
        MultipartBody.Part part2 = MultipartBody.Part.createFormData("avatartype", null, typeBody);

        // The avatartype part is passed before the pic part.
        Observable<User> observable = getOpenApi().uploadUserAvatarPicture(userCenter.getUser().token, part2, part1);

        ViewErrorHandler viewErrorHandler = (ViewErrorHandler) ChainNode.Builder.create()
                .add(new ErrorMessageHandler(activity, null))
                .add(new NetworkErrorHandler(activity, null))
                .build();

        RequestChain.create()
                .viewErrorHandler(viewErrorHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(observable)
                .successCallback(avatarCallback)
                .subscribe();
    }


    /**
     * 校验用户名是否可用
     */
    static Observable checkUserNameOnly(ParamConverter provider, String fingerprint, String uuid) {
        // An empty request code and response code are passed.
        return checkUserNameCall(provider, "", "", fingerprint, uuid);
    }

    /**
     * Wraps CheckUserNameCaller so the user-name request is built only when the fingerprint and
     * uuid are supplied, unlike checkUserNameOnly, which builds its request at once.
     */
    static Observable deferredCheckUserName(ParamConverter provider, String requestCode, String responseCode) {
        return RxSubscriptions.toObservable(CheckUserNameCaller.of(provider, requestCode, responseCode));
    }
}
