/*
 * Declares a record of string and integer fields that start as empty or zero, plus a list of
 * PayData entries and a nested RedPaper. The fields carry annotation b values 1 through 10, and
 * PoiInfo reaches this record through its payInfo field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class PayInfo extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(PayInfo.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String iUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer validity = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String title = "";
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String buttontext = "";
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String subtitle = "";
    @com.meituan.firefly.b.a(a = false, b = 6)
    public String imaitonUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String iconUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 8)
    public List<PayData> data;
    @com.meituan.firefly.b.a(a = false, b = 9)
    public RedPaper redPaper;
    @com.meituan.firefly.b.a(a = false, b = 10)
    public Integer showLength = Integer.valueOf(0);

    public PayInfo() {
    }
}
