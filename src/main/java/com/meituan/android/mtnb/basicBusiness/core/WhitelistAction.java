/*
 * Answers a permission check for the WebView's current URL. When that URL's host passes
 * DomainChecker, handle applies an allowed result at once and returns null. Otherwise it parses a
 * signed request (noncestr, ts, url, sign) from the payload and submits a background task that
 * sends those four values through AuthorityClient. It then sets code 12 and returns "checking...".
 * The answer arrives later through applyResult, as code 0 with the allowed flag or code 1 from
 * reportError.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BridgeManager;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.basicBusiness.core.service.AuthorityClient;
import com.meituan.android.mtnb.domain.DomainChecker;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class WhitelistAction extends CommandHandler {

    /**
     * Wraps the server body; only its data.allowed flag is read.
     */
    public static class SignResponse {
        @SerializedName("a")
        WhitelistResult data;
    }

    public static class WhitelistResult {
        @SerializedName("a")
        boolean allowed;

        public void setAllowed(boolean z) {
            this.allowed = z;
        }
    }

    public static class SignedRequestParams {
        @SerializedName("a")
        String noncestr;
        @SerializedName("d")
        String sign;
        @SerializedName("b")
        long ts;
        @SerializedName("c")
        String url;

        public String getNoncestr() {
            return this.noncestr;
        }

        public long getTs() {
            return this.ts;
        }

        public String getUrl() {
            return this.url;
        }

        public String getSign() {
            return this.sign;
        }
    }

    /**
     * This is what applyResult receives: code 0 with "OK" and a WhitelistResult, or code 1 with an
     * error message and no data.
     */
    public static class ActionResponse {
        @SerializedName("a")
        int code;
        @SerializedName("c")
        WhitelistResult data;
        @SerializedName("b")
        String message;

        public int getCode() {
            return this.code;
        }

        public void setCode(int i) {
            this.code = i;
        }

        public void setData(WhitelistResult whitelistResult) {
            this.data = whitelistResult;
        }

        public void setMessage(String str) {
            this.message = str;
        }
    }

    /**
     * Error results carry code 1 and a prefixed message, for example "http execute error: data
     * null".
     */
    private void reportError(BridgeResponse bridgeResponse, String str) {
        ActionResponse actionResponse = new ActionResponse();
        actionResponse.setCode(1);
        actionResponse.setMessage("http execute error: " + str);
        applyResult(bridgeResponse, actionResponse);
    }

    /**
     * The request is built and enqueued inside a TaskExecutor task, so handle returns before any
     * result is applied. Each check uses its own new BridgeResponse set to code 10, not the one
     * handle was given.
     */
    private void fetchSignature(final SignedRequestParams params) {
        BridgeManager.TaskExecutor.getInstance().submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A null params, as from an empty payload, makes the task do nothing, so no result
                // follows the "checking..." reply.
                if (params != null) {
                    final BridgeResponse bridgeResponse = new BridgeResponse();
                    bridgeResponse.setCode(10);
                    AuthorityClient authorityClient = new AuthorityClient();
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("noncestr", params.getNoncestr());
                    // The long ts is sent as decimal text because the request map holds only
                    // strings.
                    hashMap.put("ts", String.valueOf(params.getTs()));
                    hashMap.put("url", params.getUrl());
                    hashMap.put("sign", params.getSign());
                    authorityClient.checkAuthority(hashMap).enqueue(new Callback<SignResponse>() {
                        @Override // com.sankuai.meituan.retrofit2.Callback
                        public void onResponse(Call<SignResponse> call, Response<SignResponse> response) {
                            // A failed status or an empty body is reported as "data null"; a body
                            // whose data field is null passes this check but fails the next one,
                            // so nothing is applied.
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                WhitelistAction.this.reportError(bridgeResponse, "data null");
                                return;
                            }
                            SignResponse signResponse = response.body();
                            if (signResponse != null && signResponse.data != null) {
                                ActionResponse actionResponse = new ActionResponse();
                                WhitelistResult whitelistResult = new WhitelistResult();
                                // The allowed flag is copied into a new WhitelistResult rather
                                // than passing the server's object on.
                                whitelistResult.setAllowed(signResponse.data.allowed);
                                actionResponse.setCode(0);
                                actionResponse.setMessage("OK");
                                actionResponse.setData(whitelistResult);
                                WhitelistAction.this.applyResult(bridgeResponse, actionResponse);
                            }
                        }

                        @Override // com.sankuai.meituan.retrofit2.Callback
                        public void onFailure(Call<SignResponse> call, Throwable th) {
                            // A transport failure reports the throwable's message after the
                            // prefix.
                            WhitelistAction.this.reportError(bridgeResponse, th.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse bridgeResponse) {
        WebView webView;
        BridgeHost command = getCommand();
        // Without a host or a WebView, the domain test is skipped and the signed check runs.
        if (!(command == null || (webView = command.getWebView()) == null)) {
            String url = webView.getUrl();
            Uri uri = null;
            try {
                // A null or unparsable URL leaves uri null, and the signed path then handles the
                // request.
                uri = Uri.parse(url);
            } catch (Exception unused) {
            }
            if (uri != null) {
                String host = uri.getHost();
                // Trusted hosts are allowed without the signed server check.
                if (!TextUtils.isEmpty(host) && DomainChecker.isMeituanDomain(host)) {
                    bridgeResponse.setCode(10);
                    ActionResponse actionResponse = new ActionResponse();
                    WhitelistResult whitelistResult = new WhitelistResult();
                    whitelistResult.setAllowed(true);
                    actionResponse.setCode(0);
                    actionResponse.setMessage("OK");
                    actionResponse.setData(whitelistResult);
                    applyResult(bridgeResponse, actionResponse);
                    return null;
                }
            }
        }
        // Malformed JSON is swallowed here, so the caller still gets code 12 and "checking..."
        // with no later result.
        try {
            fetchSignature(new Gson().fromJson(this.request.getPayload(), SignedRequestParams.class));
        } catch (Exception unused2) {
        }
        bridgeResponse.setCode(12);
        return "checking...";
    }
}
