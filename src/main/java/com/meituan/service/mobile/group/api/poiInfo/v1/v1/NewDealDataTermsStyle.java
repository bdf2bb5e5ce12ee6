/*
 * Holds one term of a deal: a title and its lines of content.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

import java.util.List;

public class NewDealDataTermsStyle extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(NewDealDataTermsStyle.class);
    /**
     * Neither field has an initializer, so both start null.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String title;
    @com.meituan.firefly.b.a(a = false, b = 2)
    public List<String> content;
}
