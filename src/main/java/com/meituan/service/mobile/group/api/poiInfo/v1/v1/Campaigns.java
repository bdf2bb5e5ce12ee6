/*
 * Describes one campaign listed in Deal.campaigns: full text, short tag, type code, logo and
 * detail link, each a public field numbered 1 to 5 by its annotation.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class Campaigns extends StructBase {
    /**
     * Every field here starts null; none has a default value.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(Campaigns.class);
    /**
     * 活动的详情
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String longtitle;
    /**
     * 活动的简称（缩写）
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String tag;
    /**
     * 活动的类型：1.返现；2.折扣；
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Integer type;
    /**
     * 活动对应的logo
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String logo;
    /**
     * 活动详情的url
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String infourl;
}
