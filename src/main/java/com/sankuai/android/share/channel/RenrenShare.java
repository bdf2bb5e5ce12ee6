/*
 * Posts a share to Renren as an HTTP request, after first checking that an OAuth token exists.
 * Without a token it starts the OAuth login and returns, so the caller must share again once login
 * is done. The request runs asynchronously, and its success or error callback reports to the
 * optional listener and shows a toast.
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

import org.json.JSONException;
import org.json.JSONObject;

public class RenrenShare extends OauthShareChannel {
    private com.sankuai.meituan.oauth.OauthManager oauthManager;

    public RenrenShare(Context context) {
        super(context);
        oauthManager = com.sankuai.meituan.oauth.OauthManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void share(final ShareBaseBean shareData, final OnShareListener callback) {
        // Authorization is checked before the null check on the data. A missing login therefore
        // starts the OAuth flow even when there is nothing to share.
        if (!oauthManager.isAuthorized("renren")) {
            startOauthLogin("renren");
            return;
        }

        if (shareData == null) {
            return;
        }
        // The array holds alternating key and value entries. The comment is the summary followed
        // directly by the URL-encoded link, and the token comes from the stored Renren OAuth
        // result.
        String[] kv = new String[]{
                "comment", shareData.getSummary() + Uri.encode(shareData.getTargetUrl())
                , "url", Uri.encode(shareData.getTargetUrl())
                , "access_token", oauthManager.getResult("renren").getAccessToken()};
        new AsyncHttpTask(oauthManager.buildRequestUrl("renren"), kv) {
            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (callback != null) {
                    callback.onShareResult(ShareType.RENREN, ShareStatus.FAILED);
                }
                // The exception message is read as JSON of the form {"error":{"message":M}}, and M
                // is put in front of the failure text. A message that is not JSON, or has no such
                // field, leaves only the failure text.
                String extraMessage = "";
                if (e != null && e.getMessage() != null) {
                    String message = e.getMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("error")) {
                            JSONObject error = jsonObject.getJSONObject("error");
                            if (error.has("message")) {
                                extraMessage = error.getString("message");
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                ShareToast.show(RenrenShare.this.context,
                        extraMessage + RenrenShare.this.context.getString(R.string.share_by_renren_failed));
            }

            @Override
            protected void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                if (callback != null) {
                    callback.onShareResult(ShareType.RENREN, ShareStatus.COMPLETE);
                }
                ShareToast.show(RenrenShare.this.context, R.string.share_by_renren_success);
            }
        }.execute();
    }
}
