/*
 * Single entry point for sharing: ShareChannelFactory builds the channel for the requested type,
 * and the bean and listener pass straight to that channel's share method.
 */
package com.sankuai.android.share.util;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.channel.ShareChannelFactory;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 按分享类型找到渠道并分享.
 */
public class ShareDispatcher {

    public static void dispatchShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBean,
                                     OnShareListener listener) {
        // A new channel is made on every call; nothing is cached here.
        ShareChannelFactory.createChannel(context, shareType).share(shareBean, listener);
    }
}
