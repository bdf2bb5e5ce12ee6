/*
 * Shares content to a WeChat chat or the WeChat timeline through the WeChat open SDK. share stores
 * the bean and listener, then shareWithWeixin picks one of four paths: a local image sent by file
 * path, a mini-program thumbnail rendered by a MediaChannel, a remote image fetched with Picasso,
 * or no image at all. Every path except the local-image one ends in sendToWeixin, which sends
 * either a bare image or a message built by buildMediaMessage. The outcome arrives as a
 * "weixinshare" broadcast, and the receiver registered in the constructor shows a toast, tells the
 * listener and finishes a ShareActivity host.
 */
package com.sankuai.android.share.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.media.ImageShareChannel;
import com.sankuai.android.share.media.MediaChannel;
import com.sankuai.android.share.media.MusicShareChannel;
import com.sankuai.android.share.media.TextShareChannel;
import com.sankuai.android.share.media.WebpageShareChannel;
import com.sankuai.android.share.util.ImageUrlBuilder;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.meituan.oauth.OauthManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信好友、微信朋友圈分享管理器.
 * <p/>
 * <p>封装了分享到微信好友、微信朋友圈操作。
 * 通过调用微信提供的API来实现分享操作，小程序则是封装的微信客户端的分享API。
 * 小程序只能分享到微信好友。
 */
public class WeixinShare extends ShareChannel {
    /**
     * Created in the constructor and registered with the app id of the "weixin" OAuth provider.
     */
    private IWXAPI wxApi;
    /**
     * Overwritten by share, shareImageBitmap and shareLocalImage; the result receiver reads
     * whichever listener was set last.
     */
    private OnShareListener shareListener;
    /**
     * WEIXIN_FRIEDN sends to a chat and WEIXIN_CIRCLE sends to the timeline; any other type leaves
     * req.scene unset. Mini programs are attached only for WEIXIN_FRIEDN.
     */
    private IShareBase.ShareType shareType;
    /**
     * Set by share and read without null checks, so share must run before the public
     * shareLocalImage or attachMiniProgram is called.
     */
    private ShareBaseBean shareBean;
    private Bitmap thumbBitmap;
    /**
     * Holds the context exactly as passed in, while the inherited context holds the application
     * context; it is used for toasts, for the media channels and for finishing a ShareActivity.
     */
    private Context context2;
    /**
     * Success and failure both continue to sendToWeixin, so a failed image load still shares, only
     * without a thumbnail.
     */
    private Target picassoCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            sendToWeixin(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            sendToWeixin(null);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };

