/*
 * Declares the largest record in this package: eighty-six fields, each tagged with the same
 * annotation and a distinct b value from 1 to 86. The fields mix scalars with nested records such
 * as PayInfo, NewPayInfo, Tour, KTV, Extra, NearPoi, Sparkle and TopicList, and with lists of
 * Deal, PayAbstract, SubPoi, SmPromotionItem and strings. PoiInfoResponse returns a list of these
 * records, and SubPoi holds its own lists of them, so PoiInfo can contain further PoiInfo through
 * subPois. Most scalars start at zero, false or an empty string, while nested records and lists
 * start as null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class PoiInfo extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(PoiInfo.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String poiid = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String phone = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String dids = "";
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer poiType = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 5)
    public Integer markNumbers = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 6)
    public Integer cityId = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String addr = "";
    @com.meituan.firefly.b.a(a = false, b = 8)
    public Double lng = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 9)
    public Boolean hasGroup = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 10)
    public String subwayStationId = "";
    @com.meituan.firefly.b.a(a = false, b = 11)
    public String cates = "";
    @com.meituan.firefly.b.a(a = false, b = 12)
    public String frontImg = "";
    @com.meituan.firefly.b.a(a = false, b = 13)
    public Boolean chooseSitting = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 14)
    public Boolean wifi = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 15)
    public Integer areaId = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 16)
    public String discount = "";
    @com.meituan.firefly.b.a(a = false, b = 17)
    public Integer groupInfo = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 18)
    public MerchantSettleInfo merchantSettleInfo;
    @com.meituan.firefly.b.a(a = false, b = 19)
    public Double avgPrice = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 20)
    public Double lowestPrice = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 21)
    public String style = "";
    @com.meituan.firefly.b.a(a = false, b = 22)
    public String openInfo = "";
    @com.meituan.firefly.b.a(a = false, b = 23)
    public Integer brandId = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 24)
    public String brandName = "";
    @com.meituan.firefly.b.a(a = false, b = 25)
    public String brandLogo = "";
    @com.meituan.firefly.b.a(a = false, b = 26)
    public String brandStory = "";
    @com.meituan.firefly.b.a(a = false, b = 27)
    public String featureMenus = "";
    @com.meituan.firefly.b.a(a = false, b = 28)
    public Double avgScore = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 29)
    public Integer scoreSource = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 30)
    public String name = "";
    @com.meituan.firefly.b.a(a = false, b = 31)
    public String parkingInfo = "";
    @com.meituan.firefly.b.a(a = false, b = 32)
    public Double lat = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 33)
    public Integer cateId = Integer.valueOf(-9999);
    @com.meituan.firefly.b.a(a = false, b = 34)
    public String introduction = "";
    @com.meituan.firefly.b.a(a = false, b = 35)
    public String showType = "";
    @com.meituan.firefly.b.a(a = false, b = 36)
    public Boolean preferent = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 37)
    public List<Deal> collectionDeals;
    @com.meituan.firefly.b.a(a = false, b = 38)
    public Integer isSalon = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 39)
    public String smRecommendingBrands = "";
    @com.meituan.firefly.b.a(a = false, b = 40)
    public List<String> preTags;
    @com.meituan.firefly.b.a(a = false, b = 41)
    public Boolean isExclusive = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 42)
    public String couponTitle;
    @com.meituan.firefly.b.a(a = false, b = 43)
    public List<String> hallTypes;
    @com.meituan.firefly.b.a(a = false, b = 44)
    public String location = "";
    @com.meituan.firefly.b.a(a = false, b = 45)
    public Integer status = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 46)
    public Integer allowRefund = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 47)
    public String cateName = "";
    @com.meituan.firefly.b.a(a = false, b = 48)
    public String areaName = "";
    @com.meituan.firefly.b.a(a = false, b = 49)
    public Integer zlSourceType = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 50)
    public Integer sourceType = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 51)
    public Boolean isSupportAppointment = Boolean.valueOf(false);
    @com.meituan.firefly.b.a(a = false, b = 52)
    public String floor = "";
    @com.meituan.firefly.b.a(a = false, b = 53)
    public Integer mallId = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 54)
    public String mallName = "";
    @com.meituan.firefly.b.a(a = false, b = 55)
    public Double hourRoomSpan = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 56)
    public Integer historyCouponCount = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 57)
    public Integer latestWeekCoupon = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 58)
    public Integer dayRoomSpan = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 59)
    public Integer isHot = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 60)
    public String iUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 61)
    public Integer payType = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 62)
    public PayInfo payInfo;
    @com.meituan.firefly.b.a(a = false, b = 63)
    public List<PayAbstract> _alias_pay_abstracts;
    @com.meituan.firefly.b.a(a = false, b = 64)
    public Integer isQueuing = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 65)
    public Integer isWaimai = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 66)
    public String tourPlaceName = "";
    @com.meituan.firefly.b.a(a = false, b = 67)
    public Tour tour;
    @com.meituan.firefly.b.a(a = false, b = 68)
    public Integer ktvAppointStatus = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 69)
    public Double ktvLowestPrice = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 70)
    public KTV ktv;
    @com.meituan.firefly.b.a(a = false, b = 71)
    public Integer isNativeSm = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 72)
    public Extra extra;
    @com.meituan.firefly.b.a(a = false, b = 73)
    public Integer bizloginid = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 74)
    public String smCampaign = "";
    @com.meituan.firefly.b.a(a = false, b = 75)
    public String campaignTag = "";
    @com.meituan.firefly.b.a(a = false, b = 76)
    public List<SubPoi> subPois;
    @com.meituan.firefly.b.a(a = false, b = 77)
    public NearPoi nearPoi;
    @com.meituan.firefly.b.a(a = false, b = 78)
    public Sparkle sparkle;
    @com.meituan.firefly.b.a(a = false, b = 79)
    public TopicList topicList;
    @com.meituan.firefly.b.a(a = false, b = 80)
    public List<SmPromotionItem> smPromotion;
    @com.meituan.firefly.b.a(a = false, b = 81)
    public NewPayInfo newPayInfo;
    @com.meituan.firefly.b.a(a = false, b = 82)
    public String showChannel = "";
    @com.meituan.firefly.b.a(a = false, b = 83)
    public String notice = "";
    @com.meituan.firefly.b.a(a = false, b = 84)
    public Integer dpid;
    @com.meituan.firefly.b.a(a = false, b = 85)
    public Boolean isForeign;
    @com.meituan.firefly.b.a(a = false, b = 86)
    public Integer showStatus;

    public PoiInfo() {
    }
}
