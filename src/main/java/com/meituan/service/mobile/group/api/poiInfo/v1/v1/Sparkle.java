/*
 * Declares a container that pairs an integer count with a list of SparkleData entries; PoiInfo
 * reaches it through its sparkle field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class Sparkle extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(Sparkle.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer count = Integer.valueOf(0);
    /**
     * data starts null, not as an empty list, and count is stored apart from it rather than taken
     * from its size.
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public List<SparkleData> data;

    public Sparkle() {
    }
}
