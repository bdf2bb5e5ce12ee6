/*
 * Handles the reply to an auth command. A non-empty token in an AuthResult extra is synced as a
 * cookie named token. The full response then goes back to the requesting view, or, for another
 * view, the result's message is posted to the web view when fallback is set.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.ViewScopedHandler;
import com.meituan.android.mtnb.util.CookieSync;

import java.net.HttpCookie;

public class CookieTokenHandler extends ViewScopedHandler {

    public CookieTokenHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // Code 12 returns before the cookie sync and before any reply.
        if (response.getCode() == 12) {
            return;
        }

        AuthHandler.AuthResult result = null;
        if (response.getExtra() instanceof AuthHandler.AuthResult) {
            result = (AuthHandler.AuthResult) response.getExtra();
            if (!TextUtils.isEmpty(result.getToken())) {
                CookieSync.syncCookie(new HttpCookie("token", result.getToken()));
            }
        }
        // The cookie sync above still happens when there is no bridge to answer.
        if (bridge == null) {
            return;
        }

        if (isFromCurrentView(response)) {
            bridge.sendResponse(buildResponseJson(response));
        } else {
            if (result != null && result.isFallback()) {
                bridge.postToWebView(result.getMessage());
            }
        }
    }
}
