/*
 * Matches a channel-type 2048 request when the share bean carries no URL, title or content.
 */
package com.sankuai.android.share.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareRequest;

public class ContentlessFilter implements ShareFilter {

    ShareBaseBean bean;

    public ContentlessFilter(ShareBaseBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean accept(ShareRequest shareRequest) {
        // A null request gives false; a null bean counts as having no content and gives true for
        // type 2048.
        return shareRequest != null && shareRequest.getChannelType() == 2048
                && (bean == null ||
                TextUtils.isEmpty(bean.getUrl()) &&
                        TextUtils.isEmpty(bean.getTitle())
                        && TextUtils.isEmpty(bean.getContent()));
    }

}
