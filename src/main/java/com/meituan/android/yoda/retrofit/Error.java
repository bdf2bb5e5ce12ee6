package com.meituan.android.yoda.retrofit;

/**
 * A verification failure: its code and the message to show.
 */
public class Error {
    public int code;
    public String message;
}
