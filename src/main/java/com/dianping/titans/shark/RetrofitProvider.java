/*
 * One shared Retrofit that runs over HttpURLConnection and turns any request body into UTF-8 text;
 * SharkApi is built on it. The base URL only satisfies the builder, because every SharkApi call
 * passes its full URL through @Url.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The Retrofit of a page's requests (SharkApi): plain HTTP, the body sent as the text the page
 * gave (its Content-Type header says what it is).
 */
public final class RetrofitProvider {
    private static final RetrofitProvider INSTANCE = new RetrofitProvider();

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://base.example")
            .callFactory(UrlConnectionCallFactory.create())
            .addConverterFactory(new Converter.Factory() {
                @Override
                public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                    return new Converter<Object, RequestBody>() {
                        @Override
                        public RequestBody convert(Object value) {
                            // Both SharkApi body types end here: String.valueOf turns a JSONObject
                            // into its JSON text and leaves a String as it is, and a null body
                            // becomes the text "null". The media type stays null, so the
                            // Content-Type header given to doPost is what describes the body.
                            return RequestBodyBuilder.build(String.valueOf(value).getBytes(StandardCharsets.UTF_8), null);
                        }
                    };
                }
            })
            .build();

    public static RetrofitProvider getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
