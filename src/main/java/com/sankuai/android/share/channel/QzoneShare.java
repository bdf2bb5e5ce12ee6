/*
 * Builds the Qzone image-and-text bundle from the share bean and sends it through qqApi, inherited
 * from QqShare, with a ShareCallback that reports to the listener.
 */
package com.sankuai.android.share.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareCallback;

import java.util.ArrayList;

/**
 * QQ 空间：图文链接分享，需要 Activity.
 */
public class QzoneShare extends QqShare {

    public QzoneShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        // Without data or an Activity context it returns silently, and the listener hears nothing.
        if (shareData == null || !(context instanceof Activity)) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareData.getTitle(ShareType.QZONE));
        params.putString("summary", shareData.getSummary());
        params.putString("targetUrl", shareData.getTargetUrl());
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(shareData.getImageUrl())) {
            images.add(shareData.getImageUrl());
        }
        // The image list is always put, and is empty when the bean has no image url.
        params.putStringArrayList("imageUrl", images);
        qqApi.shareToQzone((Activity) context, params, new ShareCallback(callback, context, ShareType.QZONE));
    }
}
