/*
 * Contract every share channel implements: it takes a ShareBaseBean and reports the outcome,
 * tagged with a ShareType, to an OnShareListener.
 */
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 分享渠道：每个渠道把 ShareBaseBean 发到自己的平台，结果交给 OnShareListener。
 */
public interface IShareBase {

    void share(ShareBaseBean shareData, OnShareListener callback);

    /**
     * ShareDispatcher picks the channel by this value, and the same value tags the result the
     * channel reports.
     */
    enum ShareType {
        WEIXIN_FRIEDN,
        WEIXIN_CIRCLE,
        QQ,
        QZONE,
        MORE_SHARE,
        SINA_WEIBO,
        TENCENT_WEIBO,
        RENREN,
        EMAIL,
        SMS,
        COPY
    }
}
