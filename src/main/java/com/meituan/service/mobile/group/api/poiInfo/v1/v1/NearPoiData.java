/*
 * Describes one category of nearby places inside NearPoi.data: its name, id, parent category id
 * and how many places it has.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 周边信息的字段格式
 *
 */
public class NearPoiData extends StructBase {
    /**
     * Every field has a default, the empty string or 0, so none is null on a new instance.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NearPoiData.class);
    /**
     * 周边类型名称，比如：周边KTV，周边厕所
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String cateName = "";
    /**
     * 类型id
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer cateId = 0;
    /**
     * 周边信息父类别id；用来区分属于餐厅美食，休闲娱乐...
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Integer parentID = 0;
    /**
     * 周边信息的poi数目
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Integer count = 0;
}
