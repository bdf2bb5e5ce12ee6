/*
 * Matches a channel-type 256 request whose share bean lacks usable content.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;
import com.sankuai.android.share.interfaces.IShareBase;

public class TencentWeiboFilter implements ShareFilter {

    ShareBaseBean bean;

    public TencentWeiboFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // After the type check, this matches a null bean; a bean with no URL, image URL or
        // content; a URL whose title, read for WEIXIN_CIRCLE, is empty with no local image; or a
        // local image with an empty image URL.
        return shareRequest != null && shareRequest.getChannelType() == 256
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getImageUrl()) && TextUtils.isEmpty(bean.getContent())
                        || !TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getTitle(IShareBase.ShareType.WEIXIN_CIRCLE)) && !bean.isLocalImage()
                        || bean.isLocalImage() && TextUtils.isEmpty(bean.getImageUrl()));
    }
}
