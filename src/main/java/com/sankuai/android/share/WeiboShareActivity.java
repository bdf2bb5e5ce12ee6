/*
 * Builds a text-only Weibo message from the share summary; title, link and image are not sent.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.os.Bundle;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 新浪微博分享：把 extra_share_data 的文案交给微博 SDK，然后关闭.
 */
public class WeiboShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareBaseBean shareData = (ShareBaseBean) getIntent().getSerializableExtra("extra_share_data");
        if (shareData != null) {
            WbShareHandler handler = new WbShareHandler(this);
            handler.registerApp();
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = new TextObject();
            // getSummary returns the bean's content, which becomes the posted text.
            message.textObject.text = shareData.getSummary();
            handler.shareMessage(message, false);
            // RESULT_OK only means the message was handed to the SDK; a missing extra finishes
            // without setting a result.
            setResult(RESULT_OK);
        }
        finish();
    }
}
