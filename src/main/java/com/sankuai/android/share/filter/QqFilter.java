/*
 * Matches requests according to whether ShareAppUtil reports QQ as available.
 */
package com.sankuai.android.share.filter;

import android.content.Context;

import com.sankuai.android.share.bean.ShareRequest;
import com.sankuai.android.share.util.ShareAppUtil;

public class QqFilter implements ShareFilter {

    Context context;

    public QqFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // If QQ is available, nothing matches; otherwise a null request matches, and so do channel
        // types 512 and 2, the codes that EmailFilter and QzoneFilter check.
        if (ShareAppUtil.isQqAvailable(context)) {
            return false;
        } else if (shareRequest == null) {
            return true;
        } else {
            return shareRequest.getChannelType() == 512 || shareRequest.getChannelType() == 2;
        }
    }
}
