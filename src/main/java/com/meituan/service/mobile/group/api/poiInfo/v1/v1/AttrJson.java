/*
 * Holds one attribute entry, listed by Deal and NewDealDataStyle: icon path, selection status and
 * lookup key.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class AttrJson extends StructBase {

    /**
     * All three fields lack initializers, so a new instance holds null in each.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(AttrJson.class);
    /**
     * 属性icon的URL路径
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String iconname;
    /**
     * 属性选中状态
     * Consts::ATTR_SELECTED:选中状态
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer status;
    /**
     * 页面中不用显示，方便map查询。
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Integer key;
}
