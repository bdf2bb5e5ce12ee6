/*
 * Tests account merging against the local test server. The first test signs in by mobile and
 * password while the server flags that mobile for a merge. It checks that the merge dialog appears
 * instead of a sign-in, and that the dialog's update button makes the server record the merge. The
 * second test reaches the upgrade page only through its intent action. It checks the address the
 * page loads and the OK result that the verified address produces.
 */
package com.meituan.passport;

import android.app.Application;
import android.widget.EditText;

import com.meituan.passport.stub.PassportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login the server answers with "merge this account's old accounts" (needVerifyUnion 1) opens the merge screen instead of
 * signing in; the user's "update" merges the accounts on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountMergeTest {
    /**
     * Both registered and flagged for a merge in setUp.
     */
    private static final String MOBILE = "13900000021";
    private PassportServer server;

    @Before
    public void setUp() throws Exception {
        server = PassportTestSupport.startServer();
        server.addUser(MOBILE, "erin", "secret123");
        // The flag makes the server's login answer ask for a merge.
        server.extras.needsMerge(MOBILE);
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false);
    }

    @After
    public void tearDown() {
        PassportTestSupport.stopServer(server);
    }

    @Test
    public void loginThatAsksForAMergeRunsTheMergeScreen() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.passport_mobile_phone)).setText(MOBILE);
        activity.findViewById(R.id.passport_mobile_next).performClick();
        // Each step of the login screen appears only after a reply, so every click first waits for
        // its view.
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.user_password_login) != null);
        activity.findViewById(R.id.user_password_login).performClick();
        PassportTestSupport.waitFor(() -> activity.findViewById(R.id.edit_password) != null);
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret123");
        // the merge screen's looping point animations ask for a new frame within every frame, so the main looper never idles
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.login_button).performClick();

        // The merge screen is a dialog fragment on the login activity, found by its tag.
        PassportTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("accountmergefragment") != null);
        // Until the user agrees, the user is not signed in and nothing is merged.
        assertFalse(UserCenter.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        assertFalse(server.extras.isMerged(MOBILE));
        android.support.v4.app.DialogFragment merge = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("accountmergefragment");
        // The update button lives in the dialog's own window, so it is found through getDialog,
        // not the activity.
        merge.getDialog().findViewById(R.id.passport_am_update_button).performClick();
        PassportTestSupport.waitFor(() -> server.extras.isMerged(MOBILE));
        // (The screen then plays the points' end animations and completes the login; under Robolectric those frames never
        // settle — see notes/passport2.md §6 — so the test stops at the merge the user agreed to.)
        assertTrue(server.extras.isMerged(MOBILE));
    }

    /** needVerifyUnion 2: the merge screen opens the upgrade page by action; the page's "verified" address ends it with OK. */
    @Test
    public void upgradePageOpenedByActionEndsOnTheVerifiedAddress() {
        android.content.Intent intent = new android.content.Intent("com.meituan.android.intent.action.accountmerge")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("token", "tok-1").putExtra("jumpUrl", "http://127.0.0.1:9/union?from=app");
        // Resolving the implicit intent shows the action is declared for
        // AccountMergeConfirmActivity in this package.
        android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(com.meituan.passport.accountmerge.AccountMergeConfirmActivity.class.getName(), resolved.activityInfo.name);
        // Made explicit before building, since Robolectric builds the activity the intent names.
        intent.setClassName(RuntimeEnvironment.getApplication(), resolved.activityInfo.name);
        android.app.Activity page = Robolectric.buildActivity(com.meituan.passport.accountmerge.AccountMergeConfirmActivity.class, intent)
                .setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
        // The token is appended as a further query parameter, joined with & because the jump
        // address already carries one.
        assertEquals("http://127.0.0.1:9/union?from=app&token=tok-1", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        // Handing the page's client the verified-succeed address finishes the page with RESULT_OK;
        // before that it stays open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "imeituan://www.meituan.com?accountVerifiedSucceed=1");
        assertTrue(page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
