/*
 * Matches a channel-type 1024 request unless the share bean has something to post.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class RenrenFilter implements ShareFilter {

    ShareBaseBean bean;

    public RenrenFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // Any other type or a null request gives false, and a null bean gives true. A local image
        // with a URL, or any content or title, gives false; a bean with only a URL still gives
        // true.
        if (shareRequest == null || shareRequest.getChannelType() != 1024) {
            return false;
        } else if (bean != null) {
            if (bean.isLocalImage() && !TextUtils.isEmpty(bean.getImageUrl())) {
                return false;
            } else if (!TextUtils.isEmpty(bean.getContent()) || !TextUtils.isEmpty(bean.getTitle())) {
                return false;
            }
        }
        return true;
    }

}
