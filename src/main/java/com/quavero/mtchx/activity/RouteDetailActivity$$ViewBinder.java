/*
 * Binds the views of RouteDetailActivity's layout into its package-visible fields and clears them
 * again. bind hands off to createUnbinder, whose InnerUnbinder constructor looks up each view id
 * in source and assigns it to the target. The returned Unbinder keeps the target so that unbind
 * can null the same nine fields, exactly once.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.view.ProgressWebView;

public class RouteDetailActivity$$ViewBinder<T extends RouteDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * This method is public and not final, so it can be overridden to return another Unbinder. The
   * lookups run inside the constructor, so the views are bound as soon as this returns.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RouteDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: a missing id or a view of another type makes
     * findRequiredViewAsType fail, naming the quoted field in the message, instead of leaving the
     * field null.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
      target.mLlShareHint = finder.findRequiredViewAsType(source, R.id.ll_share_hint, "field 'mLlShareHint'", LinearLayout.class);
      target.mLlWechat = finder.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
      target.mLlWechatMoments = finder.findRequiredViewAsType(source, R.id.ll_wechat_moments, "field 'mLlWechatMoments'", LinearLayout.class);
      target.mLlSina = finder.findRequiredViewAsType(source, R.id.ll_sina, "field 'mLlSina'", LinearLayout.class);
      target.mLlQq = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
      target.mLlQzone = finder.findRequiredViewAsType(source, R.id.ll_qzone, "field 'mLlQzone'", LinearLayout.class);
      target.mRootShare = finder.findRequiredViewAsType(source, R.id.root_share, "field 'mRootShare'", LinearLayout.class);
      target.mIvShareDialogBackground = finder.findRequiredViewAsType(source, R.id.iv_share_dialog_background, "field 'mIvShareDialogBackground'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, so a second unbind call throws instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;
      target.mLlShareHint = null;
      target.mLlWechat = null;
      target.mLlWechatMoments = null;
      target.mLlSina = null;
      target.mLlQq = null;
      target.mLlQzone = null;
      target.mRootShare = null;
      target.mIvShareDialogBackground = null;

      // Dropping the reference releases the activity and marks this unbinder as spent.
      this.target = null;
    }
  }
}
