/*
 * Declares a record carrying a list of field-name strings and a list of integer ids, both null
 * until assigned.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class PoiInfoByIdRequest extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(PoiInfoByIdRequest.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public List<String> fields;
    /**
     * poiIds is the only field in these records whose annotation sets a to true; every other field
     * sets it to false.
     */
    @com.meituan.firefly.b.a(a = true, b = 2)
    public List<Integer> poiIds;

    public PoiInfoByIdRequest() {
    }
}
