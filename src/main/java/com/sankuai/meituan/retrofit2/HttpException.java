/*
 * Unchecked exception for a non-successful response that keeps its status code; a 404 with reason
 * "Not Found" gives the message "HTTP 404 Not Found".
 */
package com.sankuai.meituan.retrofit2;

/**
 * A response with an error status, where only a successful body can be delivered.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
    }

    public int code() {
        return code;
    }
}
