/*
 * Decides whether a channel-type 512 request lacks what it needs from the share bean.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class EmailFilter implements ShareFilter {

    ShareBaseBean bean;

    public EmailFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // && binds tighter than ||. After the type check, the result is true for a null bean, for
        // a bean with no URL, no local image and no content, for one with a URL but no title and
        // no local image, or for a local image with an empty image URL.
        return shareRequest != null && shareRequest.getChannelType() == 512
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) && !bean.isLocalImage() && TextUtils.isEmpty(bean.getContent())
                        || !TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getTitle()) && !bean.isLocalImage()
                        || bean.isLocalImage() && TextUtils.isEmpty(bean.getImageUrl()));
    }

}
