/*
 * Hands the share to an email app through a mailto send intent. The email-specific title becomes
 * the subject and the summary plus link becomes the body, and a toast shows when no app can take
 * it.
 */
package com.sankuai.android.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareIntentUtil;

public class EmailShare extends ShareChannel {
    public EmailShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        if (shareData == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The bare mailto URI limits ACTION_SENDTO to apps that handle email.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.EMAIL));
        // Summary and link are joined with no separator, so summary S and link U give the body SU.
        intent.putExtra(Intent.EXTRA_TEXT, shareData.getSummary() + shareData.getTargetUrl());
        if (!ShareIntentUtil.startActivitySafely(context, intent)) {
            ShareToast.show(context, R.string.share_no_email_client);
        }
    }
}
