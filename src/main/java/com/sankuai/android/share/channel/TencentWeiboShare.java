/*
 * Posts the share's summary, link and image to Tencent Weibo through an asynchronous HTTP request.
 * The request carries the stored OAuth token, the app key and the open id. If no token is stored,
 * it starts the OAuth login and returns without posting. Success and error both report to the
 * optional listener and show a toast.
 */
package com.sankuai.android.share.channel;

import android.content.Context;
import android.net.Uri;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.meituan.oauth.AsyncHttpTask;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;

public class TencentWeiboShare extends OauthShareChannel {
    private OauthManager oauthManager;

    public TencentWeiboShare(Context context) {
        super(context);
        oauthManager = OauthManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void share(final ShareBaseBean shareData, final OnShareListener callback) {
        if (!oauthManager.isAuthorized("tencent_weibo")) {
            startOauthLogin("tencent_weibo");
            return;
        }

        // Token and open id come from one stored OAuth result, which is read only after the
        // authorization check above.
        OauthResult result = oauthManager.getResult("tencent_weibo");
        // The array holds alternating key and value entries. The link and image URL are
        // URL-encoded, while the summary goes in as it is, with the encoded link appended right
        // after it.
        String[] kv = new String[]{
                "format", "json"
                , "content", shareData.getSummary() + Uri.encode(shareData.getTargetUrl())
                , "pic_url", Uri.encode(shareData.getImageUrl())
                , "access_token", result.getAccessToken()
                , "oauth_consumer_key", oauthManager.getProvider("tencent_weibo").getAppKey()
                , "openid", result.getOpenId()
                , "oauth_version", "2.a"
                , "scope", "all"
        };
        new AsyncHttpTask(oauthManager.buildRequestUrl("tencent_weibo"), kv) {
            @Override
            protected void onError(Exception e) {
                // Unlike the Renren channel, the error toast carries no detail from the exception.
                super.onError(e);
                if (callback != null) {
                    callback.onShareResult(ShareType.TENCENT_WEIBO, ShareStatus.FAILED);
                }
                ShareToast.show(TencentWeiboShare.this.context, R.string.share_by_tencent_weibo_failed);
            }

            @Override
            protected void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                if (callback != null) {
                    callback.onShareResult(ShareType.TENCENT_WEIBO, ShareStatus.COMPLETE);
                }
                ShareToast.show(TencentWeiboShare.this.context, R.string.share_by_tencent_weibo_success);
            }
        }.execute();
    }

}
