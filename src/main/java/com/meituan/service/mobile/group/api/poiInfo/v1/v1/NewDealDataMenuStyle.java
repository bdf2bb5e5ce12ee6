/*
 * Holds one menu row of a deal; NewDealDataStyle.menu keeps these as a list of lists.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class NewDealDataMenuStyle extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewDealDataMenuStyle.class);
    /**
     * All five fields are Strings, total and price included, and each starts empty.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String content = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String total = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String price = "";
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String specification = "";
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String type = "";
}
