/*
 * Copies a share's title, summary and target link onto the system clipboard as one plain-text
 * line. Non-empty parts are joined with single spaces, and a toast reports either success or empty
 * content.
 */
package com.sankuai.android.share.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

public class ClipboardShare extends ShareChannel {
    public ClipboardShare(Context context) {
        super(context);
    }

    /**
     * Adds the summary only when it is non-empty. A space goes first only when the builder already
     * holds text, so the line never starts with a space.
     */
    private void appendSummary(StringBuilder sb, ShareBaseBean data) {
        if (!TextUtils.isEmpty(data.getSummary())) {
            if (TextUtils.isEmpty(sb)) {
                sb.append(data.getSummary());
            } else {
                sb.append(' ').append(data.getSummary());
            }
        }
    }

    private void appendUrl(StringBuilder sb, ShareBaseBean data) {
        if (!TextUtils.isEmpty(data.getTargetUrl())) {
            if (TextUtils.isEmpty(sb)) {
                sb.append(data.getTargetUrl());
            } else {
                sb.append(' ').append(data.getTargetUrl());
            }
        }
    }

    @Override
    public void share(ShareBaseBean data, OnShareListener callback) {
        if (data == null) {
            ShareToast.show(context, R.string.share_cannot_empty);
            return;
        }
        // The title seeds the builder. With title "A", summary "B" and an empty link, the text
        // becomes "A B". With an empty title, the text starts directly at the summary.
        StringBuilder sb = new StringBuilder(data.getTitle());
        appendSummary(sb, data);
        appendUrl(sb, data);
        if (TextUtils.isEmpty(sb)) {
            ShareToast.show(context, R.string.share_cannot_empty);
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", sb.toString()));
            ShareToast.show(context, R.string.share_copy_success);
        }
    }
}
