/*
 * Declares one entry of a Sparkle list with a primary title, subtitle, picture URL and next URL.
 * Each defaults to an empty string, so all four can be read on a new instance without a null
 * check.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class SparkleData extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(SparkleData.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String primeTitle = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String subTitle = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String picUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String nextUrl = "";

    public SparkleData() {
    }
}
