/*
 * Reads the QQ and Weixin app ids from the share library's string resources, so each lookup needs
 * a Context.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;

import com.sankuai.android.share.R;

/**
 * 各授权方的应用 id，取自资源.
 */
public class OauthConfig {

    public static String getQqAppId(Context context) {
        return context.getString(R.string.share_qq_app_id);
    }

    public static String getWeixinAppId(Context context) {
        return context.getString(R.string.weixin_key);
    }
}
