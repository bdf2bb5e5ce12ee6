/*
 * Abstract ViewBoundHandler base for login commands; LoginResult holds the logged-in flag and
 * token that LoginStateHandler reads.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.mtnb.ViewBoundHandler;

public abstract class LoginHandler extends ViewBoundHandler {

    public static class LoginResult extends ViewIdentity {
        boolean loggedIn;
        String token;

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public String getToken() {
            return token;
        }
    }

}
