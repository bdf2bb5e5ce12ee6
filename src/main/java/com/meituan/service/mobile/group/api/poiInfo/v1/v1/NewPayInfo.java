/*
 * Groups the three offer sections, PayStyle, CouponStyle and GroupStyle, with an order list of
 * strings for how they are shown.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

/**
 * 闪惠结构
 *
 */
public class NewPayInfo extends StructBase {
    /**
     * All four fields lack initializers and start null, so any section may be missing.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewPayInfo.class);
    /**
     * 闪惠
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public PayStyle payStyle;
    /**
     * 单品券
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public CouponStyle couponStyle;
    /**
     * 团购
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public GroupStyle groupStyle;
    /**
     * 顺序展示
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public List<String> order;
}
