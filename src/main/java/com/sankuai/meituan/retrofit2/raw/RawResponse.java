/*
 * Describes a raw HTTP-style response (body, status code, headers, reason phrase and url) and
 * supplies a mutable Builder for it. A Builder starts empty or as a copy of an existing response,
 * and its chained setters adjust it. build() returns an anonymous RawResponse whose getters read
 * the builder's fields each time they are called, so changes made to a builder after build() show
 * up in responses it already produced. headers() rebuilds the header list from the builder on
 * every call.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public interface RawResponse {
    ResponseBody body();

    int code();

    List<Header> headers();

    String reason();

    String url();

    final class Builder {
        /** Header构建器*/
        private Headers.Builder headersBuilder;
        /** 请求的url*/
        private String url;
        /** 响应状态码*/
        private int code = -1;
        /** 响应理由*/
        private String reason;
        /** 响应体*/
        private ResponseBody body;

        public Builder() {
            headersBuilder = new Headers.Builder();
        }

        /**
         * Copies every field from raw. A null header list gives an empty header builder instead of
         * being passed to Headers.of.
         */
        public Builder(RawResponse raw) {
            this.url = raw.url();
            this.code = raw.code();
            this.reason = raw.reason();
            this.body = raw.body();
            if (raw.headers() == null)
                this.headersBuilder = new Headers.Builder();
            else
                this.headersBuilder = Headers.of(raw.headers()).newBuilder();
        }

        public Builder addHeader(String name, String value) {
            headersBuilder.add(name,value);
            return this;
        }

        public Builder body(ResponseBody val) {
            body = val;
            return this;
        }

        public RawResponse build(){
            // code starts at -1, so build() fails unless code() was set to zero or more
            // beforehand.
            if (code < 0){
                throw new IllegalStateException("code < 0: " + code);
            }
            return new RawResponse() {
                @Override
                public ResponseBody body() {
                    return body;
                }

                @Override
                public int code() {
                    return code;
                }

                @Override
                public List<Header> headers() {
                    return headersBuilder.build().get();
                }

                @Override
                public String reason() {
                    return reason;
                }

                @Override
                public String url() {
                    return url;
                }
            };
        }

        public Builder code(int val) {
            code = val;
            return this;
        }

        public Builder header(String name,String value) {
            headersBuilder.set(name,value);
            return this;
        }

        /**
         * Replaces the whole header builder, which drops every header added earlier on this
         * builder.
         */
        public Builder headers(List<Header> headers) {
            headersBuilder = Headers.of(headers).newBuilder();
            return this;
        }

        public Builder reason(String val) {
            reason = val;
            return this;
        }

        public Builder removeHeader(String name) {
            headersBuilder.removeAll(name);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
