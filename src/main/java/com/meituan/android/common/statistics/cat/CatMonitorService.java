/*
 * Supplies the union id that the inherited monitor base asks for. It fetches the id from
 * Statistics and caches it once it is non-empty. Until then it looks the id up on every call and
 * returns "" for null.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.dns.BaseStatisticsMonitor;
import com.meituan.android.common.statistics.Statistics;

public class CatMonitorService extends BaseStatisticsMonitor {

    private String mUnionId = "";

    public CatMonitorService(Context context, int mProvider) {
        super(context, mProvider);
    }

    @Override
    protected String getUnionid() {
        if (TextUtils.isEmpty(mUnionId)) {
            mUnionId = Statistics.getUnionId();
        }
        return mUnionId == null ? "" : mUnionId;
    }
}
