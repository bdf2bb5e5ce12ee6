/*
 * Mirrors CouponStyle field for field, but for the group-buy section held in
 * NewPayInfo.groupStyle, with its deals in groupInfo.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class GroupStyle extends StructBase {
    /**
     * groupInfo starts null; showLength starts at 0 and businessName at the empty string.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(GroupStyle.class);
    /**
     * 当前城市支持的团单数
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer showLength = 0;
    /**
     * 具体的团单信息
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public NewDealInfoStyle groupInfo;
    /**
     * 团单所属的商户，默认无商户
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String businessName = "";
}
