/*
 * Shows the referral reward page. On start, a presenter is asked for referral info. Its callback
 * fills in the invite count and total award, loads the banner image, and builds both a QR code
 * view and a share payload. The QR button shows that view in a dialog, and the two share buttons
 * send the payload to a WeChat target; all three check the live network first. The url field also
 * serves as the "loaded" flag: while it is empty, sharing shows an error toast and a network
 * reconnect triggers a reload.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.response.RecommendInfoBean;
import com.meituan.smartcar.presenter.RecommendInfoPresenter;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.NetworkUtils;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareDispatcher;

public class RecommendedAwardActivity extends MTBaseActivity<RecommendInfoPresenter>
    implements RecommendInfoPresenter.RecommendInfoCallback {

  /**
   * Used only as the log tag in the share result listener.
   */
  private static final String TAG = RecommendedAwardActivity.class.getSimpleName();

  @BindView(R.id.ll_root_view) LinearLayout mLlRootView;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.tv_amount_of_cumulative_award) TextView mTvAmountOfCumulativeAward;
  @BindView(R.id.tv_number_of_invited) TextView mTvNumberOfInvited;
  @BindView(R.id.iv_main_bg_recommend) ImageView mIvMainRecommendImage;

  /**
   * Pixel size from resources; it is embedded in the QR code request string in createQrCode.
   */
  @BindDimen(R.dimen.qr_code_size) int mQrCodeSize;

  @BindString(R.string.recommended_award) String mTitle;
  /**
   * Starts as the resource default and is replaced in onRecommendInfo when the server sends a
   * non-empty title; createShareBean reads whatever value is current.
   */
  @BindString(R.string.share_title) String mShareTitle;
  @BindString(R.string.share_hint) String mShareHint;

  /**
   * Inflated in createQrCode but never attached to the layout; it becomes the dialog content. It
   * stays null until the first info callback, so showQrDialog does nothing before then.
   */
  private View qrCodeView;
  private ImageView qrCodeImage;

  private Unbinder unbinder;
  private RecommendInfoPresenter presenter;
  /**
   * Empty until onRecommendInfo runs; shareTo and onNetChange treat an empty value as "info not
   * loaded yet".
   */
  private String url = "";
  private ShareBaseBean shareBean;

  /**
   * The builder and dialog are created once, on the first QR tap, and then reused.
   */
  private AlertDialog.Builder dialogBuilder;
  private AlertDialog dialog;

  public static void start(Context context) {
    Intent intent = new Intent(context, RecommendedAwardActivity.class);
    context.startActivity(intent);
  }

  @Override protected void initViews() {
    setContentView(R.layout.activity_recommended_award);
    // Binding must come before initToolbar, because mTitle is only filled by the binding.
    unbinder = ButterKnife.bind(this);
    initToolbar(mTitle);
    setRightText(getString(R.string.share_with_award_right_btn));
  }

  @Override protected void initListeners() {
    presenter = createPresenter();
    presenter.loadRecommendInfo();
  }

  @Override protected Activity getPageActivity() {
    return this;
  }

  @Override protected String getPageName() {
    return "";
  }

  /**
   * Attaches this activity and registers it as the callback, so loaded data arrives in
   * onRecommendInfo.
   */
  public RecommendInfoPresenter createPresenter() {
    RecommendInfoPresenter presenter = new RecommendInfoPresenter();
    presenter.attach(this);
    presenter.setCallback(this);
    return presenter;
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    // Only the right toolbar text is handled here; the other buttons are wired through @OnClick
    // bindings.
    switch (v.getId()) {
      case R.id.tv_right:
        ProtocolActivity.start(RecommendedAwardActivity.this, "activity-rules.html");
        break;
    }
  }

  @OnClick(R.id.ll_image_back) public void onClickBack() {
    finish();
  }

  @OnClick(R.id.tv_qr_code) public void onClickQrCode() {
    // When offline, checkNetwork has already shown a toast, and this branch shows a second one.
    if (checkNetwork()) {
      showQrDialog();
      reportClick("");
    } else {
      ToastUtil.showToast(R.string.str_check_net);
    }
  }

  @OnClick(R.id.tv_share_moment) public void onClickShareMoment() {
    // When offline, only checkNetwork's toast appears; shareTo also refuses if the info has not
    // loaded.
    if (checkNetwork()) {
      shareTo(IShareBase.ShareType.WEIXIN_CIRCLE);
      reportClick("");
    }
  }

  @OnClick(R.id.tv_share_we_chat) public void onClickShareWeChat() {
    if (checkNetwork()) {
      shareTo(IShareBase.ShareType.WEIXIN_FRIEDN);
      reportClick("");
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Requests are cancelled before unbinding, because onRecommendInfo writes to the bound views
    // and unbind sets them to null.
    if (presenter != null) {
      presenter.cancelRequests();
    }

    if (unbinder != null) {
      unbinder.unbind();
    }

    // The dialog is released only when it is showing; a dialog that was created but is hidden
    // keeps its references.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
      dialogBuilder = null;
    }
  }

  @Override public void onNetChange(int netType) {
    super.onNetChange(netType);
    // Reloads only when connectivity is back and no url has arrived yet. The presenter is created
    // here if initListeners has not created it.
    if (netConnected && TextUtils.isEmpty(url)) {
      if (presenter != null) {
        presenter.loadRecommendInfo();
      } else {
        presenter = createPresenter();
        presenter.loadRecommendInfo();
      }
    }
  }

  @Override public void onRecommendInfo(RecommendInfoBean bean) {
    // The url is stored without an empty check; an empty url keeps sharing disabled and lets
    // reconnects reload again.
    url = bean.getUrl();
    if (!TextUtils.isEmpty(bean.getTitle())) {
      mShareTitle = bean.getTitle();
    }
    if (!TextUtils.isEmpty(bean.getContent())) {
      mShareHint = bean.getContent();
    }
    mTvNumberOfInvited.setText(bean.getUserCount());
    mTvAmountOfCumulativeAward.setText(bean.getTotalAmount());
    if (!TextUtils.isEmpty(bean.getImgUrl())) {
      loadRecommendImage(bean.getImgUrl());
    }
    // The QR view and share bean are rebuilt on every callback, so they use the latest url and
    // share texts.
    createQrCode();
    createShareBean();
  }

  private void shareTo(IShareBase.ShareType shareType) {
    // An empty url means the data has not loaded, so an error toast is shown instead of
    // dispatching the share.
    if (TextUtils.isEmpty(url)) {
      ToastUtil.showToast(this, R.string.net_status_error_default);
    } else {
      ShareDispatcher.dispatchShare(this, shareType, shareBean, new OnShareListener() {
        @Override public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
          Logger.logInfo(TAG, "Shared type is " + shareType + ", its status ( " + shareStatus + "");
        }
      });
    }
  }

  private void loadRecommendImage(String imgUrl) {
    // Before layout, the view's width or height is still 0. In that case the image is loaded with
    // only a placeholder. Otherwise it is loaded at the view's measured size.
    if (mIvMainRecommendImage == null || (mIvMainRecommendImage.getHeight() <= 0
        || mIvMainRecommendImage.getWidth() <= 0)) {
      if (mIvMainRecommendImage != null) {
        ImageLoader.loadPlaceholderImage(mIvMainRecommendImage, imgUrl,
            R.mipmap.bg_recommended_award);
      }
      return;
    }
    ImageLoader.loadSizedImage(mIvMainRecommendImage, imgUrl, mIvMainRecommendImage.getWidth(),
        mIvMainRecommendImage.getHeight(), R.mipmap.bg_recommended_award, true);
  }

  private void reportClick(String item) {
    StatisticsReporter.reportModelClick(this, item, "");
  }

  private void createQrCode() {
    qrCodeView =
        LayoutInflater.from(RecommendedAwardActivity.this).inflate(R.layout.layout_qr_code,
            mLlRootView, false);
    qrCodeImage =
        (ImageView) qrCodeView.findViewById(R.id.iv_qr_code);
    // Depends on mQrCodeSize, set by the binding, and on url, which onRecommendInfo sets before
    // calling this method.
    String qrCodeUrl = "" + mQrCodeSize + "&text=" + url;
    ImageLoader.loadImage(qrCodeImage, qrCodeUrl);
  }

  /**
   * 创建分享的model.
   */
  private void createShareBean() {
    // Reads the current mShareTitle and mShareHint, so it must run after onRecommendInfo may have
    // overridden them; the image is a fixed logo address.
    shareBean = new ShareBaseBean(mShareTitle, mShareHint, url,
        "https://rental.example/car/images/ic_logo.png");
  }

  private boolean checkNetwork() {
    // This local variable shadows the inherited netConnected field, so the check reads the live
    // connection state rather than the last broadcast.
    boolean netConnected = NetworkUtils.getInstance(this).isNetworkConnected();
    if (!netConnected) {
      ToastUtil.showToast(this, R.string.net_status_error_default);
    }
    return netConnected;
  }

  /**
   * 显示二维码对话框.
   */
  private void showQrDialog() {
    if (qrCodeView != null) {
      // Built only on the first tap; later taps reuse the same dialog and show it only if it is
      // hidden.
      if (dialogBuilder == null) {
        dialogBuilder =
            new AlertDialog.Builder(RecommendedAwardActivity.this);
        dialogBuilder.setView(qrCodeView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
      }

      if (dialog != null && !dialog.isShowing()) {
        dialog.show();
      }
    }
  }
}
