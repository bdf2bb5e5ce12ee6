/*
 * Holds the icon link and the follow-on link of the entrance, the second of MerchantSettleInfo's
 * four parts.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 公开手记入口相关url的封装
 *
 */
public class ImageInfoJO extends StructBase {
    /**
     * Both links start as the empty string.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(ImageInfoJO.class);
    /**
     * 公开手记图标
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String imgUrl = "";
    /**
     * 公开手记下一步跳转地址
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String nextUrl = "";
}
