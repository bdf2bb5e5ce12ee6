package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The mtnb container screen opens the page its link names; Robolectric's WebView runs no
 * JavaScript, so the test sends the messages a page sends through window.prompt and reads the
 * answer the bridge loads into the page ("javascript:MTNB._handleMessageFromApp(json)").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTNBActivityTest {
    /** a host of the bridge's own domain list (mtnb.domain.DomainChecker) */
    private static final String TRUSTED_PAGE = "https://i.meituan.com/activity/index.html";
    private static final String ANSWER = "javascript:MTNB._handleMessageFromApp(";

    private WebView webView;

    private void open(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mtchx://web?url=" + Uri.encode(page)));
        MTNBActivity activity = Robolectric.buildActivity(MTNBActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.mtnbWebview);
    }

    /** the page's window.prompt with an mtnb message; the answers loaded into the page while the main thread runs */
    private List<JSONObject> send(String module, String method, String callbackId, JSONObject data) throws Exception {
        String message = new JSONObject().put("businessName", "basic").put("moduleName", module)
                .put("methodName", method).put("callbackId", callbackId).put("data", data).toString();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result));
        return answers();
    }

    private List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        String last = shadowOf(webView).getLastLoadedUrl();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String loaded = shadowOf(webView).getLastLoadedUrl();
            // each answer is a script of its own, even when it reads the same
            if (loaded != last && loaded.startsWith(ANSWER)) {
                answers.add(new JSONObject(loaded.substring(ANSWER.length(), loaded.lastIndexOf(')'))));
            }
            last = loaded;
        }
        return answers;
    }

    private JSONObject confirmAsked() throws Exception {
        return new JSONObject().put("title", "提示").put("message", "确认还车？")
                .put("positiveText", "好").put("negativeText", "取消");
    }

    @Test
    public void pageOpensAndItsConfirmIsAnswered() throws Exception {
        open(TRUSTED_PAGE);
        assertEquals(TRUSTED_PAGE, shadowOf(webView).getLastLoadedUrl());

        // the check passes once, and the page is told so once
        List<JSONObject> initAnswers = send("core", "init", "1", new JSONObject());
        assertEquals(1, initAnswers.size());
        assertEquals("1", initAnswers.get(0).getString("callbackId"));
        send("system", "confirm", "2", confirmAsked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认还车？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<JSONObject> confirmAnswers = answers();
        assertEquals(1, confirmAnswers.size());
        assertEquals("2", confirmAnswers.get(0).getString("callbackId"));
        assertTrue(confirmAnswers.get(0).getJSONObject("data").getJSONObject("result").getBoolean("confirmed"));
    }

    @Test
    public void pageThatHasNotPassedItsCheckIsNotServed() throws Exception {
        open("https://pages.elsewhere.example/index.html");
        send("system", "confirm", "3", confirmAsked());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://pages.elsewhere.example/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
