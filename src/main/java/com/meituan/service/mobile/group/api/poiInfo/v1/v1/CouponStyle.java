/*
 * Carries the coupon section held in NewPayInfo.couponStyle: a count, one NewDealInfoStyle with
 * the deals, and a business name.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class CouponStyle extends StructBase {
    /**
     * couponInfo has no initializer and starts null; the other two start at 0 and the empty
     * string.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(CouponStyle.class);
    /**
     * 当前城市支持的单品券团单数
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer showLength = 0;
    /**
     * 具体的券团单信息
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public NewDealInfoStyle couponInfo;
    /**
     * 券团单所属的商户，默认无商户
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String businessName = "";
}
