/*
 * Checks how JsonCallback handles error replies from a local RentalServer. One test expects an
 * unknown order to reach onErrors with the server's code and message. The other expects errcode 14
 * to wipe the stored login. Each test gets a fresh server in setUp, which tearDown stops. Requests
 * go through NetTestSupport.getData, which blocks until the callback has fired.
 */
package com.quavero.mtchx.net;

import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.OrderDetails;
import com.quavero.mtchx.net.result.WalletBean;
import com.quavero.mtchx.stub.RentalServer;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * How JsonCallback turns the server's error envelopes into the app's reactions.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackErrorsTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = NetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        NetTestSupport.stopServer(server);
    }

    @Test
    public void anErrorEnvelopeReachesOnErrorsWithItsCodeAndMessage() {
        // Logs in through the server so the token is one it issued, leaving the order number
        // H-none as the only thing the lookup can fail on.
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);

        NetTestSupport.Result<OrderDetails> r = NetTestSupport.getData(ServerApi.Api.GET_ORDER_DETAILS,
                new AskForInvoiceRequest(ServerApi.userId, ServerApi.token, "H-none"), OrderDetails.class);

        assertFalse(r.success);
        assertEquals("28", r.errorCode);
        assertEquals("订单不存在", r.errorMessage);
    }

    @Test
    public void errcode14LogsTheUserOut() {
        RentalApplication app = RentalApplication.getInstance();
        ServerApi.userId = "1001";
        // The server never issued this token, so the wallet call is refused. The stored user id
        // and restoreLogin first make the app count as logged in, so the asserts below show the
        // reply undoing that.
        ServerApi.token = "a-token-the-server-never-gave";
        SharedPreferencesUtils.put(app, ParamKeys.userIdKey, "1001");
        app.restoreLogin();

        NetTestSupport.getData(ServerApi.Api.GET_WALLET_DATA, new UserRequest(ServerApi.userId, ServerApi.token), WalletBean.class);

        assertNull(ServerApi.userId);
        assertNull(ServerApi.token);
        assertEquals("", SharedPreferencesUtils.get(app, ParamKeys.userIdKey, ""));
        assertFalse(app.isLoggedIn());
    }
}
