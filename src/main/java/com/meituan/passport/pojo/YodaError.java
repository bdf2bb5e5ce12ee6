/*
 * Serializable error detail; requestCode is read from the JSON key request_code, and the other
 * fields map by name.
 */
package com.meituan.passport.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YodaError implements Serializable {

    public int code;
    public String message;
    @SerializedName("request_code")
    public String requestCode;

}
