/*
 * Handles the reply to a login command. Unless the code is 12, a logged-in LoginResult with a
 * token syncs a token cookie, and the response is sent back to the requesting view. For a
 * different view, the token itself, not a message, is posted to the web view, and only under the
 * same logged-in-with-token condition.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.util.CookieSync;

import java.net.HttpCookie;

public class LoginStateHandler extends ViewScopedHandler {

    public LoginStateHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response.getCode() == 12) {
            return;
        }

        LoginHandler.LoginResult result = null;
        if (response.getExtra() instanceof LoginHandler.LoginResult) {
            result = (LoginHandler.LoginResult) response.getExtra();
            // Being logged in with a token syncs a token cookie carrying it.
            if (result.isLoggedIn() && !TextUtils.isEmpty(result.getToken())) {
                CookieSync.syncCookie(new HttpCookie("token", result.getToken()));
            }
        }

        // Without a bridge the cookie is still synced, but nothing is sent.
        if (bridge == null) {
            return;
        }

        if (isFromCurrentView(response)) {
            bridge.sendResponse(buildResponseJson(response));
        } else {
            if (result != null && result.isLoggedIn() && !TextUtils.isEmpty(result.getToken())) {
                bridge.postToWebView(result.getToken());
            }
        }
    }

}
