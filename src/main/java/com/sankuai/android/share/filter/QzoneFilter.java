/*
 * Matches a channel-type 2 request whose share bean lacks usable content.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class QzoneFilter implements ShareFilter {

    ShareBaseBean bean;

    public QzoneFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // After the type check, this matches a null bean, a bean with no URL and no local image, a
        // URL with no title and no local image, or a local image with an empty image URL. Unlike
        // EmailFilter, it never looks at content.
        return shareRequest != null && shareRequest.getChannelType() == 2
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) && !bean.isLocalImage()
                        || !TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getTitle()) && !bean.isLocalImage()
                        || bean.isLocalImage() && TextUtils.isEmpty(bean.getImageUrl())
        );
    }
}
