/*
 * Builds a Retrofit service whose base URL is the target URL itself and sends a message body to
 * that same URL; each instance creates its own Retrofit, and SendHandler creates one per request.
 */
package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.meituan.android.mtnb.BridgeManager;
import com.sankuai.meituan.retrofit2.Call;

public class SendServiceClient {

    private final SendService service;
    private final String url;

    public SendServiceClient(String url) {
        this.url = url;
        this.service = BridgeManager
                .createRetrofit(url)
                .create(SendService.class);
    }

    public Call<String> sendMessage(String body) {
        return service.getSendMessage(url, body);
    }
}
