/*
 * Declares a three-field record holding a NewPayInfoStyle, a length value and a business name.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class PayStyle extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(PayStyle.class);
    /**
     * The b values here are not in declaration order (2, 1, 3), so keep each value tied to its
     * field when reordering or adding fields.
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public NewPayInfoStyle payInfo;
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer showLength = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String businessName = "";

    public PayStyle() {
    }
}
