/*
 * Summarises nearby places: how many categories there are, one NearPoiData per category, and the
 * distance to the closest.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

/**
 * 周边信息
 *
 */
public class NearPoi extends StructBase {
    /**
     * count and distance start at 0; data has no initializer and starts null.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NearPoi.class);
    /**
     * 周边类型总数
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer count = 0;
    /**
     * 周边信息数据
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public List<NearPoiData> data;
    /**
     * 最近周边信息的距离：比如离KTV，厕所
     */
    @com.meituan.firefly.b.a(a = false, b = 3)
    public Integer distance = 0;
}
