/*
 * Recovers from a login ApiException with code 101157 by reading its data as YodaConfirmData,
 * showing a YodaConfirmFragment for the user to confirm, and then logging in again with the
 * returned codes. The retry is one Rx chain: the fragment's result codes, non-API errors dropped
 * by ErrorFilterFunc, the device fingerprint paired with the codes, and then the verify login
 * request. The static helpers do the work of each Func step. Any other error, incomplete data or
 * an unusable activity returns the original exception unchanged.
 */
package com.meituan.passport.errorchain.rx;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.GsonProvider;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.FingerPrintProvider;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaConfirmData;
import com.meituan.passport.yoda.YodaConfirmFragment;

import rx.Observable;

/**
 * 处理需要Yoda确认的登录错误(101157)
 */
public class YodaLoginHandler extends RxErrorHandler<User> {

    public YodaLoginHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Observable<User> handleApiError(ApiException ex, FragmentActivity activity) {
        if(ex.code != 101157 || TextUtils.isEmpty(ex.data)){
            return Observable.error(ex);
        }
        // Data that is not a JSON object throws here instead of returning an error observable.
        JsonObject jsonData = new JsonParser().parse(ex.data).getAsJsonObject();
        Gson gson = GsonProvider.getInstance().getGson();
        YodaConfirmData data = gson.fromJson(jsonData, YodaConfirmData.class);
        if (TextUtils.isEmpty(data.jumpUrl) || TextUtils.isEmpty(data.param) || TextUtils.isEmpty(data.succCallbackUrl)
                || TextUtils.isEmpty(data.userTicket)) {
            return Observable.error(ex);
        }
        if (activity == null || activity.isFinishing()) {
            return Observable.error(ex);
        }
        YodaConfirmFragment fragment = YodaConfirmFragment.newInstance(data);
        // The fragment has no container and uses the tag yoda; commitAllowingStateLoss lets it be
        // added even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "yoda").commitAllowingStateLoss();
        final AccountApi api = AccountApiFactory.getInstance().create();
        FingerPrintProvider fingerPrint = AppComponent.getInstance().getFingerPrintProvider();

        return fragment.resultObservable()
                .onErrorResumeNext(ErrorFilterFunc.instance())
                .flatMap(FingerPrintFunc.create(fingerPrint))
                .flatMap(VerifyLoginFunc.create(api, data));
    }

    static Pair toPair(YodaConfirmFragment.YodaCallbackCodes codes, String fingerPrint){
        return new Pair<>(codes, fingerPrint);

    }
    /**
     * input.first must be YodaCallbackCodes and input.second the fingerprint String, as built by
     * toPair.
     */
    static Observable verifyLogin(AccountApi api, YodaConfirmData data, Pair input){
        return api.verifyLogin(
        ((YodaConfirmFragment.YodaCallbackCodes)input.first).responseCode,
        data.userTicket,
        ((YodaConfirmFragment.YodaCallbackCodes)input.first).requestCode,
        (String)input.second);
    }
    static Observable fingerPrintVerify(FingerPrintProvider fingerPrint, YodaConfirmFragment.YodaCallbackCodes codes){
        return fingerPrint.fingerPrintObservable().map(YodaInputFunc.create(codes));

    }
    /**
     * Only an ApiException continues as an error; anything else ends the login with no user and no
     * error.
     */
    static Observable passThroughApiError(Throwable err){
        if(err instanceof ApiException){
            return Observable.error(err);
        }

        return Observable.empty();
    }
}
