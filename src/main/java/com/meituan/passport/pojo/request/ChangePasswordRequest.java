/*
 * Puts the new password, its repeat and the current password into a request map. isValid requires
 * all three converters, which lets fillParams and release dereference them directly. The current
 * password goes under the lowercase key currentpassword.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

public class ChangePasswordRequest extends BaseRequest2 {
    public ParamConverter<String> password;
    public ParamConverter<String> password2;
    public ParamConverter<String> currentPassword;

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "password", password.get());
        putIfPresent(params, "password2", password2.get());
        putIfPresent(params, "currentpassword", currentPassword.get());
    }

    @Override
    public boolean isValid() {
        return super.isValid() && password != null && password2 != null && currentPassword != null;
    }

    @Override
    protected void release() {
        super.release();
        password.prepare();
        password2.prepare();
        currentPassword.prepare();
    }

}
