/*
 * Declares a record of link strings, a title, a display flag and an integer campaignid, held by
 * PayInfo through its redPaper field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class RedPaper extends StructBase {
    /**
     * This creator uses the diamond form new a<>, while the other records use raw new a(...); both
     * pass the class object the same way.
     */
    public static final Parcelable.Creator CREATOR = new a<>(RedPaper.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String nextUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String title = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String androidUrl = "";
    /**
     * display starts as true, the only Boolean in these records with a true default, so an unset
     * flag still reads as true.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Boolean display = true;
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String iosUrl = "";
    /**
     * campaignid has no default and stays null until assigned.
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public Integer campaignid;

    public RedPaper() {
    }
}
