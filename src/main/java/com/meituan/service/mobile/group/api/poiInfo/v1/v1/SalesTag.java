/*
 * Declares a two-field record of a text string and a color string, both null until assigned,
 * unlike most strings in this package, which default to empty.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class SalesTag extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(SalesTag.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String text;
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String color;

    public SalesTag() {
    }
}
