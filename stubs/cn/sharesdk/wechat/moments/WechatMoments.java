// Stand-in for ShareSDK's platform class cn.sharesdk.wechat.moments.WechatMoments (its NAME only).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
