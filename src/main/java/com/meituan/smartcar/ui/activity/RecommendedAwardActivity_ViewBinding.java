/*
 * Performs the ButterKnife bindings for RecommendedAwardActivity. The constructor looks up each
 * required view by id and assigns it to the activity's fields. It wires four click targets to the
 * activity's handler methods and loads the bound dimension and strings from resources. unbind
 * reverses this by clearing the fields and listeners, and it throws if called a second time.
 * Because the strings are assigned here, mShareTitle and mShareHint hold resource defaults until
 * the activity replaces them.
 */
package com.meituan.smartcar.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class RecommendedAwardActivity_ViewBinding<T extends RecommendedAwardActivity>
    implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View backView;

  private View shareWeChatView;

  private View shareMomentView;

  private View qrCodeView;

  public RecommendedAwardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has a different type,
    // naming the field in the message.
    target.mLlRootView =
        Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'mLlRootView'",
            LinearLayout.class);
    target.mTvTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAmountOfCumulativeAward =
        Utils.findRequiredViewAsType(source, R.id.tv_amount_of_cumulative_award,
            "field 'mTvAmountOfCumulativeAward'", TextView.class);
    target.mTvNumberOfInvited =
        Utils.findRequiredViewAsType(source, R.id.tv_number_of_invited, "field 'mTvNumberOfInvited'",
            TextView.class);
    target.mIvMainRecommendImage =
        Utils.findRequiredViewAsType(source, R.id.iv_main_bg_recommend, "field 'mIvMainRecommendImage'",
            ImageView.class);
    view =
        Utils.findRequiredView(source, R.id.ll_image_back, "method 'onClickBack'");
    backView = view;
    // The debouncing listener ignores a repeat click in quick succession, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_share_we_chat, "method 'onClickShareWeChat'");
    shareWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareWeChat();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_share_moment, "method 'onClickShareMoment'");
    shareMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareMoment();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_qr_code, "method 'onClickQrCode'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickQrCode();
      }
    });

    Resources res = source.getResources();
    // Converts the dimension to whole pixels for the QR request size.
    target.mQrCodeSize = res.getDimensionPixelSize(R.dimen.qr_code_size);
    target.mTitle = res.getString(R.string.recommended_award);
    target.mShareTitle = res.getString(R.string.share_title);
    target.mShareHint = res.getString(R.string.share_hint);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlRootView = null;
    target.mTvTitle = null;
    target.mTvAmountOfCumulativeAward = null;
    target.mTvNumberOfInvited = null;
    target.mIvMainRecommendImage = null;

    backView.setOnClickListener(null);
    backView = null;
    shareWeChatView.setOnClickListener(null);
    shareWeChatView = null;
    shareMomentView.setOnClickListener(null);
    shareMomentView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;

    // Clearing target marks the bindings as released for the check above.
    this.target = null;
  }
}
