/*
 * Bundles the four parts of the merchant settle-in block: entrance, image links, more-info link
 * and settle-now part.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * 商户入驻信息
 *
 */
public class MerchantSettleInfo extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.a<>(MerchantSettleInfo.class);
    /**
     * All four parts lack initializers and start null, so any may be absent.
     */
    @com.meituan.firefly.b.a(a = false, b = 1)
    public EntranceJO entranceJO;
    @com.meituan.firefly.b.a(a = false, b = 2)
    public ImageInfoJO imageInfoJO;
    @com.meituan.firefly.b.a(a = false, b = 3)
    public MoreInfoJO moreInfoJO;
    @com.meituan.firefly.b.a(a = false, b = 4)
    public SettleNowJO settleNowJO;
}
