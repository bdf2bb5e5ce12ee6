/*
 * Holds one section of deals: a type tag, a count, a description, a fold threshold, an icon link
 * and the list of NewDealDataStyle entries in data.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

/**
 * 团购信息。来源：optional_map[GROUP]
 *
 */
public class NewDealInfoStyle extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewDealInfoStyle.class);
    /**
     * 返回此种订单类型：Stid::TUAN 团购。
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String stid = "";
    /**
     * 订单类型，对应各种类型的数量
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer count = 0;
    /**
     * 美食团购描述
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String mealcount = "";
    /**
     * foldThreshold has no doc comment and starts at 0.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer foldThreshold = 0;
    /**
     * iconUrl starts empty; data alone has no initializer and starts null.
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String iconUrl = "";
    /**
     * deal_info数组
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public List<NewDealDataStyle> data;
}
