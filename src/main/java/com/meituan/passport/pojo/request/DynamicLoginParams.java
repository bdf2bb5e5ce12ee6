/*
 * Adds an SMS verification code to the SmsParams fields and sends requestCode, countryCode, mobile
 * and code. The object is valid only if SmsParams is valid and the code is set, and the code is
 * checked after SmsParams' own checks.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

/**
 * 动态码登录所需要的参数
 */
public class DynamicLoginParams extends SmsParams {

    /**
     * 动态码，短信校验码
     */
    public ParamConverter<String> verificationCode;

    @Override
    public boolean isValid() {
        return super.isValid() &&
                verificationCode != null;
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfNotNull(params, "requestCode", requestCode.get());
        putIfNotNull(params, "countryCode", countryCode.get());
        putIfNotNull(params, "mobile", mobile.get());
        putIfNotNull(params, "code", verificationCode.get());
    }

    @Override
    protected void onValidate() {
        super.onValidate();
        verificationCode.check();
    }
}
