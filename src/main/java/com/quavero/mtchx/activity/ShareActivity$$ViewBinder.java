/*
 * Binds ShareActivity's eight annotated view fields for ButterKnife. bind creates an
 * InnerUnbinder, whose constructor looks up each view by id in source and casts it to the field's
 * type, and unbind sets the same fields back to null.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShareActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when a view is missing or has another type, and the quoted
      // field description is used in that error message.
      target.mLlWeChat = finder.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWeChat'", LinearLayout.class);
      target.mLlWechatMoments = finder.findRequiredViewAsType(source, R.id.ll_wechat_moments, "field 'mLlWechatMoments'", LinearLayout.class);
      target.mLlSina = finder.findRequiredViewAsType(source, R.id.ll_sina, "field 'mLlSina'", LinearLayout.class);
      target.mLlQq = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
      target.mLlQzone = finder.findRequiredViewAsType(source, R.id.ll_qzone, "field 'mLlQzone'", LinearLayout.class);
      target.mLlShareHint = finder.findRequiredViewAsType(source, R.id.ll_share_hint, "field 'mLlShareHint'", LinearLayout.class);
      target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
      target.mTvShareHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvShareHint'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLlWeChat = null;
      target.mLlWechatMoments = null;
      target.mLlSina = null;
      target.mLlQq = null;
      target.mLlQzone = null;
      target.mLlShareHint = null;
      target.mIvShare = null;
      target.mTvShareHint = null;

      this.target = null;
    }
  }
}
