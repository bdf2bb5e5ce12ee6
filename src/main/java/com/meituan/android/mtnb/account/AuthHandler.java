/*
 * Abstract ViewBoundHandler base for auth commands; AuthResult carries the fallback flag, token
 * and message that CookieTokenHandler reads from a response's extra.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.mtnb.ViewBoundHandler;

public abstract class AuthHandler extends ViewBoundHandler {

    public static class AuthResult extends ViewIdentity {
        boolean fallback;
        String token;
        String message;

        public boolean isFallback() {
            return fallback;
        }

        public String getToken() {
            return token;
        }

        public String getMessage() {
            return message;
        }
    }

}
