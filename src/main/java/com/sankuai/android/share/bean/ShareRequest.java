/*
 * Holds one int channel for a share request, fixed at construction.
 */
package com.sankuai.android.share.bean;

/**
 * 一次分享请求的渠道（filter 按渠道值判断是否拒绝）.
 */
public class ShareRequest {

    private int channelType;

    public ShareRequest(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelType() {
        return channelType;
    }
}
