/*
 * Drives requests through the app's NetManager against a local RentalServer and turns the
 * asynchronous JsonCallback into a blocking call. startServer publishes the server's base URL in
 * the mtchx.server system property and stopServer clears it, so the two must bracket each test.
 * loginAs copies a session into ServerApi's static userId and token. getData hands NetManager a
 * callback that fills a Result, then await pumps the Robolectric main looper until the callback
 * marks it done or ten seconds pass.
 */
package com.quavero.mtchx.net;

import android.os.Looper;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.stub.RentalServer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs requests through the app's own NetManager and JsonCallback against a RentalServer on 127.0.0.1 and waits for the
 * callback on the main looper.
 */
final class NetTestSupport {
    /**
     * Upper bound for await. A callback that never fires fails the test after this long instead of
     * hanging it.
     */
    private static final long TIMEOUT_MS = 10000;

    static final String MOBILE = "13800000001";

    private NetTestSupport() {
    }

    /** Starts the stand-in and points the app at it. */
    static RentalServer startServer() throws IOException {
        RentalServer server = RentalServer.start();
        System.setProperty("mtchx.server", server.getBaseUrl());
        return server;
    }

    static void stopServer(RentalServer server) {
        System.clearProperty("mtchx.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Opens a session on the stand-in (a test's own call) and stores it where the app keeps it. */
    static void loginAs(RentalServer server, String mobile) {
        // session[0] is taken as the user id and session[1] as the token.
        String[] session = server.login(mobile);
        ServerApi.userId = session[0];
        ServerApi.token = session[1];
    }

    /** What the JsonCallback received. */
    static class Result<T> {
        /**
         * Set last on both the success and the error path, so await stops on either.
         */
        boolean done;
        boolean success;
        T data;
        String errorCode;
        String errorMessage;
    }

    static <T> Result<T> getData(ServerApi.Api api, Object params, Class<T> clazz) {
        Result<T> result = new Result<>();
        RentalApplication.getInstance().getNetManager().getData(api, params, callback(result, clazz));
        return await(result);
    }

    private static <T> JsonCallback<T> callback(final Result<T> result, Class<T> clazz) {
        return new JsonCallback<T>(clazz) {
            @Override
            public void onSuccess(T t, Call call, Response response) {
                result.success = true;
                result.data = t;
                result.done = true;
            }

            @Override
            public void onErrors(String code, String msg) {
                result.errorCode = code;
                result.errorMessage = msg;
                result.done = true;
            }
        };
    }

    /**
     * Polls every 10 ms and idles the main looper each time, since under Robolectric nothing
     * posted there runs until the looper is idled.
     */
    private static <T> Result<T> await(Result<T> result) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!result.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test error instead of being swallowed.
                throw new IllegalStateException(e);
            }
        }
        // let onAfter and anything the callback posted run too
        shadowOf(Looper.getMainLooper()).idle();
        if (!result.done) {
            throw new AssertionError("no answer within " + TIMEOUT_MS + " ms");
        }
        return result;
    }
}
