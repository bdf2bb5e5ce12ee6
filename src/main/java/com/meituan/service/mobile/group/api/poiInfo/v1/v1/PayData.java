/*
 * Declares a data record of fourteen fields, each tagged with the same annotation and a distinct b
 * value from 1 to 14, with its behavior inherited from StructBase. PayInfo keeps a list of these
 * records in its data field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class PayData extends StructBase {
    /**
     * Android's Parcelable mechanism looks up the creator by the exact static field name CREATOR,
     * so this name must not change.
     */
    public static final Parcelable.Creator CREATOR = new a(PayData.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Long endtime = Long.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer rangetype = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Long begintime = Long.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer hasrangenote = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String dayrange = "";
    @com.meituan.firefly.b.a(a = false, b = 6)
    public Integer type = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String specialdate = "";
    @com.meituan.firefly.b.a(a = false, b = 8)
    public String discount = "";
    @com.meituan.firefly.b.a(a = false, b = 9)
    public Long id = Long.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 10)
    public String hourrange;
    @com.meituan.firefly.b.a(a = false, b = 11)
    public String title = "";
    @com.meituan.firefly.b.a(a = false, b = 12)
    public String timetips = "";
    @com.meituan.firefly.b.a(a = false, b = 13)
    public Integer sourcetype = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 14)
    public Integer sales = Integer.valueOf(0);

    public PayData() {
    }
}
