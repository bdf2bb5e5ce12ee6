/*
 * Encodes the map once in the constructor and serves the bytes through ByteArrayInputStream; pairs
 * follow the map's iteration order, and an empty map gives an empty body.
 */
package com.dianping.nvnetwork.util;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A request body holding the given pairs as an application/x-www-form-urlencoded string.
 */
public class UrlEncodedStream extends ByteArrayInputStream {

    public UrlEncodedStream(Map<String, String> params, String charset) {
        super(encode(params, charset));
    }

    private static byte[] encode(Map<String, String> params, String charset) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into '+' and escapes reserved characters, so {"a b":
                // "c&d"} becomes a+b=c%26d; a null key or value makes URLEncoder throw
                // NullPointerException.
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset));
            }
            return sb.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name reaches the caller as IllegalArgumentException from the
            // constructor.
            throw new IllegalArgumentException(e);
        }
    }
}
