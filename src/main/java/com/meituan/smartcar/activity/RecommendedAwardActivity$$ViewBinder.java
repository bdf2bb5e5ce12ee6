/*
 * Generated ButterKnife binder for RecommendedAwardActivity. bind() reads the Resources from the
 * source's context and passes everything to InnerUnbinder. Its constructor writes four views, one
 * dimension and three strings into the activity's package-private fields. It also wires four
 * debounced click listeners to the activity's handler methods. The returned Unbinder keeps the
 * clicked views so that unbind() can detach their listeners and null the activity's view fields,
 * and it can run only once.
 */
package com.meituan.smartcar.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class RecommendedAwardActivity$$ViewBinder<T extends RecommendedAwardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  /**
   * Holds the target and the four clickable views between bind and unbind; a null target doubles
   * as the already-unbound marker.
   */
  protected static class InnerUnbinder<T extends RecommendedAwardActivity> implements Unbinder {
    protected T target;

    private View llImageBackView;

    private View tvShareWeChatView;

    private View tvShareMomentView;

    private View tvQrCodeView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      // Each findRequired call throws an exception naming the quoted field or method if the id is
      // absent from the inflated layout, so a layout that drops one of these ids fails as soon as
      // bind runs.
      target.mLlRootView = finder.findRequiredViewAsType(source, R.id.ll_root_view, "field 'mLlRootView'", LinearLayout.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mTvAmountOfCumulativeAward = finder.findRequiredViewAsType(source, R.id.tv_amount_of_cumulative_award, "field 'mTvAmountOfCumulativeAward'", TextView.class);
      target.mTvNumberOfInvited = finder.findRequiredViewAsType(source, R.id.tv_number_of_invited, "field 'mTvNumberOfInvited'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_image_back, "method 'onClickBack'");
      llImageBackView = view;
      // DebouncingOnClickListener ignores further clicks on any debouncing listener until a posted
      // re-enable runs on the main thread, so a fast double tap calls onClickBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_share_we_chat, "method 'onClickShareWeChat'");
      tvShareWeChatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShareWeChat();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_share_moment, "method 'onClickShareMoment'");
      tvShareMomentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShareMoment();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_qr_code, "method 'onClickQrCode'");
      tvQrCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickQrCode();
        }
      });
      // Resource values are resolved once here, so mQrCodeSize, mTitle, mShareTitle and mShareHint
      // are already set when ButterKnife.bind returns.
      target.mQrCodeSize = res.getDimensionPixelSize(R.dimen.qr_code_size);
      target.mTitle = res.getString(R.string.recommended_award);
      target.mShareTitle = res.getString(R.string.share_title);
      target.mShareHint = res.getString(R.string.share_hint);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws because target was nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlRootView = null;
      target.mTvTitle = null;
      target.mTvAmountOfCumulativeAward = null;
      target.mTvNumberOfInvited = null;

      llImageBackView.setOnClickListener(null);
      llImageBackView = null;
      tvShareWeChatView.setOnClickListener(null);
      tvShareWeChatView = null;
      tvShareMomentView.setOnClickListener(null);
      tvShareMomentView = null;
      tvQrCodeView.setOnClickListener(null);
      tvQrCodeView = null;

      this.target = null;
    }
  }
}
