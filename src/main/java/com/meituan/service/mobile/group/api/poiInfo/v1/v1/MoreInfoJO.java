/*
 * Holds a title and a follow-on link, the third of MerchantSettleInfo's four parts.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 详情信息
 *
 */
public class MoreInfoJO extends StructBase {

    /**
     * Both strings start empty rather than null.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(MoreInfoJO.class);
    /**
     * 更多信息标题
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String title = "";
    /**
     * 更多信息下一步跳转URL
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String nextUrl = "";
}
