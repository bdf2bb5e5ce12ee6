/*
 * Declares a three-field record of a title and two platform-named URL strings, each starting as an
 * empty string so it can be read without a null check.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class SettleNowJO extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(SettleNowJO.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String title = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String androidUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String iosUrl = "";

    public SettleNowJO() {
    }
}
