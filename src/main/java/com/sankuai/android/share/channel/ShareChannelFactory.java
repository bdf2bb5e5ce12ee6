/*
 * Maps a share type to the concrete channel object that carries out the share, so callers deal
 * only with IShareBase and never build channels themselves.
 */
package com.sankuai.android.share.channel;

import android.content.Context;

import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 创建分享渠道
 */
public class ShareChannelFactory {

    /**
     * 工厂方法.
     *
     * @param channelType 渠道类型
     * @return base 或异常
     */
    public static IShareBase createChannel(Context context, IShareBase.ShareType channelType) {
        // Stays null for any type without a case below; the check after the switch turns that into
        // an exception, so the method never returns null.
        ShareChannel base = null;
        // A null channelType throws NullPointerException here, because Java rejects a switch on a
        // null enum.
        switch (channelType) {
            // Both WeChat types build a WeixinShare, which keeps the type and later uses it to
            // choose between the chat scene and the timeline scene.
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
                base = new WeixinShare(context, channelType);
                break;
            case QQ:
                base = new QqShare(context);
                break;
            case QZONE:
                base = new QzoneShare(context);
                break;
            case MORE_SHARE:
                base = new MoreShare(context);
                break;
            case SINA_WEIBO:
                base = new WeiboShare(context);
                break;
            case TENCENT_WEIBO:
                base = new TencentWeiboShare(context);
                break;
            case RENREN:
                base = new RenrenShare(context);
                break;
            case EMAIL:
                base = new EmailShare(context);
                break;

            case SMS:
                base = new SmsShare(context);
                break;
            case COPY:
                base = new ClipboardShare(context);
                break;

            default:
                // no operation
                break;
        }
        if (base == null) {
            throw new RuntimeException(
                    "base is null, Can not find the channel according to the channelType. Is the channelType exist ? 【channelTye = " + channelType + "】");
        }
        return base;
    }

}
