/*
 * Holds an offer summary: the summary text, an icon link and a type string.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class PayAbstract extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(PayAbstract.class);
    /**
     * 摘要内容
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String abstracts = "";
    /**
     * 图片链接
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String icon_url = "";
    /**
     * type has no doc comment; like the other two fields it is a String starting empty.
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String type = "";
}
