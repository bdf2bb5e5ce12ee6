// Stand-in for ShareSDK's platform class cn.sharesdk.sina.weibo.SinaWeibo (its NAME only).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
