/*
 * Reads the share content and channel from the intent extras and hands both to ShareDispatcher.
 */
package com.sankuai.android.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareDispatcher;

/**
 * 分享页：把 extra_share_data 分享到 extra_share_type 的渠道。微信渠道收到结果后关闭本页，其他渠道分享后即关闭.
 */
public class ShareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareBaseBean shareData = (ShareBaseBean) getIntent().getSerializableExtra("extra_share_data");
        IShareBase.ShareType shareType = (IShareBase.ShareType) getIntent().getSerializableExtra("extra_share_type");
        // Either extra missing ends the page without sharing.
        if (shareData == null || shareType == null) {
            finish();
            return;
        }
        // The null listener means no share result comes back through this call.
        ShareDispatcher.dispatchShare(this, shareType, shareData, null);
        if (shareType != IShareBase.ShareType.WEIXIN_FRIEDN && shareType != IShareBase.ShareType.WEIXIN_CIRCLE) {
            finish();
        }
    }
}
