/*
 * Holds the KTV block: links, lowest price, tips, a button-style code and a booking link.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class KTV extends StructBase {

    public static final Parcelable.Creator CREATOR = new StructBase.a<>(KTV.class);
    /**
     * ktvIUrl, ktvIconURL and tips start empty; ktvBookUrl alone has no initializer and starts
     * null.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String ktvIUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Double ktvLowestPrice = 0.0;
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String ktvIconURL = "";
    /**
     * ktvAppointStatus is an Integer starting at 0, not null.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String tips = "";
    /**
     * 预约按钮样式
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public Integer ktvAppointStatus = 0;
    /**
     * 预约链接地址
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public String ktvBookUrl;
}
