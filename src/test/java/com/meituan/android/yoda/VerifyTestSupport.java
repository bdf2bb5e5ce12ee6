/*
 * Builds the test world for the verification tests. It starts the local test server, points the
 * passport.host property at it, and creates a FragmentActivity as the caller. start issues a
 * challenge on the server and hands its request code to YodaManager, with this object as the
 * callback; each callback method appends one line to events. confirmScreen, waitFor and
 * waitForAnswer then drive the main looper until screens or answers appear. stop undoes the setup
 * and must run after every test.
 */
package com.meituan.android.yoda;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaFragmentManager;
import com.meituan.passport.stub.PassportServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in stand-in on loopback with its verification endpoints, a caller screen that asks for verification as
 * passport does (YodaManager.init(activity, callback).start(requestCode)), and what the caller hears back.
 */
public final class VerifyTestSupport implements YodaCallback {

    final PassportServer server;
    final FragmentActivity caller;
    /**
     * Callback lines in arrival order, such as "success <requestCode>"; tests compare whole
     * strings.
     */
    final List<String> events = new ArrayList<>();
    String requestCode;
    /**
     * Set only by onSuccess, for the server's takeResponse check.
     */
    String responseCode;

    VerifyTestSupport() throws Exception {
        server = PassportServer.start();
        // Set before the caller exists, so verification requests made during the test go to this
        // server's base URL.
        System.setProperty("passport.host", server.getBaseUrl());
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    void stop() {
        // Clears YodaBootstrap state, then the property, then stops the server, reversing the
        // constructor's steps.
        YodaBootstrap.destroy();
        System.clearProperty("passport.host");
        server.stop();
    }

    /**
     * The caller asks for verification of a request code the service issued for the types.
     */
    void start(String types, String... facts) {
        Map<String, String> map = new HashMap<>();
        // Facts come as name and value pairs. A trailing name with no value is dropped, because
        // the loop needs i + 1 in range; three facts give one pair.
        for (int i = 0; i + 1 < facts.length; i += 2) {
            map.put(facts[i], facts[i + 1]);
        }
        requestCode = server.yoda.challenge(types, map);
        YodaManager.init(caller, this).start(requestCode);
    }

    /**
     * The verification screen the caller's request opened, with its first page shown.
     */
    YodaConfirmActivity confirmScreen() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the caller's queue. Robolectric does
                // not launch it, so the confirm activity is built from it below.
                intent[0] = shadowOf(caller).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        YodaConfirmActivity activity = Robolectric.buildActivity(YodaConfirmActivity.class, intent[0]).setup().get();
        // Runs posted work so the first page is shown before the test looks at it.
        idle();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds (answers come from worker threads); fails after 10 s.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline of 10000 ms. The condition is checked before the deadline, so a check that
        // first holds at the end still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The 20 ms sleep gives worker threads time to post their answers to the main looper.
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitForAnswer() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
    }

    static void type(View view, String digits) {
        for (char c : digits.toCharArray()) {
            // Sends only ACTION_DOWN for each char. Digit keycodes are consecutive, so '5' becomes
            // KEYCODE_0 + 5, which is KEYCODE_5.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    /**
     * The view of the tree showing the text, or null.
     */
    public static TextView findText(View view, String text) {
        // Searches depth first, the view itself before its children, and returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int topType() {
        return YodaFragmentManager.getInstance().getTopType();
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
        // Kept so tests can redeem the response code on the server.
        this.responseCode = responseCode;
        events.add("success " + requestCode);
    }

    @Override
    public void onError(String requestCode, Error error) {
        events.add("error " + requestCode + " " + error.code);
    }

    @Override
    public void onResult(String requestCode) {
        events.add("result " + requestCode);
    }
}