    /**
     * Handles the "weixinshare" broadcast, which carries the SDK result code in its "result"
     * extra.
     */
    private class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means each registration serves one broadcast. Registration
            // happens only in the constructor, so an instance reports at most one result, even
            // when the broadcast has no "result" extra and nothing else is done.
            unregisterResultReceiver(); // 解除注册广播
            if (intent.hasExtra("result")) {
                int result = intent.getIntExtra("result", BaseResp.ErrCode.ERR_USER_CANCEL);
                // Only ERR_OK counts as success; a cancel, a denial or any other code is reported
                // as FAILED.
                boolean pass = (result == BaseResp.ErrCode.ERR_OK);
                if (pass) {
                    ShareToast.show(context2, R.string.share_success);
                    if (shareListener != null) {
                        shareListener.onShareResult(shareType, ShareStatus.COMPLETE);
                    }
                } else {
                    ShareToast.show(context2, R.string.share_failed);
                    if (shareListener != null) {
                        shareListener.onShareResult(shareType, ShareStatus.FAILED);
                    }
                }

                // The host is finished only when it is a ShareActivity; any other context is left
                // open.
                if (context2 instanceof ShareActivity) {
                    ((Activity) context2).finish();
                }
            }
        }
    }

    private ResultReceiver resultReceiver;

    /**
     * The inherited context becomes the application context, which registers the receiver, loads
     * images and decodes the default logo; the caller's own context goes to context2.
     */
    public WeixinShare(Context context, IShareBase.ShareType shareType) {
        super(context);
        this.context = context.getApplicationContext();
        this.context2 = context;
        this.shareType = shareType;

        OauthManager oauthManager = OauthManager.getInstance(context.getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), oauthManager.getProvider("weixin").getAppId(), true);
        wxApi.registerApp(oauthManager.getProvider("weixin").getAppId());
        // A failed registration is ignored, and after that no result ever reaches the listener.
        try {
            registerResultReceiver();
        } catch (Exception e) {
        }
    }

    /**
     * The order of the checks sets the priority: a local image wins over a mini program, which
     * wins over a remote image URL. For example, a bean with both a local image and a mini-program
     * bean sends only the local image. If WeChat is not installed, only a toast appears and the
     * listener is not called.
     */
    private void shareWithWeixin() {
        if (wxApi.isWXAppInstalled()) {
            if (!TextUtils.isEmpty(shareBean.getImageUrl()) && shareBean.isLocalImage()) {
                shareLocalImage(shareListener);
            } else if (shareBean.getMiniProgramBean() != null && shareBean.getMiniProgramStyle() >= 0
                    && !TextUtils.isEmpty(shareBean.getMiniProgramBean().imageUrl)) {
                shareViaSubChannel(shareBean);
            } else if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                // The URL goes through ImageUrlBuilder and is loaded asynchronously;
                // picassoCallback handles either outcome.
                Picasso.with(context).load(ImageUrlBuilder.build(shareBean.getImageUrl())).into(picassoCallback);
            } else {
                sendToWeixin(null);
            }
        } else {
            ShareToast.show(context2, R.string.share_no_weixin_client);
        }
    }

    /**
     * 根据小程序的样式选择对应的渠道生成分享图片，再发送到微信。
     */
    private void shareViaSubChannel(ShareBaseBean shareBean) {
        // Styles 0 to 3 pick the image, webpage, text or music channel. Any other style leaves
        // mediaChannel null, so nothing is sent and no listener is called.
        MiniProgramBaseBean bean = shareBean.getMiniProgramBean();
        MediaChannel mediaChannel = null;
        switch (shareBean.getMiniProgramStyle()) {
            case 0:
                mediaChannel = new ImageShareChannel(context2);
                break;
            case 1:
                mediaChannel = new WebpageShareChannel(context2);
                break;
            case 2:
                mediaChannel = new TextShareChannel(context2);
                break;
            case 3:
                mediaChannel = new MusicShareChannel(context2);
        }

        if (mediaChannel != null) {
            mediaChannel.load(bean, new MediaChannel.MediaCallback() {
                @Override
                public void onFailed() {
                    // With a null bitmap, attachMiniProgram declines, so a failed render falls
                    // back to a webpage or text message.
                    sendToWeixin(null);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // A null bitmap from a successful load sends nothing.
                    if (bitmap != null) {
                        sendToWeixin(bitmap);
                    }
                }
            });
        }
    }

    private void registerResultReceiver() {
        resultReceiver = new ResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixinshare");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * The bare-image branch needs a bitmap plus an empty title (for the current share type), empty
     * content and an empty webpage URL; anything else builds a full media message. For example, a
     * loaded poster with only a title set goes through buildMediaMessage.
     */
    private void sendToWeixin(Bitmap bitmap) {
        // 只有图片、没有标题、内容和链接时直接分享图片
        if (bitmap != null && TextUtils.isEmpty(shareBean.getTitle(shareType)) && TextUtils.isEmpty(shareBean.getContent()) && TextUtils.isEmpty(shareBean.getWebpageUrl())) {
            shareImageBitmap(bitmap, shareListener);
        } else {
            // 分享逻辑
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = buildMediaMessage(bitmap);

            if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxApi.sendReq(req);
        }
    }

    /**
     * Title and description are always set. A mini program is attached first when possible;
     * otherwise a missing webpage URL gives a text object, and a present one gives a webpage
     * object with a thumbnail.
     */
    private WXMediaMessage buildMediaMessage(Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareBean.getTitle(shareType);
        msg.description = shareBean.getContent();
        // 添加小程序支持
        if (!attachMiniProgram(msg, bitmap)) {
            if (TextUtils.isEmpty(shareBean.getWebpageUrl())) {
                // 纯文本
                msg.mediaObject = new WXTextObject(shareBean.getContent());
            } else {
                // Thumbnail priority is the passed bitmap, then the stored thumbBitmap (recycled
                // and cleared after one use), then the bundled logo resource. If the logo decodes
                // to null, the message goes without a thumbnail.
                if (bitmap != null) {
                    msg.setThumbImage(scaleThumbnail(bitmap));
                } else if (thumbBitmap != null) {
                    msg.setThumbImage(scaleThumbnail(thumbBitmap));
                    thumbBitmap.recycle();
                    thumbBitmap = null;
                } else {
                    // 加载默认图标资源
                    Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_meituan_logo);
                    if (bitmap2 != null) {
                        msg.setThumbImage(scaleThumbnail(bitmap2));
                    }
                }

                WXWebpageObject webPage = new WXWebpageObject(shareBean.getWebpageUrl());
                msg.mediaObject = webPage;
            }
        }
        return msg;
    }

    private void unregisterResultReceiver() {
        try {
            // Exceptions from unregistering, such as for a receiver that is no longer registered,
            // are swallowed.
            if (context != null && resultReceiver != null) {
                context.unregisterReceiver(resultReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fits the bitmap inside 150 by 150 while keeping its aspect ratio, using the smaller of the
     * two scale factors. For example, 600x300 gives factors 0.25 and 0.5, so the result is 150x75;
     * a 50x100 image is enlarged to 75x150.
     */
    protected Bitmap scaleThumbnail(Bitmap orgBitmap) {
        float scaleW = 150.0f / orgBitmap.getWidth();
        float scaleH = 150.0f / orgBitmap.getHeight();
        float scaleRate = Math.min(scaleW, scaleH);
        int w = (int) (orgBitmap.getWidth() * scaleRate);
        int h = (int) (orgBitmap.getHeight() * scaleRate);
        return Bitmap.createScaledBitmap(orgBitmap, w, h, false);
    }

    /**
     * A null bean does nothing and calls no listener, though the listener is still stored.
     */
    @Override
    public void share(ShareBaseBean bean, OnShareListener shareListener) {
        this.shareBean = bean;
        this.shareListener = shareListener;
        if (shareBean != null) {
            shareWithWeixin();
        }
    }

    /**
     * Sends the bitmap itself as an image message with a JPEG thumbnail and does not read
     * shareBean. A null bitmap does nothing, and a WeChat client whose supported API is below
     * MIN_SDK_INT is skipped silently.
     */
    public void shareImageBitmap(Bitmap bitmap, OnShareListener shareListener) {
        this.shareListener = shareListener;
        if (bitmap != null) {
            if (wxApi.isWXAppInstalled()) {
                if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
                    WXMediaMessage msg = new WXMediaMessage();
                    WXImageObject obj = new WXImageObject(bitmap);
                    msg.mediaObject = obj;

                    // Halving both sides quarters the area on each pass, so the loop ends with at
                    // most 250x250 pixels of area. For example, 1000x800 (800000) becomes 500x400
                    // (200000), then 250x200 (50000), which is under 62500.
                    int THUMB_WEIXING_LIMIT = 250 * 250;
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    int imgSize = w * h;
                    while (imgSize > THUMB_WEIXING_LIMIT) {
                        w >>= 1;
                        h >>= 1;
                        imgSize = w * h;
                    }

                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    // A compression failure is swallowed and the request is still sent, without
                    // thumbData.
                    try {
                        ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
                        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, bmpStream);
                        msg.thumbData = bmpStream.toByteArray();
                        bmpStream.close();
                    } catch (Exception e) {
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;

                    if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                }
            } else {
                ShareToast.show(context2, R.string.share_no_weixin_client);
            }
        }
    }

    /**
     * Hands shareBean's image URL to WeChat as a file path, with no thumbnail; the same version
     * check as in shareImageBitmap applies.
     */
    public void shareLocalImage(OnShareListener shareListener) {
        this.shareListener = shareListener;
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
                WXMediaMessage msg = new WXMediaMessage();

                WXImageObject obj = new WXImageObject();
                obj.setImagePath(shareBean.getImageUrl());
                msg.mediaObject = obj;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;

                if (IShareBase.ShareType.WEIXIN_FRIEDN == shareType) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (IShareBase.ShareType.WEIXIN_CIRCLE == shareType) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        } else {
            ShareToast.show(context2, R.string.share_no_weixin_client);
        }
    }

    /**
     * 走小程序分享流程
     */

    public boolean attachMiniProgram(WXMediaMessage msg, Bitmap bitmap) {
        // Returns false and leaves msg untouched unless there is a bitmap, a mini-program path and
        // user name, and the share goes to a chat; the timeline never gets a mini program.
        if (msg == null || bitmap == null || TextUtils.isEmpty(shareBean.getMiniProgramPath())
                || TextUtils.isEmpty(shareBean.getMiniProgramUserName()) || shareType != IShareBase.ShareType.WEIXIN_FRIEDN) {
            return false;
        }

        // 分享到小程序
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareBean.getWebpageUrl();
        miniProgramObj.userName = shareBean.getMiniProgramUserName();
        miniProgramObj.path = shareBean.getMiniProgramPath();
        msg.mediaObject = miniProgramObj;
        // Even if compression throws, the method returns true with the mini-program object already
        // set, possibly without thumbData.
        try {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bmpStream);
            msg.thumbData = bmpStream.toByteArray();
            // The limit is 131072 bytes, and the quality is cut in proportion to the excess. For
            // example, a 300000-byte thumbnail gives 13107200 / 300000 = 43. The recompressed size
            // is not checked again.
            if (msg.thumbData.length > 128 * 1024) {
                // 缩略图超过128KB时按比例降低压缩质量
                int quality = (int) (128.0 * 1024.0 * 100.0 / msg.thumbData.length);
                bmpStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bmpStream);
                msg.thumbData = bmpStream.toByteArray();
            }
            bmpStream.close();
        } catch (Exception e) {

        }
        return true;
    }
}
