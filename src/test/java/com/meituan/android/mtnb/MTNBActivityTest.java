/*
 * Runs the MTNBActivity web container end to end. A test opens a page through a deep link, feeds
 * bridge messages into the WebChromeClient's onJsPrompt, drains the main looper, and collects the
 * JSON answers that the bridge loads back into the page as javascript: URLs. send builds the
 * message and returns the answers produced while the looper drains. answers picks out each newly
 * loaded answer script. serverAnswers keeps polling when an answer waits on a network reply. Tests
 * that expect commands to be served send core.init first, while a page that never passes that
 * check gets no dialog and no answer.
 */
package com.meituan.android.mtnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.meituan.android.mtnb.system.RequestPermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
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
    /** a host outside that list which the authority server (the outside-services stand-in) holds as signed up */
    private static final String PARTNER_PAGE = "https://h5.partner.example/activity/index.html";
    /**
     * This host is neither on the domain list nor signed up. It serves both the never-checked case
     * and the case where the server refuses the host.
     */
    private static final String OTHER_PAGE = "https://pages.elsewhere.example/index.html";
    /**
     * Every answer script starts with this prefix. answers() cuts it off together with the last
     * ')' to leave the JSON, so "…_handleMessageFromApp({\"callbackId\":\"1\"})" becomes
     * {"callbackId":"1"}.
     */
    private static final String ANSWER = "javascript:MTNB._handleMessageFromApp(";

    /**
     * open() sets this field, and each call replaces it with the WebView of the newest activity.
     * Later sends therefore go to the page opened last.
     */
    private WebView webView;

    /** the phone's contacts provider: one contact, and a column it does not have is refused as the platform's is */
    public static class PhoneContacts extends ContentProvider {
        /**
         * The column order matches CONTACT, so indexOf turns a projection name into the index of
         * its value.
         */
        private static final List<String> COLUMNS = Arrays.asList(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER);
        private static final String[] CONTACT = {"李四", "13800000002"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds a single row in the caller's projection order; a projection of {NUMBER,
            // DISPLAY_NAME} yields {"13800000002", name}. A column outside COLUMNS throws before
            // any cursor is built.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (!COLUMNS.contains(projection[i])) {
                    throw new IllegalArgumentException("Invalid column " + projection[i]);
                }
                row[i] = CONTACT[COLUMNS.indexOf(projection[i])];
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Only query is used by the tests. The remaining provider methods return empty values.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void open(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mtchx://web?url=" + Uri.encode(page)));
        // setup() takes the activity through create, start and resume. The WebView therefore
        // exists and has been told to load the page before it is looked up.
        MTNBActivity activity = Robolectric.buildActivity(MTNBActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.mtnbWebview);
    }

    /** the page's window.prompt with an mtnb message; the answers loaded into the page while the main thread runs */
    private List<JSONObject> send(String module, String method, String callbackId, JSONObject data) throws Exception {
        // The envelope fields are the ones the bridge dispatches on. When data is null, org.json's
        // put drops the key, so the message then has no data field at all.
        String message = new JSONObject().put("businessName", "basic").put("moduleName", module)
                .put("methodName", method).put("callbackId", callbackId).put("data", data).toString();
        // Completion is ignored here, because the tests read their answers from the URLs loaded
        // into the WebView, not from the prompt result.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        // onJsPrompt must return true, which means the chrome client claimed the prompt as a
        // bridge message instead of showing it.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result));
        return answers();
    }

    private List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // Starting from the URL loaded before the drain keeps an answer that was already loaded
        // from being counted again.
        String last = shadowOf(webView).getLastLoadedUrl();
        // Tasks run one at a time so that every URL loaded in between is seen. Running them all at
        // once would leave only the last URL visible.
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

    /**
     * the answers of a command the bridge answers from a server's reply (those its send already caught, when the reply
     * came while the main thread ran): waits until one is loaded into the page
     */
    private List<JSONObject> serverAnswers(List<JSONObject> answers) throws Exception {
        // The wait is bounded at 30 seconds. The loop only runs when send caught nothing, and each
        // round sleeps so the network thread can post its reply, then drains the looper again.
        long deadline = System.currentTimeMillis() + 30000;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            answers = answers();
        }
        // Fails with a message instead of an index error when no reply arrived before the
        // deadline.
        assertFalse("no answer came", answers.isEmpty());
        return answers;
    }

    /** the page's signed core.init data (noncestr, ts, url, sign as WhitelistAction.SignedRequestParams reads them) */
    private JSONObject signed(String page) throws Exception {
        // Only field c depends on the argument, so each page sends its own URL while the other
        // fields keep the same values.
        return new JSONObject().put("a", "Wm3WZYTPz0wzccnW").put("b", 1700000000L).put("c", page)
                .put("d", "0f3c2a9e8b7d6c5b4a3f2e1d0c9b8a7f");
    }

    /**
     * These are the fields the confirm command reads to build its dialog. The test later checks
     * the dialog's message against this value.
     */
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
        // The confirm command shows an AlertDialog. Clicking its positive button must produce the
        // answer with confirmed=true under callback 2.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认还车？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The click posts the answer to the main looper, so it is collected by draining once more,
        // not by another send.
        List<JSONObject> confirmAnswers = answers();
        assertEquals(1, confirmAnswers.size());
        assertEquals("2", confirmAnswers.get(0).getString("callbackId"));
        assertTrue(confirmAnswers.get(0).getJSONObject("data").getJSONObject("result").getBoolean("confirmed"));
    }

    @Test
    public void pageAskingForTheFingerprintIsAnswered() throws Exception {
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());

        // Fingerprint is answered during send's own drain, with one answer whose message reads ok.
        List<JSONObject> fingerprintAnswers = send("fingerprint", "getFingerprint", "2", new JSONObject());
        assertEquals(1, fingerprintAnswers.size());
        assertEquals("2", fingerprintAnswers.get(0).getString("callbackId"));
        assertEquals("ok", fingerprintAnswers.get(0).getJSONObject("data").getString("message"));
    }

    @Test
    public void pageSettingItsTitleOrClosingWithoutDataKeepsTheScreen() throws Exception {
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());

        // a page may call both without arguments; neither may throw out of the page's prompt
        send("webview", "setTitle", "2", null);
        // No answer is checked here. The test passes when neither send throws and both prompts are
        // claimed.
        send("webview", "close", "3", null);
    }

    @Test
    public void pageThatHasNotPassedItsCheckIsNotServed() throws Exception {
        // core.init is never sent, so the page has not passed its check when the confirm command
        // arrives.
        open(OTHER_PAGE);
        send("system", "confirm", "3", confirmAsked());
        // No dialog was shown, and the last loaded URL is still the page itself, which means no
        // answer script was loaded either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(OTHER_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageOutsideTheDomainListIsCheckedByTheAuthorityServer() throws Exception {
        // a signed-up host is allowed, and then its commands are answered
        open(PARTNER_PAGE);
        // The partner host is checked by a server reply, so the test waits with serverAnswers. A
        // true value at data.c.a marks the host as allowed.
        JSONObject initAnswer = serverAnswers(send("core", "init", "1", signed(PARTNER_PAGE))).get(0);
        assertEquals("1", initAnswer.getString("callbackId"));
        assertTrue(initAnswer.getJSONObject("data").getJSONObject("c").getBoolean("a"));
        // Once the host is allowed, a storage command is answered during send's drain like any
        // trusted page.
        List<JSONObject> storedAnswers = send("storage", "retrieve", "2", new JSONObject().put("key", "coupon"));
        assertEquals(1, storedAnswers.size());
        assertEquals("2", storedAnswers.get(0).getString("callbackId"));

        // a host the server doesn't hold is told it is not allowed
        open(OTHER_PAGE);
        assertFalse(serverAnswers(send("core", "init", "3", signed(OTHER_PAGE))).get(0).getJSONObject("data").getJSONObject("c").getBoolean("a"));
    }

    @Test
    public void pagesProxiedRequestIsSentAndAnswered() throws Exception {
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());
        // the map service of the outside-services stand-in, a server on this machine
        String search = System.getProperty("mapsdk.base.url") + "search?keyword=" + Uri.encode("天安门");
        JSONObject answer = serverAnswers(send("proxy", "send", "2", new JSONObject().put("url", search).put("method", "get"))).get(0);
        assertEquals("2", answer.getString("callbackId"));
        assertEquals(0, answer.getJSONObject("data").getInt("status"));
        assertTrue(answer.getJSONObject("data").getString("data").contains("天安门广场"));
    }

    @Test
    public void pagesPromptShowsItsTextAndIsAnsweredWithTheInput() throws Exception {
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());

        send("system", "prompt", "2", new JSONObject().put("title", "修改昵称").put("message", "请输入新的昵称")
                .put("defaultValue", "zhangsan").put("positiveText", "好").put("negativeText", "取消"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改昵称", shadowOf(dialog).getTitle().toString());
        assertEquals("请输入新的昵称", shadowOf(dialog).getMessage().toString());
        // The prompt dialog holds an EditText with this id. Its hint carries defaultValue, and the
        // text typed into it comes back as result.input.
        EditText input = (EditText) dialog.findViewById(R.id.webview_editor);
        assertEquals("zhangsan", input.getHint().toString());
        input.setText("lisi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<JSONObject> promptAnswers = answers();
        assertEquals(1, promptAnswers.size());
        assertEquals("2", promptAnswers.get(0).getString("callbackId"));
        JSONObject result = promptAnswers.get(0).getJSONObject("data").getJSONObject("result");
        assertTrue(result.getBoolean("confirmed"));
        assertEquals("lisi", result.getString("input"));
    }

    @Test
    public void pageAskingForContactsWithThePermissionGetsThem() throws Exception {
        // The permission is granted before the page opens, so getContactList answers at once
        // inside send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneContacts under the contacts authority, so the activity's contacts query
        // reaches this provider.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());

        List<JSONObject> contactAnswers = send("system", "getContactList", "2", new JSONObject());
        assertEquals(1, contactAnswers.size());
        assertEquals("2", contactAnswers.get(0).getString("callbackId"));
        JSONObject result = contactAnswers.get(0).getJSONObject("data").getJSONObject("result");
        assertTrue(result.getBoolean("granted"));
        assertEquals(1, result.getJSONArray("contacts").length());
        assertEquals("李四", result.getJSONArray("contacts").getJSONObject(0).getString("displayName"));
        assertEquals("13800000002", result.getJSONArray("contacts").getJSONObject(0).getString("phoneNumber"));
    }

    @Test
    public void pageAskingForContactsGetsThemOnceThePermissionIsGranted() throws Exception {
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        open(TRUSTED_PAGE);
        send("core", "init", "1", new JSONObject());

        // nothing is answered while the permission screen asks the user for the contacts
        assertTrue(send("system", "getContactList", "2", new JSONObject()).isEmpty());
        // The permission request leaves as an activity start. getNextStartedActivity takes that
        // intent from the application's queue.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a component of the app answers the start, as a phone needs
        assertEquals(RequestPermissionActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(asked, 0).activityInfo.name);
        // The permission screen is launched with the same intent. It must ask for exactly
        // READ_CONTACTS.
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, asked).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // The grant is recorded before the result is delivered, so a later permission check by the
        // bridge finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The contacts answer appears only after the permission result, and it is collected by
        // draining the looper.
        List<JSONObject> contactAnswers = answers();
        assertEquals(1, contactAnswers.size());
        assertEquals("2", contactAnswers.get(0).getString("callbackId"));
        JSONObject result = contactAnswers.get(0).getJSONObject("data").getJSONObject("result");
        assertTrue(result.getBoolean("granted"));
        assertEquals("李四", result.getJSONArray("contacts").getJSONObject(0).getString("displayName"));
    }

    @Test
    public void resultDataIsTakenAsTheAskedTypeOnlyWhenItIsOne() {
        // castIfAssignable returns the same object when it is an instance of the class, and null
        // otherwise.
        ArrayList<String> list = new ArrayList<>();
        // an instance of a subclass is one of its supertype, a supertype's instance is not one of a subclass
        assertSame(list, BaseJsHandler.castIfAssignable(list, List.class));
        assertNull(BaseJsHandler.castIfAssignable(new Object(), String.class));
    }
}
