/*
 * Gson-bound error payload of a verification answer, Serializable so it can travel in an Intent or
 * Bundle, with toString giving a single line for logs.
 */
package com.meituan.android.yoda.retrofit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The error a verification request reports: the server's {"error":{code,message,requestCode}}. A request code in it asks the
 * caller to go on with a new verification for that code.
 */
@Keep
public class Error implements Serializable {
    /**
     * Stays 0 when the JSON carries no code.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("requestCode")
    public String requestCode;

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + '}';
    }
}
