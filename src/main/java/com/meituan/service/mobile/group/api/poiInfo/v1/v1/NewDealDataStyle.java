/*
 * Holds one deal entry in the list NewDealInfoStyle.data, as thirty-two public fields whose
 * annotations number them 1 to 32 in declaration order. Every numeric and Boolean field has a
 * default of 0, 0.0, 0L or false, and every String but campaigns starts empty, while terms, menu,
 * poiids, attrJson and campaigns start null. Nested parts use NewDealDataTermsStyle for terms,
 * NewDealDataMenuStyle for the menu and AttrJson for attributes. It shares many field names with
 * Deal, but not always the types.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

/**
 * price is an Integer in the smallest currency unit, unlike Deal.price, which is a Double; a value
 * of 1250 therefore stands for 12.50 in the main unit.
 */
public class NewDealDataStyle extends StructBase {
    /**
     * campaigns is a single String here, whereas Deal.campaigns is a List of Campaigns, so the two
     * cannot be copied across directly.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewDealDataStyle.class);
    /**
     * dealid
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer dt = 0;
    /**
     * 商品分类id
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String cate = "";
    /**
     * 单品券描述
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String range = "";
    /**
     * terms holds NewDealDataTermsStyle entries, each a title with a list of text lines; it starts
     * null, so callers must check before iterating. menu, further down, is a list of lists of
     * NewDealDataMenuStyle and also starts null.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public List<NewDealDataTermsStyle> terms;
    /**
     * 内部id
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public Integer id = 0;
    /**
     * 推荐预约标签
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public Boolean isSupportAppointment = false;
    /**
     * 商品标题，不能为空
     */
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String title = "";
    /**
     * 指定开放的节前，值见：Deal::CTYPE_FESTIVAL_CAN节前可用；Deal::CTYPE_FESTIVAL_CANNOT节前不可用。
     */
    @com.meituan.firefly.b.a(a = false, b = 8)
    public Integer festcanuse = 0;
    /**
     * 该团购支持几份使用
     */
    @com.meituan.firefly.b.a(a = false, b = 9)
    public Integer value = 0;
    /**
     * 商品评论总数
     */
    @com.meituan.firefly.b.a(a = false, b = 10)
    public Integer rateCount = 0;
    /**
     * 商品小图片的url
     */
    @com.meituan.firefly.b.a(a = false, b = 11)
    public String imgurl = "";
    /**
     * 品牌词
     */
    @com.meituan.firefly.b.a(a = false, b = 12)
    public String brandname = "";
    /**
     * 团单菜单
     */
    @com.meituan.firefly.b.a(a = false, b = 13)
    public List<List<NewDealDataMenuStyle>> menu;
    /**
     * 内部短标题
     */
    @com.meituan.firefly.b.a(a = false, b = 14)
    public String smstitle = "";
    /**
     * isHourRoom has no doc comment; like isSupportAppointment it is a Boolean that starts false
     * rather than null.
     */
    @com.meituan.firefly.b.a(a = false, b = 15)
    public Boolean isHourRoom = false;
    /**
     * 商品did
     */
    @com.meituan.firefly.b.a(a = false, b = 16)
    public String did = "";
    /**
     * 商品类型
     * Deal::DEALTYPE_NORMAL：普通商品
     */
    @com.meituan.firefly.b.a(a = false, b = 17)
    public Integer ctype = 0;
    /**
     * 商品子类别id
     */
    @com.meituan.firefly.b.a(a = false, b = 18)
    public String subcate = "";
    /**
     * poiid
     */
    @com.meituan.firefly.b.a(a = false, b = 19)
    public List<Integer> poiids;
    /**
     * 属性信息
     */
    @com.meituan.firefly.b.a(a = false, b = 20)
    public List<AttrJson> attrJson;
    /**
     * 后端用的原始价格（以分为单位）
     */
    @com.meituan.firefly.b.a(a = false, b = 21)
    public Integer price = 0;
    /**
     * 外卖字段：美食荐
     */
    @com.meituan.firefly.b.a(a = false, b = 22)
    public String digestion = "";
    /**
     * 图片描述
     */
    @com.meituan.firefly.b.a(a = false, b = 23)
    public String imaitonUrl = "";
    /**
     * url跳转用信息
     */
    @com.meituan.firefly.b.a(a = false, b = 24)
    public String slug = "";
    /**
     * 评分
     */
    @com.meituan.firefly.b.a(a = false, b = 25)
    public Double rating = 0.0;
    /**
     * 渠道
     */
    @com.meituan.firefly.b.a(a = false, b = 26)
    public String channel = "";
    /**
     * 是否免预约
     * Consts::BOOKING_ENABLE：正常
     * Consts::BOOKING_REQURIED：预约
     * Consts::BOOKING_ENABLE：免预约
     */
    @com.meituan.firefly.b.a(a = false, b = 27)
    public Integer nobooking = 0;
    /**
     * 外卖字段：美食所需原始图
     */
    @com.meituan.firefly.b.a(a = false, b = 28)
    public String squareimgurl = "";
    /**
     * 展示类型字段
     */
    @com.meituan.firefly.b.a(a = false, b = 29)
    public String showtype = "";
    /**
     * 定金
     */
    @com.meituan.firefly.b.a(a = false, b = 30)
    public Double deposit = 0.0;
    /**
     * 销量
     */
    @com.meituan.firefly.b.a(a = false, b = 31)
    public Long solds = 0L;
    /**
     * 活动信息
     */
    @com.meituan.firefly.b.a(a = false, b = 32)
    public String campaigns;
}
