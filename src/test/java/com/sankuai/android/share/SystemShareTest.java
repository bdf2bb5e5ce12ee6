/*
 * Builds a bare Activity and sends ShareBaseBean values through ShareDispatcher.dispatchShare for
 * SMS, e-mail and copy. A listener appends each reported ShareStatus, in order, to results. The
 * first test checks the started intents, the clipboard text and the copy toast. The second checks
 * that an empty bean is refused for copy and that SMS fails when no default SMS app is set.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavero.mtchx.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS, e-mail and clipboard go through Android itself, entered the way the screens enter the share SDK
 * (ShareDispatcher.dispatchShare with a ShareBaseBean(title, content, url, imageUrl)).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemShareTest {

    /**
     * Statuses in arrival order, so index 0 is the first one reported in the current test; JUnit
     * gives each test its own list.
     */
    private final List<OnShareListener.ShareStatus> results = new ArrayList<>();
    private final OnShareListener listener = new OnShareListener() {
        @Override
        public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
            results.add(shareStatus);
        }
    };

    @Test
    public void smsMailAndClipboardCarryTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseBean bean = new ShareBaseBean("行程分享", "我的用车行程", "https://trip.example/t/1", null);

        // With a default SMS package set, the SMS intent is addressed to that package; the second
        // test sets it to null.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        ShareDispatcher.dispatchShare(activity, IShareBase.ShareType.SMS, bean, listener);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("com.android.messaging", sms.getPackage());
        // The SMS text is the content followed directly by the url with no separator; the title is
        // left out.
        assertEquals("我的用车行程https://trip.example/t/1", sms.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(OnShareListener.ShareStatus.COMPLETE, results.get(0));

        ShareDispatcher.dispatchShare(activity, IShareBase.ShareType.EMAIL, bean, listener);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with mailto: is what picks a mail app, and the title goes into the
        // subject.
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("行程分享", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("我的用车行程https://trip.example/t/1", mail.getStringExtra(Intent.EXTRA_TEXT));

        ShareDispatcher.dispatchShare(activity, IShareBase.ShareType.COPY, bean, listener);
        // Idles first because the copy's clipboard write and toast may be posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard joins title, content and url with single spaces, unlike the SMS text.
        assertEquals("行程分享 我的用车行程 https://trip.example/t/1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.share_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyContentIsNotCopiedAndWithoutAnSmsAppSmsFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With title, content and url all empty, only the cannot-be-empty toast is checked; the
        // clipboard is not read.
        ShareDispatcher.dispatchShare(activity, IShareBase.ShareType.COPY, new ShareBaseBean("", "", "", null), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_cannot_empty), ShadowToast.getTextOfLatestToast());

        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
        ShareDispatcher.dispatchShare(activity, IShareBase.ShareType.SMS,
                new ShareBaseBean("t", "c", "https://trip.example/t/1", null), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_no_sms), ShadowToast.getTextOfLatestToast());
        // Index 0 is whichever status came first in this test, so this passes only if the empty
        // copy reported FAILED, or reported nothing, before the SMS failure.
        assertEquals(OnShareListener.ShareStatus.FAILED, results.get(0));
    }
}
