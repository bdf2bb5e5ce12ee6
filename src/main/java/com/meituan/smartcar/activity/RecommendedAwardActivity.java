/*
 * Shows an invited-user count and a cumulative award amount, and offers three ways to pass on a
 * share URL. initView inflates and binds the layout, and initData creates a RecommendedAwardLogic
 * and asks it for recommend info. The logic answers through updateRecommendData, which fills both
 * counters and stores the URL. Each button first checks connectivity, then opens the share sheet
 * for Wechat or WechatMoments or shows a QR-code dialog, and records a click event against the
 * page id. onDestroy cancels the fetch before releasing the bindings.
 */
package com.meituan.smartcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.meituan.smartcar.bean.RecommendInfoBean;
import com.meituan.smartcar.business.RecommendedAwardLogic;
import com.meituan.smartcar.utils.BitmapUtils;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.NetworkUtils;

public class RecommendedAwardActivity extends MTBaseActivity<RecommendedAwardLogic> implements RecommendedAwardLogic.RecommendedAwardListener {

    @BindView(R.id.ll_root_view)
    LinearLayout mLlRootView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_number_of_invited)
    TextView mTvNumberOfInvited;

    @BindView(R.id.tv_amount_of_cumulative_award)
    TextView mTvAmountOfCumulativeAward;

    /**
     * Pixel edge length of the generated QR bitmap, filled by the binder from
     * R.dimen.qr_code_size.
     */
    @BindDimen(R.dimen.qr_code_size)
    int mQrCodeSize;

    @BindString(R.string.recommended_award)
    String mTitle;

    @BindString(R.string.share_title)
    String mShareTitle;

    @BindString(R.string.share_hint)
    String mShareHint;

    /**
     * Starts empty so the QR dialog stays closed until updateRecommendData has supplied a URL.
     */
    private String mShareUrl = "";

    private RecommendedAwardLogic mRecommendedAwardLogic;

    private Unbinder mUnBinder;

    /**
     * Created on the first QR click and reused for every later dialog, so it encodes the URL known
     * at that first click.
     */
    private Bitmap mQrCodeBitmap;

    private static final String VAL_CID = "c_4uyctbs5";

    /**
     * 启动当前Activity
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecommendedAwardActivity.class);
        context.startActivity(starter);
    }

    /**
     * 获取Logic实体类
     */
    @Override
    public RecommendedAwardLogic getLogic() {
        // Registers this activity as listener so that fetch results arrive in updateRecommendData.
        RecommendedAwardLogic recommendedAwardLogic = new RecommendedAwardLogic();
        recommendedAwardLogic.init(this);
        recommendedAwardLogic.setRecommendedAwardListener(this);
        return recommendedAwardLogic;
    }

    @Override
    protected void initView() {
        // The order is needed here: the binder looks views up in this layout, and mTitle passed to
        // initToolBar is null until bind has run.
        setContentView(R.layout.activity_recommended_award);
        // 查找控件
        mUnBinder = ButterKnife.bind(this);
        // 初始化工具栏
        initToolBar(mTitle);
    }

    @Override
    protected void initData() {
        mRecommendedAwardLogic = getLogic();
        // 获取推荐信息
        mRecommendedAwardLogic.fetchRecommendInfo();
    }

    @Override
    public void updateRecommendData(RecommendInfoBean recommendInfoBean) {
        // The URL kept here feeds both share() and the QR code; a null or empty URL makes
        // showQrCodeDialog do nothing.
        mShareUrl = recommendInfoBean.getUrl();
        // 更新邀请人数
        mTvNumberOfInvited.setText(recommendInfoBean.getUserCount());
        // 更新累计奖励金额
        mTvAmountOfCumulativeAward.setText(recommendInfoBean.getTotalAmount());
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return VAL_CID;
    }

    @OnClick(R.id.ll_image_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_share_we_chat)
    public void onClickShareWeChat() {
        if (isNetworkConnected()){
            share(Wechat.NAME);
            // The click event is recorded only after the connectivity check passed, so offline
            // taps are not counted.
            addClickBuriedPoint("b_hwzti4km");
        }

    }

    /**
     * 判断网络是否连接
     * @return true, 连接
     */
    private boolean isNetworkConnected() {
        boolean isNetworkConnected = NetworkUtils.getInstance(this).isNetworkConnected();
        // When offline, a toast explains why the tap did nothing; callers simply skip their
        // action.
        if (!isNetworkConnected) {
            ToastUtils.showToast(this, R.string.net_status_error_default);
        }
        return isNetworkConnected;
    }

    private void addClickBuriedPoint(String val_id) {
        // Every click event is tagged with VAL_CID, the same id that getBuriedPointPageName
        // returns.
        BuriedPointUtils.addMCBuriedPoint(this, val_id, VAL_CID);
    }

    @OnClick(R.id.tv_share_moment)
    public void onClickShareMoment() {
        if (isNetworkConnected()){
            share(WechatMoments.NAME);
            addClickBuriedPoint("b_8p09wtps");
        }

    }

    @OnClick(R.id.tv_qr_code)
    public void onClickQrCode() {
        if (isNetworkConnected()) {
            showQrCodeDialog();
            addClickBuriedPoint("b_cqiaiu4d");
        }
    }

    private void showQrCodeDialog() {
        if (!TextUtils.isEmpty(mShareUrl)) {
            if (mQrCodeBitmap == null) {
                mQrCodeBitmap = BitmapUtils.createQrCodeBitmap(mShareUrl, mQrCodeSize);
            }

            View qrCodeView = createQrCodeDialogView(mQrCodeBitmap);

            new AlertDialog.Builder(this)
                    .setView(qrCodeView)
                    .setCancelable(true)
                    .show();
        }
    }

    private View createQrCodeDialogView(Bitmap qrCodeBitmap) {
        // mLlRootView is passed only to size the layout params (attachToRoot false); the view goes
        // into the dialog, not the screen.
        View qrCodeView = LayoutInflater.from(this).inflate(R.layout.layout_qr_code, mLlRootView, false);
        ImageView qrCodeImageView = (ImageView) qrCodeView.findViewById(R.id.iv_qr_code);
        qrCodeImageView.setImageBitmap(qrCodeBitmap);
        return qrCodeView;
    }

    private void share(final String platform) {
        OnekeyShare oks = new OnekeyShare();
        // Both share handlers funnel here and differ only in the platform name; mShareUrl serves
        // as link, title link and site link.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mShareTitle);
        oks.setText(mShareHint);
        oks.setImageUrl("http://images.example/car/images/ic_logo.png");
        oks.setUrl(mShareUrl);
        oks.setTitleUrl(mShareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(mShareUrl);
        oks.setPlatform(platform);
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fetch is cancelled before unbinding because updateRecommendData writes to bound
        // views that unbind sets to null; the null checks cover a destroy before initView or
        // initData ran.
        if (mRecommendedAwardLogic != null) {
            mRecommendedAwardLogic.cancelFetchRecommendInfo();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
