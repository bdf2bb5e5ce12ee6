/*
 * Opens WeiboShareActivity with the share data and the calling context's hash code, started for a
 * result with request code 1. The result therefore returns to the calling Activity. Nothing
 * happens when the context is not an Activity.
 */
package com.sankuai.android.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.WeiboShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

public class WeiboShare extends OauthShareChannel {

    public WeiboShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WeiboShareActivity.class);
            intent.putExtra("extra_share_data", shareData);
            intent.putExtra("hashCode", context.hashCode());
            ((Activity) context).startActivityForResult(intent, 1);
        }
    }

}
