/*
 * Request that sends the email and password converters under the keys email and password. Its
 * isValid and release do not call the base versions; they rely only on these two converters being
 * set.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

public class EmailPasswordRequest extends BaseRequest2 {
    public ParamConverter<String> email;
    public ParamConverter<String> password;

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "email", email.get());
        putIfPresent(params, "password", password.get());
    }

    @Override
    public boolean isValid() {
        return email != null && password != null;
    }

    @Override
    protected void release() {
        email.prepare();
        password.prepare();
    }

}
