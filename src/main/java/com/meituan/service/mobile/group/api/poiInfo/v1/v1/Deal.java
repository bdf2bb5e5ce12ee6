/*
 * Holds one deal as fifteen public fields whose annotations number them 1 to 15 in declaration
 * order. Number and String fields start at 0, 0.0 or the empty string, while id, optionalattrs,
 * the three lists and salestag have no initializer and start null. Nested entries use the types
 * Campaigns, SalesTag and AttrJson from this package.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;
import java.util.Map;

/**
 * dt and id are separate fields of the same Integer type: dt starts at 0, while id starts null.
 */
public class Deal extends StructBase {

    /**
     * price is a Double here, whereas NewDealDataStyle keeps price as an Integer in the smallest
     * currency unit and keeps campaigns as a String rather than a List of Campaigns.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(Deal.class);
    /**
     * dealid
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer dt = 0;
    /**
     * 团购可选属性
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Map<Integer, String> optionalattrs;
    /**
     * 商品分类id
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String cate = "";
    /**
     * 商品类型
     * Deal::DEALTYPE_NORMAL：普通商品
     * Deal::DEALTYPE_FESTIVAL：节日商品
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer ctype = 0;
    /**
     * 美食团单的具体规格
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String mealcount = "";
    /**
     * 商品子类别id
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public String subcate = "";
    /**
     * 活动信息
     */
    @com.meituan.firefly.b.a(a = false, b = 7)
    public List<Campaigns> campaigns;
    /**
     * 商品标题，不能为空
     */
    @com.meituan.firefly.b.a(a = false, b = 8)
    public String title = "";
    /**
     * 价格
     */
    @com.meituan.firefly.b.a(a = false, b = 9)
    public Double price = 0.0;
    /**
     * 是否免预约
     * Consts::BOOKING_ENABLE：正常
     * Consts::BOOKING_REQURIED：预约
     * Consts::BOOKING_ENABLE：免预约
     */
    @com.meituan.firefly.b.a(a = false, b = 10)
    public Integer nobooking = 0;
    /**
     * 团购此dealid关联到的poiid
     */
    @com.meituan.firefly.b.a(a = false, b = 11)
    public List<Integer> poiids;
    /**
     * 后端新增标签结构
     */
    @com.meituan.firefly.b.a(a = false, b = 12)
    public SalesTag salestag;
    /**
     * 指定开放的节前，值见：Deal::CTYPE_FESTIVAL_CAN节前可用；Deal::CTYPE_FESTIVAL_CANNOT节前不可用。
     */
    @com.meituan.firefly.b.a(a = false, b = 13)
    public Integer festcanuse = 0;
    /**
     * deal id 在语义层级的一个 id
     */
    @com.meituan.firefly.b.a(a = false, b = 14)
    public Integer id;
    /**
     * 属性信息 multi deals 有用
     */
    @com.meituan.firefly.b.a(a = false, b = 15)
    public List<AttrJson> attrJson;
}
