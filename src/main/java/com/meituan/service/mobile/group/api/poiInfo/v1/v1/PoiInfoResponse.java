/*
 * Declares a record returning a list of PoiInfo in data together with an integer count.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class PoiInfoResponse extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(PoiInfoResponse.class);
    /**
     * count is its own field with a zero default and is not computed from data, so it can differ
     * from data.size(). data itself stays null until set.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public List<PoiInfo> data;
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer count = Integer.valueOf(0);

    public PoiInfoResponse() {
    }
}
