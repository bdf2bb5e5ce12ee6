/*
 * Declares a record of six descriptive fields: five strings that default to empty and one Double
 * price that defaults to 0.0. PoiInfo reaches it through its tour field, alongside its own
 * separate tourPlaceName.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

public class Tour extends StructBase {
    public static final Parcelable.Creator CREATOR = new a(Tour.class);
    @com.meituan.firefly.b.a(a = false, b = 1)
    public String tourPlaceName = "";
    @com.meituan.firefly.b.a(a = false, b = 2)
    public String tourInfo = "";
    @com.meituan.firefly.b.a(a = false, b = 3)
    public String tourOpenTime = "";
    /**
     * tourMarketPrice is the only number here and starts at 0.0, so a price that was never set
     * reads as zero rather than null.
     */
    @com.meituan.firefly.b.a(a = false, b = 4)
    public Double tourMarketPrice = Double.valueOf(0.0d);
    @com.meituan.firefly.b.a(a = false, b = 5)
    public String tourPlaceStar = "";
    @com.meituan.firefly.b.a(a = false, b = 6)
    public String tourDetailDesc = "";

    public Tour() {
    }
}
