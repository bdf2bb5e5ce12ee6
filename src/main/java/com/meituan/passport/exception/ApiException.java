/*
 * IOException carrying a server error code, type and optional data, whose message can be replaced
 * after construction. getMessage returns the stored message unless it is null or empty, then falls
 * back to the constructor's; for example, built with "expired" and then setMessage("") it still
 * returns "expired".
 */
package com.meituan.passport.exception;

import android.text.TextUtils;

import java.io.IOException;

public class ApiException extends IOException {
    public final int code;
    public final String type;
    public final String data;
    /**
     * Replaceable message, kept apart from the one passed to super.
     */
    protected String message;

    public ApiException(String message, int code, String type) {
        this(message, code, type, null);
        this.message = message;
    }

    public ApiException(String message, int code, String type, String data) {
        super(message);
        this.code = code;
        this.type = type;
        this.data = data;
        this.message = message;
    }

    public ApiException(String message, Throwable cause, int code, String type) {
        this(message, cause, code, type, null);
        this.message = message;
    }

    public ApiException(String message, Throwable cause, int code, String type, String data) {
        super(message, cause);
        this.code = code;
        this.type = type;
        this.data = data;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return TextUtils.isEmpty(message) ? super.getMessage() : message;
    }
}
