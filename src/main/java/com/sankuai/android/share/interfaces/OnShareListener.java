/*
 * Receives one result per share, tagged with the channel type that produced it.
 */
package com.sankuai.android.share.interfaces;

/**
 * 分享结果回调.
 */
public interface OnShareListener {

    void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus);

    enum ShareStatus {
        COMPLETE,
        FAILED
    }
}
