/*
 * Reuses the email converter for the phone number and sends its value under the key mobile instead
 * of email.
 */
package com.meituan.passport.pojo.request;

import java.util.Map;

public class MobilePasswordRequest extends EmailPasswordRequest {

    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "mobile", email.get());
        putIfPresent(params, "password", password.get());
    }
}
