/*
 * Declares a group entry with a first-level category id and name, a count and a list of PoiInfo
 * records. PoiInfo in turn holds these entries in subPois, so the two types nest inside each
 * other.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class SubPoi extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(SubPoi.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer firstCateId = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 2)
    public Integer count = Integer.valueOf(0);
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String firstCateName = "";
    /**
     * poiList starts null, and count is stored apart from it, so the two can disagree.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public List<PoiInfo> poiList;

    public SubPoi() {
    }
}
