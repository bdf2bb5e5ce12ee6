/*
 * Declares one entry of a TopicList with an icon URL, title and next URL, each defaulting to an
 * empty string so it is non-null on a new instance.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class TopicListData extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(TopicListData.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String iconUrl = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String title = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String nextUrl = "";

    public TopicListData() {
    }
}
