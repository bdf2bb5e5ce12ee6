/*
 * Shares through the system chooser with a plain-text ACTION_SEND intent, then tells the listener
 * whether the chooser could start.
 */
package com.sankuai.android.share.channel;

import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.android.share.util.ShareIntentUtil;

/**
 * 更多：交给系统的分享选择框.
 */
public class MoreShare extends ShareChannel {

    public MoreShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        if (shareData == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.MORE_SHARE));
        // Summary and link are joined with no space between them, so a summary without trailing
        // space runs into the url.
        intent.putExtra(Intent.EXTRA_TEXT, shareData.getSummary() + shareData.getTargetUrl());
        Intent chooser = Intent.createChooser(intent, shareData.getTitle(ShareType.MORE_SHARE));
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started = ShareIntentUtil.startActivitySafely(context, chooser);
        if (callback != null) {
            // COMPLETE only means the chooser opened, not that anything was shared; a null
            // shareData returns without any callback.
            callback.onShareResult(ShareType.MORE_SHARE, started ? ShareStatus.COMPLETE : ShareStatus.FAILED);
        }
    }
}
