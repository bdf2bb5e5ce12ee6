/*
 * Holds one discount offer within NewPayInfoStyle.data, as sixteen public fields numbered 1 to 16
 * by their annotations. Timing is spread over begintime and endtime as Long values, rangetype as
 * an Integer code, dayrange and hourrange as pattern strings, and specialdate and timetips as
 * text. Display uses type, title, subtitle, discount and imaitonUrl.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 闪惠结构内部定义
 *
 */
public class NewPayData extends StructBase {
    /**
     * Every field has a default except hourrange, which starts null; Long fields start at 0L, so 0
     * is also what an unset begintime, endtime or id reads as.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewPayData.class);
    /**
     * 截止时间时间戳
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Long endtime = 0L;
    /**
     * 时间范围：0 btime-etime/ 1 #dayrange#
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer rangetype = 0;
    /**
     * 开始时间的时间戳
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Long begintime = 0L;
    /**
     * 是否有时间段
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer hasrangenote = 0;
    /**
     * 星期范围： 0 *-*-* 1 1,2,3,4,5,6,7 2 1-6,7
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String dayrange = "";
    /**
     * 展示样式：2：最近优惠 1：立即优惠
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public Integer type = 0;
    /**
     * 特殊时间
     */
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String specialdate = "";
    /**
     * 折扣力度
     */
    @com.meituan.firefly.b.a(a = false, b = 8)
    public String discount = "";
    /**
     * 优惠项的id
     */
    @com.meituan.firefly.b.a(a = false, b = 9)
    public Long id = 0L;
    /**
     * 时间范围： 对应rangetype，右对齐
     */
    @com.meituan.firefly.b.a(a = false, b = 10)
    public String hourrange;
    /**
     * 标题
     */
    @com.meituan.firefly.b.a(a = false, b = 11)
    public String title = "";
    /**
     * 移动端使用tips
     */
    @com.meituan.firefly.b.a(a = false, b = 12)
    public String timetips = "";
    /**
     * (PayData::ENUM_SOURCE_TYPE)
     */
    @com.meituan.firefly.b.a(a = false, b = 13)
    public Integer sourcetype = 0;
    /**
     * 销量
     */
    @com.meituan.firefly.b.a(a = false, b = 14)
    public Integer sales = 0;
    /**
     * 图片链接
     */
    @com.meituan.firefly.b.a(a = false, b = 15)
    public String imaitonUrl = "";
    /**
     * 副标题
     */
    @com.meituan.firefly.b.a(a = false, b = 16)
    public String subtitle = "";
}
