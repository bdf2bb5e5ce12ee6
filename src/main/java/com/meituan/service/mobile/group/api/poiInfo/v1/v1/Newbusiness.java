/*
 * Describes one new-business item listed in Extra.newbusiness: a type code, title, long and short
 * text, tips, a link and an icon.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class Newbusiness extends StructBase {
    /**
     * businessType starts at 0 and the five text fields from title to iUrl start empty, but icon
     * has no initializer and starts null, so it alone needs a null check.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(Newbusiness.class);
    /**
     * 新增的业务类型 0:(默认小标签);1:(公告)
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer businessType = 0;
    /**
     * 新增业务标题
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String title = "";
    /**
     * 新增业务文案
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String longtext = "";
    /**
     * 新增业务短文案
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public String shorttext = "";
    /**
     * 新增业务配置文本的Tips
     */
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String tips = "";
    /**
     * 新增业务跳转H5链接
     */
    @com.meituan.firefly.b.a(a = false, b = 6)
    public String iUrl = "";
    /**
     * 新业务icon
     */
    @com.meituan.firefly.b.a(a = false, b = 7)
    public String icon;
}
