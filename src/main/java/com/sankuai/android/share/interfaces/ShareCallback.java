/*
 * Adapts IUiListener callbacks to OnShareListener: success and error each show a toast and then
 * report COMPLETE or FAILED for the stored share type.
 */
package com.sankuai.android.share.interfaces;

import android.content.Context;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ / QQ 空间的分享结果：提示并交给 OnShareListener.
 */
public class ShareCallback implements IUiListener {

    /**
     * May be null; every callback checks it before reporting.
     */
    private OnShareListener listener;
    private Context context;
    private IShareBase.ShareType shareType;

    public ShareCallback(OnShareListener listener, Context context, IShareBase.ShareType shareType) {
        this.listener = listener;
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void onComplete(Object response) {
        ShareToast.show(context, R.string.share_success);
        if (listener != null) {
            listener.onShareResult(shareType, OnShareListener.ShareStatus.COMPLETE);
        }
    }

    @Override
    public void onError(UiError error) {
        ShareToast.show(context, R.string.share_failed);
        if (listener != null) {
            listener.onShareResult(shareType, OnShareListener.ShareStatus.FAILED);
        }
    }

    /**
     * Cancel reports FAILED with no toast, so the listener cannot tell a cancel from an error.
     */
    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onShareResult(shareType, OnShareListener.ShareStatus.FAILED);
        }
    }
}
