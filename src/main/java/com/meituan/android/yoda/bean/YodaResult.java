/*
 * Serializable response mapped by Gson: a status code, a free-form data map and an error object.
 * @Keep stops shrinking from removing the class or renaming it, so the mapped fields survive.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@Keep
public class YodaResult implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public Map<String, Object> data;
    @SerializedName("error")
    public com.meituan.android.yoda.retrofit.Error error;

    @Override
    public String toString() {
        return "YodaResult{" +
                "status=" + status +
                ", data=" + data +
                ", error=" + error +
                '}';
    }
}
