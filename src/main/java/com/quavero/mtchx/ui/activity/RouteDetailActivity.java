/*
 * Shows a trip detail page in a WebView and lets the user share a link to it through a bottom
 * sheet of share targets. initData builds two URLs from the "OrderNo" extra and the session in
 * ServerApi; the loaded one adds the token, the shared one does not. Tapping iv_right plays
 * showAnimator, which fades in the background and slides the sheet up. Tapping the background or a
 * target plays hideAnimator, and a target also builds a ShareBaseBean and hands it to
 * ShareDispatcher. Both animator sets are built once in initView and reused, and a set that is
 * already running is not started again.
 */
package com.quavero.mtchx.ui.activity;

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

import com.garsanex.utils.DensityUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.ProgressWebView;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareDispatcher;
import com.sankuai.android.share.interfaces.IShareBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 行程详情（web页面）
 */
public class RouteDetailActivity extends BaseActivity {
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.ll_share_hint)
    LinearLayout mLlShareHint;
    // 分享相关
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
     * Built once in initView; onClick and hideShareDialog start them only when they are not
     * running, so repeated taps do not restart a half-played animation.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * Stays empty unless the intent carries "OrderNo". An empty value still produces both URLs,
     * with an empty orderId parameter.
     */
    private String orderNo = "";
    /**
     * Built in initData without the token. It is used as the shared link and, for the Weibo
     * target, is also appended to the share text.
     */
    private String shareUrl;
    /**
     * Rebuilt by prepareShareContent on every share, because the text differs per target.
     */
    private ShareBaseBean shareBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        setTitleText("行程详情");
        setTitleBarColor(getResources().getColor(R.color.white));
        // The share hint starts hidden, and this class never shows it.
        mLlShareHint.setVisibility(View.GONE);
        setRightIcon(R.mipmap.ic_share);
        initWebView();
        bindShareClicks();
        createShowAnimator();
        createHideAnimator();
    }

    /**
     * 准备分享的内容
     */
    private void prepareShareContent(IShareBase.ShareType type) {
        String webContent = getResources().getString(R.string.wenan);
        if (type == IShareBase.ShareType.SINA_WEIBO) {// 新浪微博要带URL
            webContent = webContent + shareUrl;
        }
        String picUrl = "https://rental-api.example/car/images/ic_logo.png";
        // The bean combines the share title string, the text chosen above, the token-free shareUrl
        // and the logo image URL.
        shareBean = new ShareBaseBean(getResources().getString(R.string.travel_share), webContent, shareUrl,
                picUrl);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Enabling JavaScript lets the loaded trip page run its scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 适配屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * 绑定点击事件
     */
    private void bindShareClicks() {
        mLlWechat.setOnClickListener(this);
        mLlWechatMoments.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
        // Tapping the dimmed background closes the sheet the same way a target does, but shares
        // nothing.
        mIvShareDialogBackground.setOnClickListener(this);
    }

    /**
     * 创建显示动画(背景淡入分享容器上升)
     */
    private void createShowAnimator() {
        showAnimator = new AnimatorSet();
        // Both animations run together for 200 ms: the background alpha goes from 0 to 1 while the
        // container moves from 80 dp below its place back to 0.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(mIvShareDialogBackground, "alpha",
                0.0f, 1.0f).setDuration(200);
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(mRootShare, "translationY",
                DensityUtils.dp2px(this, 80.0f), 0).setDuration(200);
        showAnimator.playTogether(backgroundAnimator, containerAnimator);// 同时执行
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvShareDialogBackground.setVisibility(View.VISIBLE);
                mRootShare.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建隐藏动画
     */
    private void createHideAnimator() {
        hideAnimator = new AnimatorSet();
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(mRootShare, "translationY",
                0, DensityUtils.dp2px(this, 80.0f)).setDuration(200);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(mIvShareDialogBackground, "alpha",
                1.0f, 0.0f).setDuration(200);
        // The two steps run one after the other, so hiding takes 400 ms: the sheet slides 80 dp
        // down first, then the background fades out.
        hideAnimator.playSequentially(containerAnimator, backgroundAnimator);// 依次执行
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvShareDialogBackground.setVisibility(View.GONE);
                mRootShare.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 隐藏分享弹窗
     */
    private void hideShareDialog() {
        // A call while the hide is already running is ignored, so it is not restarted from its
        // first frame.
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    /**
     * 调用第三方分享
     *
     * @param shareType 分享到什么平台
     */
    public void shareTo(IShareBase.ShareType shareType) {
        // prepareShareContent must run first, because dispatchShare reads the shareBean field it
        // has just rebuilt.
        prepareShareContent(shareType);
        ShareDispatcher.dispatchShare(RouteDetailActivity.this, shareType, shareBean, null);
    }

    @Override
    protected void initData() {
        // 加载分享的内容
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key is "OrderNo" with a capital O; if it is missing, orderNo stays "".
            orderNo = extras.getString("OrderNo", "");
        }
        // The detail URL carries the session token. The share URL does not, so a shared link does
        // not include it.
        // The system property "mtchx.server" (e.g. http://127.0.0.1:8080) points the trip page at another host.
        String host = System.getProperty("mtchx.server", "https://rental-api.example");
        String detailUrl = host + "/api/order/detail/getTravleDetailV2.do?orderId="
                + orderNo + "&share=false&userId=" + ServerApi.userId + "&token=" + ServerApi.token;
        shareUrl = host + "/api/order/detail/getTravleDetailV2.do?orderId="
                + orderNo + "&share=true&userId=" + ServerApi.userId;
        mWebView.loadUrl(detailUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this WebView. Any other scheme returns true,
                // which cancels the navigation, so such links open nowhere.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_right:// 显示分享弹窗
                // The sheet opens only if the show animation is not already playing, but the click
                // is reported either way.
                if (!showAnimator.isRunning()) {
                    showAnimator.start();
                }
                StatisticsReporter.reportModelClick(RouteDetailActivity.this, "b_hnjmy17t", "c_fnmpmz1k");
                break;
            case R.id.iv_share_dialog_background:
                hideShareDialog();
                break;
            // Each target closes the sheet before sharing. Every target except Weibo also logs an
            // analytics event through MobclickAgent.
            case R.id.ll_wechat:// 微信好友
                hideShareDialog();
                shareTo(IShareBase.ShareType.WEIXIN_FRIEDN);
                MobclickAgent.onEvent(RouteDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Wechat");
                break;
            case R.id.ll_wechat_moments:// 微信朋友圈
                hideShareDialog();
                shareTo(IShareBase.ShareType.WEIXIN_CIRCLE);
                MobclickAgent.onEvent(RouteDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_WechatMore");
                break;
            case R.id.ll_sina:// 微博
                hideShareDialog();
                shareTo(IShareBase.ShareType.SINA_WEIBO);
                break;
            case R.id.ll_qq:// QQ好友
                hideShareDialog();
                shareTo(IShareBase.ShareType.QQ);
                MobclickAgent.onEvent(RouteDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_QQ");
                break;
            case R.id.ll_qzone:// QQ空间
                hideShareDialog();
                shareTo(IShareBase.ShareType.QZONE);
                MobclickAgent.onEvent(RouteDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Qzone");
                break;
        }
    }
}
