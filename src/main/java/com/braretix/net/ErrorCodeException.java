/*
 * Checked exception that carries a server error code string along with its message.
 */
package com.braretix.net;

/**
 * Thrown when the server answers with an errcode other than "0"; carries that code.
 */
public class ErrorCodeException extends Exception {
    /**
     * Kept as text, exactly as it was handed to the constructor.
     */
    private final String errorCode;

    public ErrorCodeException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
