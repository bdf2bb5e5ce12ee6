/*
 * Drives the container's JavaScript bridge under Robolectric. setUp starts the SDK with a
 * performer that answers user, city, location and share calls with fixed values, then opens the
 * bridge-domain page in a new session. Each test sends one page message through call (the
 * JavaScript interface) or prompt (the chrome client), drains the main looper with runPage while
 * recording each script the WebView evaluates, and reads the JSON given to the page's callback
 * with answer. Recorded scripts pile up within a test and answer returns the oldest match, so
 * every call uses its own callback id.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerHost;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.params.ShareParams;
import com.meituan.android.yoda.VerifyTestSupport;
import com.meituan.smartcar.meituansdk.MeiTuanAbstractJSBPerformer;
import com.sankuai.meituan.android.knb.e.UrlWhitelist;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.RuntimeEnvironment;

/**
 * A page in the KNB container calls the bridge; Robolectric's WebView runs no JavaScript, so each
 * test sends the message a page sends ("js://_?method=..&args=..&callbackId=..") to the bridge's
 * entry points (the "KNBJsBridge" JavaScript interface or the prompt of the chrome client) and reads
 * the answer the bridge loads into the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KnbBridgeTest {
    /** a host of the app's bridge domain list (knb.e.UrlWhitelist) */
    private static final String TRUSTED_PAGE = "https://reviews.example/activity/index.html";

    /**
     * Distinct scripts seen by runPage during one test, oldest first. JUnit builds a new instance
     * for each test method, so the list starts empty every time.
     */
    private final List<String> scripts = new ArrayList<>();
    private AppCompatActivity activity;
    private KnbSession session;
    private WebView webView;
    /**
     * Set by the performer's share, so a test can check the parameters the bridge parsed from the
     * page's args.
     */
    private ShareParams sharedWith;

    /** The app's performer, answering the calls it is asked here as a signed-in app would. */
    private class AnsweringPerformer extends MeiTuanAbstractJSBPerformer {
        AnsweringPerformer(Context context) {
            super(context);
        }

        @Override
        public void getUserInfo(JsHandlerHost<TTUserInfo> callback) {
            TTUserInfo info = new TTUserInfo();
            info.userId = "42";
            info.token = "token-42";
            callback.sendSuccess(info);
        }

        @Override
        public void getCityInfo(JsHandlerHost<TTCityInfo> callback) {
            TTCityInfo city = new TTCityInfo();
            city.cityId = "10";
            city.cityName = "上海";
            callback.sendSuccess(city);
        }

        @Override
        public void getLocation(JSONObject params, JsHandlerHost<JsBridgeResult> callback) {
            try {
                // JSONObject.put declares the checked JSONException, hence the catch that answers
                // the page with sendFail(null).
                callback.sendSuccess(new JsBridgeResult(new JSONObject().put("lat", 31.2).put("lng", 121.5)));
            } catch (Exception e) {
                callback.sendFail(null);
            }
        }

        @Override
        public void share(ShareParams param, JsHandlerHost<TTShare> callback) {
            // Kept before answering so shareGoesToTheAppWithTheParams can compare the parsed url
            // with what the page sent.
            sharedWith = param;
            TTShare share = new TTShare();
            share.channel = param.channel;
            callback.sendSuccess(share);
        }
    }

    /** the SDK start (KnbSdk.init → babel → horn/kitefly) reaches the maker's services only on 127.0.0.1 */
    @BeforeClass
    public static void pointServicesAtLoopback() {
        System.setProperty("horn.base", "http://127.0.0.1:9/");
        System.setProperty("kitefly.report.base", "http://127.0.0.1:9/");
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Restarts the SDK with a new answering performer before any session exists; the helper is
        // shared with KnbPageTest.
        KnbPageTest.initKnb(app, new AnsweringPerformer(app));
        // setup() takes the activity through create, start and resume, so it can hold the
        // session's view and start intents.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        openPage(TRUSTED_PAGE);
    }

    /**
     * Replaces the session and the activity's content view, so after a second call webView and
     * every later call point at the new page. The WebView is only looked up after setContentView
     * has attached the session's view.
     */
    private void openPage(String url) {
        session = KnbSessionFactory.create(1);
        session.initWithActivity(activity, null);
        activity.setContentView(session.createView(LayoutInflater.from(activity), null));
        session.loadUrl(url);
        session.onCreate(null);
        session.onStart();
        session.onResume();
        webView = (WebView) activity.findViewById(R.id.layout_webview);
    }

    private static String message(String method, String args, String callbackId) {
        return "js://_?method=" + method + "&args=" + Uri.encode(args) + "&callbackId=" + callbackId;
    }

    /** the page's JavaScript interface */
    private JSONObject call(String method, String args, String callbackId) throws Exception {
        // The bridge object the session registered on the WebView under the name a page uses.
        JsMessageBridge bridge = (JsMessageBridge) shadowOf(webView).getJavascriptInterface("KNBJsBridge");
        bridge.sendMessage(message(method, args, callbackId));
        // The answer is posted to the main looper and not written during sendMessage, so the
        // looper must run before answer can find it.
        runPage();
        return answer(callbackId);
    }

    /** the page's window.prompt */
    private JSONObject prompt(String method, String args, String callbackId) throws Exception {
        // Completion is ignored; the test reads the reply from the evaluated script and not from
        // this result.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        // A true return means the chrome client took the prompt as a bridge message instead of
        // showing a dialog; the message goes in as the prompt text with an empty default value.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, TRUSTED_PAGE,
                message(method, args, callbackId), "", result));
        runPage();
        return answer(callbackId);
    }

    /** runs the main looper task by task, keeping every script the bridge runs in the page */
    private void runPage() {
        // Runs one task at a time rather than idling at once, because the WebView shadow reports
        // only the last evaluated script and several answers can be evaluated in one drain.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            // The comparison is by reference, so it skips only when the shadow still reports the
            // very string object kept last, as happens after tasks that evaluate nothing.
            if (script != null && (scripts.isEmpty() || scripts.get(scripts.size() - 1) != script)) {
                scripts.add(script);
            }
        }
    }

    /** the JSON the bridge handed to window.DPApp.callback(callbackId, json) */
    private JSONObject answer(String callbackId) throws Exception {
        // Prefix of the script the bridge evaluates to answer a page.
        String head = "window.DPApp && window.DPApp.callback && window.DPApp.callback(\"" + callbackId + "\",";
        for (String script : scripts) {
            if (script.startsWith(head)) {
                // The JSON lies between the prefix and the last ");". For example, a script ending
                // in callback("1",{"status":"success"}); yields {"status":"success"}.
                return new JSONObject(script.substring(head.length(), script.lastIndexOf(");")));
            }
        }
        // The message lists every recorded script, so a failure shows what the bridge answered
        // instead.
        throw new AssertionError("no answer for " + callbackId + " in " + scripts);
    }

    @Test
    public void userInfoComesFromTheApp() throws Exception {
        JSONObject answer = call("getUserInfo", "{}", "1");
        assertEquals("success", answer.getString("status"));
        assertEquals("42", answer.getString("userId"));
        assertEquals("token-42", answer.getString("token"));
    }

    @Test
    public void locationAndCityComeFromTheApp() throws Exception {
        JSONObject location = call("getLocation", "{}", "2");
        assertEquals(31.2, location.getDouble("lat"), 0.0);
        assertEquals(121.5, location.getDouble("lng"), 0.0);
        JSONObject city = call("getCityInfo", "{}", "3");
        assertEquals("上海", city.getString("cityName"));
        assertEquals("10", city.getString("cityId"));
    }

    @Test
    public void userAgentIsTheContainers() throws Exception {
        JSONObject answer = call("getUA", "{}", "4");
        // The UA is the assertion message, so a failure prints the value the bridge answered. The
        // second check reads the WebView's own settings, not the bridge's answer.
        assertTrue(answer.getString("ua"), answer.getString("ua").startsWith("TitansX/11.5.18 KNB/1.2.0 android/"));
        assertTrue(webView.getSettings().getUserAgentString().contains("KNB/1.2.0"));
    }

    @Test
    public void setTitleShowsTheTitleInTheTitleBar() throws Exception {
        // Uses the prompt entry point, showing both routes reach the same handlers.
        JSONObject answer = prompt("setTitle", "{\"title\":\"活动规则\"}", "5");
        assertEquals("success", answer.getString("status"));
        assertNotNull(VerifyTestSupport.findText(activity.findViewById(R.id.web_title_container), "活动规则"));
    }

    @Test
    public void toastIsShownOnTheScreen() throws Exception {
        JSONObject answer = call("toast", "{\"content\":\"已保存\"}", "6");
        assertEquals("success", answer.getString("status"));
        // The toast's view is found only after the main looper is idled again past runPage.
        ShadowLooper.idleMainLooper();
        assertNotNull(VerifyTestSupport.findText(activity.getWindow().getDecorView(), "已保存"));
    }

    @Test
    public void shareGoesToTheAppWithTheParams() throws Exception {
        // The channel number goes from args into ShareParams, through the performer into
        // TTShare.channel and back in the answer.
        JSONObject answer = call("share", "{\"title\":\"T\",\"url\":\"https://reviews.example/s\",\"channel\":2}", "7");
        assertEquals("success", answer.getString("status"));
        assertEquals(2, answer.getInt("channel"));
        assertEquals("https://reviews.example/s", sharedWith.url);
    }

    @Test
    public void storageKeepsAValueForThePage() throws Exception {
        call("setStorage", "{\"key\":\"k\",\"value\":\"v1\"}", "8");
        assertEquals("v1", call("getStorage", "{\"key\":\"k\"}", "9").getString("value"));
        call("removeStorage", "{\"key\":\"k\"}", "10");
        // isNull holds whether value is missing from the answer or is JSON null.
        assertTrue(call("getStorage", "{\"key\":\"k\"}", "11").isNull("value"));
    }

    @Test
    public void alertDialogAnswersWhenConfirmed() throws Exception {
        JsMessageBridge bridge = (JsMessageBridge) shadowOf(webView).getJavascriptInterface("KNBJsBridge");
        // Sent by hand instead of through call, because the answer comes only after the dialog's
        // button is pressed. The first runPage just shows the dialog.
        bridge.sendMessage(message("alert", "{\"title\":\"提示\",\"message\":\"确认还车？\",\"button\":\"好\"}", "15"));
        runPage();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认还车？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runPage();
        assertEquals("success", answer("15").getString("status"));
    }

    @Test
    public void backgroundColorWithoutAColorIsAnsweredAsFailed() throws Exception {
        // Empty args leave no color to set.
        assertEquals("fail", call("setBackgroundColor", "{}", "18").getString("status"));
    }

    @Test
    public void actionSheetWithoutSelectionsAnswersItsCancel() throws Exception {
        JsMessageBridge bridge = (JsMessageBridge) shadowOf(webView).getJavascriptInterface("KNBJsBridge");
        bridge.sendMessage(message("actionSheet", "{\"title\":\"分享到\"}", "19"));
        runPage();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runPage();
        assertEquals("success", answer("19").getString("status"));
    }

    @Test
    public void titleButtonReportsItsClicks() throws Exception {
        assertEquals("success", call("setRRButton", "{\"text\":\"分享\"}", "16").getString("status"));
        // Cleared so answer("16") finds the script written by the click, not the earlier success
        // script with the same callback id.
        scripts.clear();
        VerifyTestSupport.findText(activity.findViewById(R.id.web_title_container), "分享").performClick();
        runPage();
        assertEquals("action", answer("16").getString("status"));
    }

    @Test
    public void jumpToSchemeOpensTheLink() throws Exception {
        assertEquals("success", call("jumpToScheme", "{\"url\":\"tel:10086\"}", "17").getString("status"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void unknownMethodGetsTheNotImplementedAnswer() throws Exception {
        JSONObject answer = call("noSuchMethod", "{}", "12");
        assertEquals("fail", answer.getString("status"));
        // The unknown-method answer carries both a numeric code and a message.
        assertEquals(-504, answer.getInt("errorCode"));
        assertEquals("method not implemented", answer.getString("errMsg"));
    }

    @Test
    public void pageOutsideTheWhitelistIsRefused() throws Exception {
        // A host outside the domain list. Earlier scripts stay recorded, but the new callback ids
        // keep answers apart.
        openPage("https://pages.elsewhere.example/index.html");
        JSONObject answer = call("getUserInfo", "{}", "13");
        assertEquals("fail", answer.getString("status"));
        assertEquals("ERR_AUTHENTICATION_FAIL", answer.getString("errMsg"));
        // methods any page may use still work there
        assertEquals("success", call("toast", "{\"content\":\"x\"}", "14").getString("status"));
    }

    @Test
    public void whitelistFollowsTheDomainRules() {
        // Fully qualified, because the simple name UrlWhitelist is imported as the knb.e class
        // passed to KnbSdk.init.
        assertTrue(com.dianping.titans.UrlWhitelist.isAllowed("https://reviews.example/a"));
        assertTrue(com.dianping.titans.UrlWhitelist.isAllowed("https://m.reviews.example/a"));
        // The host ends with the listed name but is not a subdomain of it, so it is refused.
        assertFalse(com.dianping.titans.UrlWhitelist.isAllowed("https://badreviews.example/a"));
        // Non-http schemes are refused, including the bridge's own message scheme.
        assertFalse(com.dianping.titans.UrlWhitelist.isAllowed("js://_?method=getUserInfo"));
        assertFalse(com.dianping.titans.UrlWhitelist.isAllowed("javascript:alert(1)"));
    }

    @Test
    public void mtnbCallsAreAnsweredOnlyForTrustedDomains() throws Exception {
        openPage("https://i.meituan.com/x.html");
        JsMessageBridge bridge = (JsMessageBridge) shadowOf(webView).getJavascriptInterface("KNBJsBridge");
        // Both messages are queued before the looper runs, so the last loaded URL afterwards is
        // the reply to the retrieve call.
        bridge.sendMessage(message("basic.storage.store", "{\"key\":\"city\",\"value\":\"sh\"}", "20"));
        bridge.sendMessage(message("basic.storage.retrieve", "{\"key\":\"city\"}", "21"));
        ShadowLooper.idleMainLooper();
        // MTNB replies are loaded as a javascript: URL rather than evaluated, so they are read
        // from the last loaded URL and not from runPage's list.
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:MTNB._handleMessageFromApp("));
        // Takes the JSON between the opening call and the final ")". For example,
        // javascript:MTNB._handleMessageFromApp({"callbackId":"21"}) yields {"callbackId":"21"}.
        JSONObject reply = new JSONObject(script.substring("javascript:MTNB._handleMessageFromApp(".length(), script.lastIndexOf(")")));
        assertEquals("21", reply.getString("callbackId"));
        assertTrue(reply.toString(), reply.toString().contains("sh"));

        // The host becomes other.example, which the test treats as untrusted.
        openPage(TRUSTED_PAGE.replace("reviews.example", "other.example"));
        bridge = (JsMessageBridge) shadowOf(webView).getJavascriptInterface("KNBJsBridge");
        bridge.sendMessage(message("basic.storage.retrieve", "{\"key\":\"city\"}", "22"));
        ShadowLooper.idleMainLooper();
        String last = shadowOf(webView).getLastLoadedUrl();
        // Passes when nothing was loaded (null) or when the last URL is not an MTNB reply.
        assertFalse(last, last != null && last.startsWith("javascript:MTNB"));
    }

    @Test
    public void bridgeResultWithNestedExtrasCrossesAParcel() throws Exception {
        JsBridgeResult sent = new JsBridgeResult(new JSONObject(
                "{\"status\":\"success\",\"address\":{\"city\":\"上海\"},\"tags\":[\"近\"],\"note\":null,\"lat\":31.2}"));
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Reading starts where the write left the position, so it must be rewound to 0 first.
            parcel.setDataPosition(0);
            JSONObject received = JsBridgeResult.CREATOR.createFromParcel(parcel).toJson();
            assertEquals("success", received.getString("status"));
            assertEquals("上海", received.getJSONObject("address").getString("city"));
            assertEquals("近", received.getJSONArray("tags").getString(0));
            assertTrue(received.has("note") && received.isNull("note"));
            assertEquals(31.2, received.getDouble("lat"), 0.0);
        } finally {
            // Returns the parcel to the pool even when an assertion fails.
            parcel.recycle();
        }
    }
}
