/*
 * Default OAuth helper that reports itself unavailable and returns null or an empty list from
 * every other method; a subclass overrides these to build the login intent, list OAuth items and
 * parse the returned intent.
 */
package com.meituan.passport.core;

import android.content.Intent;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.OAuthResult;

import java.util.Collections;
import java.util.List;

public class OAuthHelper {

    public boolean isAvailable() {
        return false;
    }

    public Intent buildIntent(String scheme) {
        return null;
    }

    public OAuthResult parseResult(Intent data) {
        return null;
    }

    @Deprecated
    public OAuthResult parseResultLegacy(Intent data) {
        return null;
    }

    public List<OAuthItem> getOAuthItems() {
        return Collections.emptyList();
    }

    public String parseCode(Intent data) {
        return null;
    }

}
