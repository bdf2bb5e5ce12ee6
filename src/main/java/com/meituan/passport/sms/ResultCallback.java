/*
 * Deprecated callback reporting a type together with an enabled flag.
 */
package com.meituan.passport.sms;

@Deprecated
public interface ResultCallback {
    void onResult(String type, Boolean enabled);
}
