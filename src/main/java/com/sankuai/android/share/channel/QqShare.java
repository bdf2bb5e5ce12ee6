/*
 * Shares to QQ by one of three routes chosen from the data: a local image through the QQ SDK,
 * plain text sent straight to the QQ app when there is no link, or a link card through the SDK.
 * The SDK routes need an Activity context and report back through a ShareCallback. The text route
 * reports COMPLETE or FAILED depending on whether the activity start succeeded.
 */
package com.sankuai.android.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.util.ShareIntentUtil;
import com.sankuai.meituan.oauth.OauthConfig;
import com.tencent.tauth.Tencent;

import java.util.List;

public class QqShare extends ShareChannel {
    /**
     * The SDK handle is built once per channel from the app id in OauthConfig and the application
     * context.
     */
    protected Tencent qqApi;

    public QqShare(Context context) {
        super(context);
        qqApi = Tencent.createInstance(OauthConfig.getQqAppId(context.getApplicationContext()),
                context.getApplicationContext());
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        if (shareData == null || null == context) {
            return;
        }
        // An image URL takes priority over a link only when the data marks it as local. A remote
        // image with a link falls through to the link route.
        if (!TextUtils.isEmpty(shareData.getImageUrl()) && shareData.isLocalImage()) {
            // local image share
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareData.getImageUrl());
            // This needs an Activity context; with any other context the share is reported as FAILED.
            if (context instanceof Activity) {
                qqApi.shareToQQ((Activity) context, params, new ShareCallback(callback, context, ShareType.QQ));
            } else if (callback != null) {
                callback.onShareResult(ShareType.QQ, ShareStatus.FAILED);
            }
        } else if (TextUtils.isEmpty(shareData.getTargetUrl())) {
            // no link: send plain text straight to the QQ app
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(qqIntent, 0);
            // Stays empty if none of the resolved activities belongs to the QQ package.
            String className = "";
            for (final ResolveInfo app : activityList) {
                if (TextUtils.equals("com.tencent.mobileqq", app.activityInfo.packageName)) {
                    className = app.activityInfo.name;
                    break;
                }
            }
            // The intent is rebuilt and pinned to the QQ package and the class found above, so the
            // text goes straight to QQ rather than to a chooser.
            qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.QQ));
            qqIntent.setClassName("com.tencent.mobileqq", className);
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the summary goes as the text, while the QQ-specific title travels as the
            // subject.
            qqIntent.putExtra(Intent.EXTRA_TEXT, shareData.getSummary());
            if (ShareIntentUtil.startActivitySafely(context, qqIntent)) {
                if (callback != null) {
                    callback.onShareResult(ShareType.QQ, ShareStatus.COMPLETE);
                }
            } else {
                if (callback != null) {
                    callback.onShareResult(ShareType.QQ, ShareStatus.FAILED);
                }
            }
        } else {
            // The link route runs only with an Activity context. It passes the title and image URL
            // along with the summary and link.
            if (context instanceof Activity) {
                // link share with title, summary and image
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareData.getTitle(ShareType.QQ));
                params.putString("summary", shareData.getSummary());
                params.putString("targetUrl", shareData.getTargetUrl());
                params.putString("imageUrl", shareData.getImageUrl());
                qqApi.shareToQQ((Activity) context, params, new ShareCallback(callback, context, ShareType.QQ));
            }
        }
    }
}
