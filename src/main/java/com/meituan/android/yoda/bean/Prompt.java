/*
 * Gson-mapped prompt section with a mobile string, a Geolocation choice and a string-to-string
 * channel map; toString joins all three for logging and prints null for any that is missing.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The "prompt" of an info answer: the masked mobile to complete, the addresses to choose from, the order channels.
 */
@Keep
public class Prompt {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("geolocation")
    public Geolocation geolocation;
    @SerializedName("channel")
    public Map<String, String> channel;

    @Override
    public String toString() {
        return "Prompt{mobile=" + mobile + ", geolocation=" + geolocation + ", channel=" + channel + '}';
    }
}
