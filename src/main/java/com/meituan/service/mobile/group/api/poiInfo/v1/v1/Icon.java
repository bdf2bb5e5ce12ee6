/*
 * Holds two per-platform strings, one for iphone and one for android.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class Icon extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(Icon.class);

    /**
     * Both start as the empty string, not null.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String iphone = "";

    @com.meituan.firefly.b.a(a = false, b = 2)
    public String android = "";
}
