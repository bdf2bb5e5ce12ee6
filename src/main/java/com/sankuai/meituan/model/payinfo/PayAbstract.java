/*
 * Holds a payment-restriction note's type, header text and header icon; Gson fills the text from
 * JSON key "abstract", a Java keyword that cannot be a field name, and the icon from "icon_url".
 */
package com.sankuai.meituan.model.payinfo;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.NoProguard;

import java.io.Serializable;

@NoProguard
public class PayAbstract implements Serializable {
    /**
     * 支付限制说明 类型
     */
    private String type;
    /**
     * 支付限制说明首部文案
     */
    @SerializedName("abstract")
    private String tips;
    /**
     * 支付限制说明首部ICON
     */
    @SerializedName("icon_url")
    private String icon;
}
