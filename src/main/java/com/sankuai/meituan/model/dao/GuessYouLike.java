/*
 * Holds one recommendation item, filled by Gson from JSON or built positionally from stored
 * strings. Gson matches fields by name or by their @SerializedName keys, which include the
 * underscore-prefixed keys and the nested ad, jump, color, campaign and unavailable-time objects.
 * The long constructor takes only strings: it sets the *JsonStr fields in place of the nested
 * objects and leaves those objects null. The nested classes carry no logic; they only give Gson a
 * shape to fill.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.NoProguard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GuessYouLike implements Serializable, Cloneable {

    private String primKey;
    private String imageUrl, imageTag, title, imageTitle,
            subTitle, subTitle2, mainMessage, mainMessage2, subMessage, topRightInfo, bottomRightInfo;
    /**
     * These four annotations map the underscore-prefixed JSON keys "_type", "_from", "_id" and
     * "_iUrl" onto plain field names.
     */
    @SerializedName("_type")
    private String type;
    @SerializedName("_from")
    private String from;
    @SerializedName("_id")
    private String poiOrDealId;
    @SerializedName("_iUrl")
    private String iUrl;
    private String globalId;

    /**
     * Filled only by Gson from "_ad". The constructor has no parameter for it, so constructed
     * instances leave it null.
     */
    @SerializedName("_ad")
    private AdEntity adEntity;

    private String stid;
    @SerializedName("_jumpNeed")
    private JumpNeedEntity jumpNeedEntity;
    @SerializedName("color")
    private ColorEntity colorEntity;
    @SerializedName("ct_poi")
    private String ctPoi;
    @SerializedName("campaign")
    private CampaignEntity campaignEntity;

    /**
     * These hold the jump, color and campaign data as strings; the constructor sets them, and
     * nothing in this class fills them from the nested objects.
     */
    private String jumpNeedJsonStr, colorJsonStr, campaignJsonStr,
            imageTagIcon,
            reasonId, reason;

    /**
     * Filled by Gson from "unavailableTime"; the constructor leaves it null and keeps only
     * unavailableTimeJsonStr.
     */
    private List<UnavailableTime> unavailableTime;
    private String unavailableTimeJsonStr;

    /**
     * Gson can create instances through this no-argument constructor before it sets fields.
     */
    public GuessYouLike() {}

    /**
     * Takes 26 Strings by position, so swapping two arguments still compiles and silently stores
     * values in the wrong fields.
     */
    public GuessYouLike(String primKey, String imageUrl, String imageTag, String title,
                        String imageTitle, String subTitle, String subTitle2, String mainMessage,
                        String mainMessage2, String subMessage, String topRightInfo,
                        String bottomRightInfo, String type, String from, String poiOrDealId,
                        String iUrl, String globalId, String stid, String ctPoi,
                        String jumpNeedJsonStr, String colorJsonStr, String campaignJsonStr,
                        String imageTagIcon, String reasonId, String reason, String unavailableTimeJsonStr) {
        this.primKey = primKey;
        this.imageUrl = imageUrl;
        this.imageTag = imageTag;
        this.title = title;
        this.imageTitle = imageTitle;
        this.subTitle = subTitle;
        this.subTitle2 = subTitle2;
        this.mainMessage = mainMessage;
        this.mainMessage2 = mainMessage2;
        this.subMessage = subMessage;
        this.topRightInfo = topRightInfo;
        this.bottomRightInfo = bottomRightInfo;
        this.type = type;
        this.from = from;
        this.poiOrDealId = poiOrDealId;
        this.iUrl = iUrl;
        this.globalId = globalId;
        this.stid = stid;
        this.ctPoi = ctPoi;
        this.jumpNeedJsonStr = jumpNeedJsonStr;
        this.colorJsonStr = colorJsonStr;
        this.campaignJsonStr = campaignJsonStr;
        this.imageTagIcon = imageTagIcon;
        this.reasonId = reasonId;
        this.reason = reason;
        this.unavailableTimeJsonStr = unavailableTimeJsonStr;
    }

    @NoProguard
    public static class AdEntity implements Serializable, Cloneable {
        private int displayId;
        private int cityId;
        private String impUrl;
        private int slotId;
        private int shopId;
        private boolean isReport;
        private String imgUrl;
        private String clickUrl;
        private String stId;
        private int dealId;
        private String feedback;
        private int launchId;
    }

    @NoProguard
    public static class CampaignEntity implements Serializable, Cloneable {
        private String festival;
        private String color;
        private String tag;
        private String shortTag;
    }

    @NoProguard
    public static class ColorEntity implements Serializable, Cloneable {
        private String topRightInfo;
        private String title;
        private String mainMessage;
        private String bottomRightInfo;
        private String subMessage;
        private String mainMessage2;
        private String subTitle;
        private String reason_BackGround;
        private String reason;
    }

    @NoProguard
    public static class JumpNeedEntity implements Serializable, Cloneable {
        /**
         * Kept as a raw map, so whatever attributes arrive are held without a fixed shape.
         */
        private Map<String, Object> optionalattrs;
        private String cate;
        private String channel;
        private String cates;
        private String showType;
    }

    @NoProguard
    public static class UnavailableTime implements Serializable {
        public String day, time;
    }
}
