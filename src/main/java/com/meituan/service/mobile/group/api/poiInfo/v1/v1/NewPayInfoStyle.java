/*
 * Holds the offer section's display texts, icon links and validity, the list of NewPayData offers
 * in data, and a RedPaper part.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class NewPayInfoStyle extends StructBase {
    /**
     * iUrl, title, buttontext and iconUrl start empty and validity at 0, while data and redPaper
     * have no initializer and start null.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewPayInfoStyle.class);
    /**
     * i小图标
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String iUrl = "";
    /**
     * 有效期
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer validity = 0;
    /**
     * 支付有礼更多文案描述，如使用说明等
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String title = "";
    /**
     * 用于跳转闪惠更多页设置按钮文案
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String buttontext = "";
    /**
     * 动态循环展示iconurl
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String iconUrl = "";
    /**
     * 具体的闪惠类型
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public List<NewPayData> data;
    /**
     * 红包
     */
    @com.meituan.firefly.b.a(a = false, b = 7)
    public RedPaper redPaper;
}
