/*
 * Runs an HTTP request described by the page and reports its outcome in two steps. buildResult
 * parses the JSON payload into a SendRequest and answers at once with code 12, then send queues
 * the request on the bridge task executor. The network callback later builds a SendResult and
 * passes it to deliverResult, with the request's tag as the message so the page can match it. A
 * missing or unreadable payload ends with code 11 and no network call.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BridgeManager;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.basicBusiness.proxy.service.SendServiceClient;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class SendHandler extends CommandHandler {

    /**
     * Outcome passed to deliverResult: status 0 with the body as data on success, or status 1 with
     * an error message otherwise.
     */
    public static class SendResult {

        int status;
        String message;
        String data;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Gson fills these fields from payload keys of the same names; absent keys stay null, so a
     * null method is handled like any non-post method.
     */
    public static class SendRequest {

        String url;
        String method;
        String body;
        String tag;
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        SendRequest sendRequest = null;
        try {
            Gson gson = new Gson();
            sendRequest = gson.fromJson(request.getPayload(), SendRequest.class);
        } catch (Exception ignored) {
        }
        // Null covers both a parse exception and an empty payload, for which Gson returns null.
        if (sendRequest == null) {
            response.setCode(11);
            return "data null";
        }
        // 12: the real result is delivered later from the request callback
        response.setCode(12);
        send(sendRequest);
        return "is sending";
    }

    void send(final SendRequest sendRequest) {
        BridgeManager.TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (sendRequest != null) {
                    final BridgeResponse bridgeResponse = new BridgeResponse();
                    bridgeResponse.setMessage(sendRequest.tag);
                    SendServiceClient client = new SendServiceClient(sendRequest.url);
                    Call<String> call = null;
                    // The comparison ignores case, so POST and post both send the body; every
                    // other method, including null, sends an empty string through the same call.
                    if ("post".equalsIgnoreCase(sendRequest.method)) {
                        call = client.sendMessage(sendRequest.body);
                    } else {
                        call = client.sendMessage("");
                    }
                    final SendResult result = new SendResult();
                    // enqueue returns at once; one of the two callbacks below runs later, and each
                    // of their paths calls deliverResult exactly once.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response != null && response.isSuccessful()) {
                                result.setStatus(0);
                                result.setMessage("ok");
                                result.setData(response.body());
                                deliverResult(bridgeResponse, result);
                            } else {
                                sendError(bridgeResponse, " data null");
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // If the throwable has no message, string concatenation in sendError
                            // produces the text null.
                            sendError(bridgeResponse, t.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Status 1 marks failure, and the message is prefixed, so a failure message of timeout reaches
     * the page as http execute error: timeout.
     */
    private void sendError(BridgeResponse response, String message) {
        SendResult result = new SendResult();
        result.setStatus(1);
        result.setMessage("http execute error: " + message);
        deliverResult(response, result);
    }
}
