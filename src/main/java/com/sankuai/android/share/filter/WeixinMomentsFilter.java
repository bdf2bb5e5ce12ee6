/*
 * Matches a channel-type 128 request whose share bean lacks usable content.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class WeixinMomentsFilter implements ShareFilter {

    ShareBaseBean bean;

    public WeixinMomentsFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // Uses the same groups as TencentWeiboFilter but with the default title: a null bean; no
        // URL, image URL or content; a URL with an empty title and no local image; or a local
        // image with an empty image URL.
        return shareRequest != null && shareRequest.getChannelType() == 128
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getImageUrl()) && TextUtils.isEmpty(bean.getContent())
                        || !TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getTitle()) && !bean.isLocalImage()
                        || bean.isLocalImage() && TextUtils.isEmpty(bean.getImageUrl()));
    }

}
