/*
 * Adds a verification code to a mobile check request. fillParams writes the inherited requestCode,
 * countryCode and mobile values itself, without calling the parent's version, then adds code.
 * isValid and release chain to the parent and cover code as well.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

public class MobileCodeRequest extends MobileCheckRequest {
    public ParamConverter<String> code;

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "requestCode", requestCode.get());
        putIfPresent(params, "countryCode", countryCode.get());
        putIfPresent(params, "mobile", mobile.get());
        putIfPresent(params, "code", code.get());
    }

    @Override
    public boolean isValid() {
        return super.isValid() && code != null;
    }

    @Override
    protected void release() {
        super.release();
        code.prepare();
    }
}
