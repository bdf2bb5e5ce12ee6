/*
 * Declares a container that pairs an integer count with a list of TopicListData entries; PoiInfo
 * reaches it through its topicList field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class TopicList extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(TopicList.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public Integer count = Integer.valueOf(0);
    /**
     * data starts null, not as an empty list, and count is not computed from its size.
     */
    @com.meituan.firefly.b.a(a = false, b = 2)
    public List<TopicListData> data;

    public TopicList() {
    }
}
