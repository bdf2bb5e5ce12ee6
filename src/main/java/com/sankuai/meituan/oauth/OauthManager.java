/*
 * Holds one process-wide registry of authorization providers and persists each provider's token
 * result in a private SharedPreferences file named "oauth". Providers are keyed by type strings
 * such as "qq" or "renren". The same string prefixes the stored keys, so qq is kept under
 * qq_access_token, qq_openid and qq_expired_at. OauthLoginActivity looks up a provider here and
 * then calls saveResult; isAuthorized and getResult read the stored values back.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.android.share.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方授权：各授权方的配置和保存的授权结果（access token 等）.
 */
public class OauthManager {

    private static OauthManager instance;

    private final SharedPreferences preferences;
    private final Map<String, OauthProvider> providers = new HashMap<>();

    private OauthManager(Context context) {
        preferences = context.getSharedPreferences("oauth", Context.MODE_PRIVATE);
        // Weixin and qq carry only an app id; their authorize, redirect and api URLs are null.
        providers.put("weixin", new OauthProvider(OauthConfig.getWeixinAppId(context), null, null, null, null));
        providers.put("qq", new OauthProvider(OauthConfig.getQqAppId(context), null, null, null, null));
        providers.put("tencent_weibo", new OauthProvider(null, context.getString(R.string.share_tencent_weibo_app_key),
                "https://open.t.qq.example/cgi-bin/oauth2/authorize", "https://oauth.example/callback/tencent_weibo",
                "https://open.t.qq.example/api/t/add_pic_url"));
        providers.put("renren", new OauthProvider(null, context.getString(R.string.share_renren_app_key),
                "https://graph.renren.example/oauth/authorize", "https://oauth.example/callback/renren",
                "https://api.renren.example/v2/share/url/put"));
    }

    public static synchronized OauthManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to the activity
            // that first asked for it.
            instance = new OauthManager(context.getApplicationContext());
        }
        return instance;
    }

    public OauthProvider getProvider(String type) {
        return providers.get(type);
    }

    public boolean isAuthorized(String type) {
        OauthResult result = getResult(type);
        // A stored but empty token, or an expired result, counts as not authorized.
        return result != null && !TextUtils.isEmpty(result.getAccessToken()) && !result.isExpired();
    }

    public OauthResult getResult(String type) {
        String token = preferences.getString(type + "_access_token", null);
        if (token == null) {
            return null;
        }
        OauthResult result = new OauthResult();
        result.setType(type);
        result.setAccessToken(token);
        result.setOpenId(preferences.getString(type + "_openid", null));
        // A missing expiry reads as 0.
        result.setExpiredAt(preferences.getLong(type + "_expired_at", 0));
        return result;
    }

    public void saveResult(String type, String accessToken, String openId, long expiredAt) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // getResult sees the new token as soon as this returns.
        preferences.edit().putString(type + "_access_token", accessToken).putString(type + "_openid", openId)
                .putLong(type + "_expired_at", expiredAt).apply();
    }

    public String buildRequestUrl(String type) {
        // Returns null for weixin and qq, whose providers have no api URL.
        return getProvider(type).getApiUrl();
    }
}
