/*
 * Shows a trip's detail page in a WebView, with a bottom share panel that slides in over a dimmed
 * background. initView inflates the layout and binds the views, then wires the click listeners and
 * builds the two animators that target those bound views. initData reads the order number, builds
 * shareUrl and loads it. A click on iv_right runs showAnimator, and any panel item or the
 * background runs hideShareDialog. A platform item then passes its name to shareToPlatform, which
 * reuses the shareUrl set in initData.
 */
package com.quavero.mtchx.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garsanex.utils.DensityUtil;
import com.garsanex.utils.Logger;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class RouteDetailActivity extends BaseActivity {

    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.ll_share_hint)
    LinearLayout mLlShareHint;
    @BindView(R.id.ll_wechat)
    LinearLayout mLlWechat;
    @BindView(R.id.ll_wechat_moments)
    LinearLayout mLlWechatMoments;
    @BindView(R.id.ll_sina)
    LinearLayout mLlSina;
    @BindView(R.id.ll_qq)
    LinearLayout mLlQq;
    @BindView(R.id.ll_qzone)
    LinearLayout mLlQzone;

    @BindView(R.id.root_share)
    LinearLayout mRootShare;
    @BindView(R.id.iv_share_dialog_background)
    ImageView mIvShareDialogBackground;

    /**
     * Built once in initView and reused on every open; onClick checks isRunning so that repeated
     * taps don't restart it mid-animation.
     */
    private AnimatorSet showAnimator;

    private AnimatorSet hideAnimator;

    /**
     * The trip page address set in initData; both the WebView and every share call use it.
     */
    private String shareUrl;

    /**
     * Stays empty when the launching intent carries no extras, which gives an empty orderId in
     * shareUrl.
     */
    private String orderNo = "";

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, and binding must come before the steps
        // below. Those steps dereference the bound fields, and the animators capture the views as
        // their targets.
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        initToolBar("行程详情");
        setToolbarBackground(getResources().getColor(R.color.white));
        mLlShareHint.setVisibility(View.GONE);
        setToolbarRightImg(R.mipmap.ic_share);
        initWebView();
        initShareListeners();
        initShowAnimator();
        initHideAnimator();
    }

    private void initWebView() {
        // 设置WebView是否支持JS，默认情况下不支持。
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode starts the page zoomed out, so that its content width fits the view.
        mWebView.getSettings().setLoadWithOverviewMode(true);

    }

    /**
     * The activity itself listens for the five platform items and for the dimmed background;
     * onClick tells them apart by view id.
     */
    private void initShareListeners() {
        mLlWechat.setOnClickListener(this);
        mLlWechatMoments.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
        mIvShareDialogBackground.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The empty default also covers extras that hold no OrderNo key.
            orderNo = bundle.getString("OrderNo", "");
        }
        shareUrl = "http://api.routes.example/api/order/detail/getTravleDetail.do?orderId=" + orderNo
                + "&share=false";
        mWebView.loadUrl(shareUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isReturn = true;
                // http and https links stay inside this WebView; any other scheme returns true, so
                // the WebView does not load it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    isReturn = true;
                } else {
                    view.loadUrl(url);
                    isReturn = false;
                }
                return isReturn;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug("---onPageFinished->");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error("-----errorcode---->" + errorCode + "/description------->" + description);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees the click first; the switch then acts only on the ids listed here, and
        // any other id falls to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_right:
                // A tap while the panel is already sliding in is ignored.
                if (!showAnimator.isRunning()) {
                    showAnimator.start();
                }
                break;
            case R.id.iv_share_dialog_background:
                hideShareDialog();
                break;
            // Platform items hide the panel, open the share UI for that platform and, for most,
            // record an analytics event under a fixed key.
            case R.id.ll_wechat:
                hideShareDialog();
                shareToPlatform(Wechat.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Wechat");
                break;
            case R.id.ll_wechat_moments:
                hideShareDialog();
                shareToPlatform(WechatMoments.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_WechatMore");
                break;
            case R.id.ll_sina:
                hideShareDialog();
                shareToPlatform(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                hideShareDialog();
                shareToPlatform(QQ.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_QQ");
                break;
            case R.id.ll_qzone:
                hideShareDialog();
                shareToPlatform(QZone.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Qzone");
                break;
            default:
                break;
        }
    }

    public void shareToPlatform(String platform) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getResources().getString(R.string.travel_share));
        // 新浪微博的分享文案附带链接
        if (SinaWeibo.NAME.equals(platform)) {
            oks.setText(getResources().getString(R.string.wenan) + shareUrl);
        } else {
            // Platforms other than Sina Weibo get the link only through setUrl and setTitleUrl
            // below.
            oks.setText(getResources().getString(R.string.wenan));
        }
        oks.setImageUrl("http://api.routes.example/car/images/ic_logo.png");

        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);//此参数也是标题的跳转链接。
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);
        // Naming one platform sends the share straight to that target instead of offering a
        // platform list.
        oks.setPlatform(platform);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 该渐变动画从下往上 默认在底部
     */
    private void initShowAnimator() {
        // The background fades from 0 to 1 while the panel rises from 80dp below its resting place
        // to 0, both over the same 200 ms. dp2px turns 80dp into pixels, for example 240 px at
        // density 3.
        showAnimator = new AnimatorSet();
        ObjectAnimator fadeAnim1 = ObjectAnimator.ofFloat(mIvShareDialogBackground,
                "alpha", 0f, 1f);
        fadeAnim1.setDuration(200);
        ObjectAnimator fadeAnim2 = ObjectAnimator.ofFloat(mRootShare, "translationY",
                DensityUtil.dp2px(RouteDetailActivity.this, 80f), 0);
        fadeAnim2.setDuration(200);
        showAnimator.playTogether(fadeAnim1, fadeAnim2);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The views are made visible at the start, not the end, so the fade and slide can
                // be seen; a previous hide leaves them GONE.
                mIvShareDialogBackground.setVisibility(View.VISIBLE);
                mRootShare.setVisibility(View.VISIBLE);
                Logger.debug("开始显示动画===========================");
            }
        });
    }

    /**
     * 由上往下 结束的时候隐藏
     */
    private void initHideAnimator() {
        hideAnimator = new AnimatorSet();
        ObjectAnimator fadeAnim1 = ObjectAnimator.ofFloat(mIvShareDialogBackground,
                "alpha", 1f, 0f);
        fadeAnim1.setDuration(200);
        ObjectAnimator fadeAnim2 = ObjectAnimator.ofFloat(mRootShare, "translationY", 0,
                DensityUtil.dp2px(RouteDetailActivity.this, 80f));
        fadeAnim2.setDuration(200);
        // The steps play one after the other: the panel slides down 80dp in 200 ms, then the
        // background fades out in another 200 ms, 400 ms in all.
        hideAnimator.playSequentially(fadeAnim2, fadeAnim1);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The views are set to GONE only after both steps, so the hidden background stops
                // taking clicks; showAnimator makes them VISIBLE again.
                mIvShareDialogBackground.setVisibility(View.GONE);
                mRootShare.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 隐藏弹窗
     */
    private void hideShareDialog() {
        // The guard stops overlapping calls, such as a platform tap during a hide, from restarting
        // the animation.
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }
}
