package com.meituan.android.mtnb.account;

import com.meituan.android.mtnb.ViewCommand;

public abstract class LoginHandler extends ViewCommand {

    /**
     * Result of a login request. The token is forwarded only when logged in.
     */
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
