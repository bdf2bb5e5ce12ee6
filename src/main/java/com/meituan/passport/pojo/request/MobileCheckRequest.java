/*
 * Holds a mobile verification request as ParamConverter fields and turns them into request
 * parameters. fillParams adds each value, using account as the session code when requestCode is
 * absent, and release calls prepare on the converters. setSendCodeRequest and toCheckRequest copy
 * the number, country code, session, channel and action into another request. Both requests then
 * share the same converter objects rather than copies. fillResponse puts the number and the
 * session into an SmsResponse for the next step.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.response.SmsResponse;

import java.util.Map;

/**
 * A phone number under verification: the number, the verification session (request code, also
 * kept as account once known), the channel (SMS or voice) and the scene (login, signup).
 */
public class MobileCheckRequest extends BaseRequest2 {
    public ParamConverter<String> mobile;
    public ParamConverter<String> countryCode;
    public ParamConverter<String> requestCode;
    /**
     * account, password, rememberLogin and useVoice start out wrapped around default values, so
     * get() on them has a converter to call; the other converters start null.
     */
    public ParamConverter<String> account = ParamConverter.wrap("");
    public ParamConverter<String> password = ParamConverter.wrap("");
    public ParamConverter<Boolean> confirm;
    public ParamConverter<Boolean> flag;
    public ParamConverter<Boolean> rememberLogin = ParamConverter.wrap(false);
    /**
     * useVoice is what fillParams sends as voice; the separate voice converter reaches a request
     * only through setSendCodeRequest, which copies it into useVoice.
     */
    public ParamConverter<Boolean> useVoice = ParamConverter.wrap(false);
    public ParamConverter<Boolean> voice;
    public int type;
    public int loginType;
    public int action;
    private SmsResponse smsResponse;

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "mobile", mobile == null ? null : mobile.get());
        putIfPresent(params, "countryCode", countryCode == null ? null : countryCode.get());
        // Without a requestCode, the account converter's value goes under requestCode; that is the
        // case after setSendCodeRequest copied a null requestCode and this request's account
        // across.
        putIfPresent(params, "requestCode", requestCode == null ? account.get() : requestCode.get());
        putIfPresent(params, "voice", useVoice.get());
        putIfPresent(params, "confirm", confirm == null ? null : confirm.get());
        putIfPresent(params, "flag", flag == null ? null : flag.get());
        // type is a primitive int, so it is passed even when it was never set, as 0.
        putIfPresent(params, "type", type);
    }

    @Override
    public boolean isValid() {
        // Only the mobile converter is required; every other field may be absent.
        return mobile != null;
    }

    @Override
    protected void release() {
        mobile.prepare();
        if (countryCode != null) {
            countryCode.prepare();
        }
        if (requestCode != null) {
            requestCode.prepare();
        }
        if (voice != null) {
            voice.prepare();
        }
    }

    public Map<String, Object> getParams() {
        return buildParams();
    }

    public String getMobile() {
        return mobile.get();
    }

    public String getCountryCode() {
        return countryCode.get();
    }

    public int getAction() {
        return action;
    }

    public void setSmsResponse(SmsResponse smsResponse) {
        this.smsResponse = smsResponse;
    }

    /**
     * Puts the number (summary) and the verification session (title) into a response, which the
     * next step reads them from.
     */
    public void fillResponse(SmsResponse response) {
        response.summary = mobile.get();
        // title gets the same code that fillParams sends as requestCode, so the next step
        // continues the same session.
        response.title = requestCode == null ? account.get() : requestCode.get();
    }

    /**
     * Lets the send-code request follow this one: same number, session, channel and scene.
     */
    public void setSendCodeRequest(MobileCheckRequest request) {
        // Converter references are copied, not values, so a value changed inside one converter is
        // seen by both requests.
        request.mobile = mobile;
        request.countryCode = countryCode;
        request.requestCode = requestCode;
        // When requestCode is null, the target's account becomes this request's account, so the
        // session code still reaches the target's fillParams under requestCode.
        request.account = requestCode == null ? account : requestCode;
        if (voice != null) {
            // Only a non-null voice replaces the target's useVoice; otherwise the target keeps its
            // own, which is false for a new request.
            request.useVoice = voice;
        }
        request.action = action;
    }

    /**
     * The request that checks the typed code in the same verification session.
     */
    public MobileCheckRequest toCheckRequest() {
        // The new request shares the converter references and the action; type, loginType,
        // confirm, flag and password keep their defaults.
        MobileCheckRequest request = new MobileCheckRequest();
        setSendCodeRequest(request);
        return request;
    }
}
