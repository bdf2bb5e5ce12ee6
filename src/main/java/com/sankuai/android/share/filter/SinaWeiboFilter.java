/*
 * Matches requests according to whether ShareAppUtil reports Sina Weibo as available.
 */
package com.sankuai.android.share.filter;

import android.content.Context;

import com.sankuai.android.share.bean.ShareRequest;
import com.sankuai.android.share.util.ShareAppUtil;

public class SinaWeiboFilter implements ShareFilter {

    Context context;

    public SinaWeiboFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // If Sina Weibo is available, nothing matches; otherwise a null request matches, and so do
        // channel types 128 and 256, the codes that WeixinMomentsFilter and TencentWeiboFilter
        // check.
        if (ShareAppUtil.isSinaWeiboAvailable(context)) {
            return false;
        } else if (shareRequest == null) {
            return true;
        } else {
            return shareRequest.getChannelType() == 128 || shareRequest.getChannelType() == 256;
        }
    }
}
