// Stand-in for the Weibo SDK's message com.sina.weibo.sdk.api.WeiboMultiMessage (text part only).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
