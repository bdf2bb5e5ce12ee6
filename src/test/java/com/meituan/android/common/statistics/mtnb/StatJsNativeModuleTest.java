/*
 * Drives StatJsNativeModule directly, the way the bridge would. The request has type "stat" and
 * source "log", its command field carries the callback id "cb_7", and its payload's "data" field
 * holds the event JSON as a string. call() records every script the command loads through a
 * BridgeHost that does nothing but record. The tests parse that text as one JSON reply carrying
 * the callbackId and a data object whose status is 0 for a stored event and 1 for an error.
 */
package com.meituan.android.common.statistics.mtnb;

import android.app.Activity;
import android.webkit.WebView;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeRequest;
import com.meituan.android.interfaces.CommandExecutor;
import com.quavero.mtchx.RentalApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A web page logs a statistics event through the JS bridge's "stat" module; the page gets the
 * stored event (stamped with the app's environment) back in its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class StatJsNativeModuleTest {

    /**
     * Collects the text of every loadScript call; each test gets a fresh instance. The tests parse
     * it as one JSON object, so one call must load exactly one script.
     */
    private final StringBuilder script = new StringBuilder();

    private String call(String payload) {
        BridgeRequest request = new BridgeRequest();
        request.setType("stat");
        request.setSource("log");
        request.setCommand("cb_7");
        request.setPayload(payload);
        StatJsNativeModule module = new StatJsNativeModule();
        // Asserted first, so a request the module does not accept fails the test here.
        assertTrue(module.isSupport(request));
        CommandExecutor command = module.getCommand(request);
        // The host returns null for both WebView and Activity, so these tests pass only if this
        // command path uses loadScript alone.
        command.setJsBridge(new BridgeHost() {
            @Override
            public WebView getWebView() {
                return null;
            }

            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void loadScript(String s) {
                script.append(s);
            }
        });
        command.execute(request);
        return script.toString();
    }

    @Test
    public void pageEventIsStoredAndEchoedToThePage() throws Exception {
        RentalApplication app = (RentalApplication) RuntimeEnvironment.getApplication();
        app.channel = "web_channel";
        JSONObject event = new JSONObject().put("nm", "MC").put("category", "mtzuc")
                .put("val_bid", "b_web").put("val_cid", "c_web").put("val_lab", new JSONObject().put("order_id", "5"));
        // The event goes in as a string under "data", not as a nested object.
        JSONObject reply = new JSONObject(call(new JSONObject().put("data", event.toString()).toString()));

        assertEquals("cb_7", reply.getString("callbackId"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(0, data.getInt("status"));
        JSONObject stored = data.getJSONObject("data");
        assertEquals("MC", stored.getString("nm"));
        assertEquals("b_web", stored.getString("val_bid"));
        assertEquals("5", stored.getJSONObject("val_lab").getString("order_id"));
        // ch comes from the channel set on the application above, which shows the module stamps
        // the environment onto the stored event.
        assertEquals("web_channel", stored.getString("ch"));
    }

    @Test
    public void eventWithoutNameIsAnError() throws Exception {
        // The event has no nm, so the reply's status is 1.
        JSONObject reply = new JSONObject(call(new JSONObject().put("data", "{\"val_bid\":\"b_web\"}").toString()));
        assertEquals(1, reply.getJSONObject("data").getInt("status"));
    }
}
