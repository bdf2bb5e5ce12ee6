/*
 * Matches a channel-type 1 request whose share bean has nothing to send.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class SmsFilter implements ShareFilter {

    ShareBaseBean bean;

    public SmsFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // After the type check, this matches a null bean, a bean with no URL, no local image and
        // no content, or a local image with an empty image URL. A title alone does not prevent a
        // match.
        return shareRequest != null && shareRequest.getChannelType() == 1
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) && !bean.isLocalImage()
                        && TextUtils.isEmpty(bean.getContent())
                || bean.isLocalImage() && TextUtils.isEmpty(bean.getImageUrl())
        );
    }

}
