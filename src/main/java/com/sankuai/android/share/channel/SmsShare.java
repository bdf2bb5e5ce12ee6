/*
 * Sends the share's summary and link to an SMS app and reports COMPLETE or FAILED to the optional
 * listener. On KitKat and later it targets the default SMS package; on earlier versions it opens
 * an activity that handles the SMS content type. When no such app is found, either route falls
 * through to a toast and a FAILED result.
 */
package com.sankuai.android.share.channel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.android.share.util.ShareIntentUtil;

import java.util.List;

public class SmsShare extends ShareChannel {
    public SmsShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener callback) {
        shareViaSms(shareData, callback);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void shareViaSms(final ShareBaseBean shareData, final OnShareListener callback) {
        if (shareData == null) {
            return;
        }

        // Each branch returns after trying to start an activity. The code after this if-else
        // therefore runs only when no SMS app was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // May be null when no default SMS app is set, which sends control on to the no-SMS
            // toast.
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            // Summary and link are joined with no separator.
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getSummary() + shareData.getTargetUrl());
            if (defaultApplication != null) {
                // Setting the package sends the text straight to that app instead of offering a
                // chooser.
                intent.setPackage(defaultApplication);
                if (ShareIntentUtil.startActivitySafely(context, intent)) {
                    if (callback != null) {
                        callback.onShareResult(ShareType.SMS, ShareStatus.COMPLETE);
                    }
                } else {
                    if (callback != null) {
                        callback.onShareResult(ShareType.SMS, ShareStatus.FAILED);
                    }
                }
                return;
            }
        } else {
            final PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android-dir/mms-sms");
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            // Checking for a resolver first keeps two cases apart. A missing SMS app gets the
            // toast, while a start that fails only reports FAILED.
            final boolean isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                intent.putExtra("sms_body", shareData.getSummary() + shareData.getTargetUrl());
                if (ShareIntentUtil.startActivitySafely(context, intent)) {
                    if (callback != null) {
                        callback.onShareResult(ShareType.SMS, ShareStatus.COMPLETE);
                    }
                } else {
                    if (callback != null) {
                        callback.onShareResult(ShareType.SMS, ShareStatus.FAILED);
                    }
                }
                return;
            }
        }
        ShareToast.show(context, R.string.share_no_sms);
        if (callback != null) {
            callback.onShareResult(ShareType.SMS, ShareStatus.FAILED);
        }
    }

}
