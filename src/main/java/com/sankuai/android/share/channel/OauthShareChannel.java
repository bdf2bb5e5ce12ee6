/*
 * Base for share channels that need an OAuth sign-in step before they can share.
 */
package com.sankuai.android.share.channel;

import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.util.ShareIntentUtil;
import com.sankuai.meituan.oauth.OauthLoginActivity;

public abstract class OauthShareChannel extends ShareChannel {

    public OauthShareChannel(Context context) {
        super(context);
    }

    /**
     * Opens OauthLoginActivity for the given provider type with the needlogin extra set to false,
     * and starts it through ShareIntentUtil with the channel's context.
     */
    protected void startOauthLogin(String type) {
        Intent intent = new Intent(context, OauthLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("needlogin", false);
        ShareIntentUtil.startActivity(context, intent);
    }
}
