/*
 * Declares one promotion entry with two text fields and a start and end time stored as Long
 * values. PoiInfo holds a list of these entries in smPromotion.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class SmPromotionItem extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(SmPromotionItem.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String pdetail = "";
    /**
     * starttime and endtime both default to 0, so an entry whose times were never set spans a
     * zero-length window from 0 to 0.
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Long starttime = Long.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Long endtime = Long.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String promotionShow = "";

    public SmPromotionItem() {
    }
}
