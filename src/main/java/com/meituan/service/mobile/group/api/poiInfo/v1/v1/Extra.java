/*
 * Groups two lists: Newbusiness entries and service icon strings such as parking or restroom.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class Extra extends StructBase {
    /**
     * Both lists lack initializers and start null, not empty.
     */
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(Extra.class);
    /**
     * 新业务
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public List<Newbusiness> newbusiness;
    /**
     * 服务图标，例如：停车、洗手间
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public List<String> icons;
}
