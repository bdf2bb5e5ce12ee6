/*
 * Holds the name of an entrance entry, the first of MerchantSettleInfo's four parts.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 公开手记入口
 *
 */
public class EntranceJO extends StructBase {
    /**
     * title starts as the empty string, not null.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(EntranceJO.class);
    /**
     * 公开手记入口名称
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String title = "";
}
