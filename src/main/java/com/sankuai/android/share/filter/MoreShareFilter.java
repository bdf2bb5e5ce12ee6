/*
 * Matches requests by app availability rather than by share content.
 */
package com.sankuai.android.share.filter;

import android.content.Context;

import com.sankuai.android.share.bean.ShareRequest;
import com.sankuai.android.share.util.ShareAppUtil;

public class MoreShareFilter implements ShareFilter {

    Context context;

    public MoreShareFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // When ShareAppUtil reports more-share as available, nothing matches; otherwise a null
        // request matches, and so does channel type 1.
        if (ShareAppUtil.isMoreShareAvailable(context)) {
            return false;
        } else if (shareRequest == null) {
            return true;
        } else {
            return shareRequest.getChannelType() == 1;
        }
    }
}
