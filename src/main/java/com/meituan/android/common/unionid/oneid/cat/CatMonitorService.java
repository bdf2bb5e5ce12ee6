/*
 * Supplies BaseDnsMonitor with an identifier through getUnionid. It prefers the value the UnionId
 * SDK stores locally and falls back to a "dpid" entry in the preferences file named after the app
 * package.
 */
package com.meituan.android.common.unionid.oneid.cat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.monitor.dns.BaseDnsMonitor;
import com.meituan.android.common.unionid.UnionIdHandler;

public class CatMonitorService extends BaseDnsMonitor {
    private final SharedPreferences prefs;
    private Context mContext;
    private String mUnionId = "";

    public CatMonitorService(Context context, int sourceID) {
        super(context, sourceID);
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * 从UnionId SDK 获取UnionId
     */
    @Override
    protected String getUnionid() {
        // Only a non-empty SDK value stays cached, so an empty result is fetched from the SDK
        // again on the next call.
        if (TextUtils.isEmpty(mUnionId)) {
            mUnionId = UnionIdHandler.getSingleInstance(mContext).getUnionIdFromLocal();
        }
        String result = mUnionId;
        if (TextUtils.isEmpty(result)) {
            result = prefs.getString("dpid", null);
        }
        // Never returns null: if both sources are empty or missing, the result is an empty string.
        return result == null ? "" : result;
    }

}
