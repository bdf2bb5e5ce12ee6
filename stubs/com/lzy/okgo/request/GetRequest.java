// Stand-in for OkGo 2.x (com.lzy.okgo.request.GetRequest, not served): a GET with params appended to the URL query.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        // Unlike OkGo, no common headers or params are added to the request.
        return new Request.Builder().url(builder.build()).tag(tag).get().build();
    }
}
