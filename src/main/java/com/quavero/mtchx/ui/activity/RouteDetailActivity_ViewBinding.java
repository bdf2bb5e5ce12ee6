/*
 * Binds the nine views that RouteDetailActivity marks with @BindView, and releases them again.
 * Each view is found by id under the source view and cast to its field's type. A missing or
 * mistyped view makes the constructor throw, and the exception message names the field.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.view.ProgressWebView;

public class RouteDetailActivity_ViewBinding<T extends RouteDetailActivity> implements Unbinder {
  protected T target;

  public RouteDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mWebView is cast to ProgressWebView, so the layout must declare that class under web_view.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mLlShareHint = Utils.findRequiredViewAsType(source, R.id.ll_share_hint, "field 'mLlShareHint'", LinearLayout.class);
    target.mLlWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
    target.mLlWechatMoments = Utils.findRequiredViewAsType(source, R.id.ll_wechat_moments, "field 'mLlWechatMoments'", LinearLayout.class);
    target.mLlSina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'mLlSina'", LinearLayout.class);
    target.mLlQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
    target.mLlQzone = Utils.findRequiredViewAsType(source, R.id.ll_qzone, "field 'mLlQzone'", LinearLayout.class);
    target.mRootShare = Utils.findRequiredViewAsType(source, R.id.root_share, "field 'mRootShare'", LinearLayout.class);
    target.mIvShareDialogBackground = Utils.findRequiredViewAsType(source, R.id.iv_share_dialog_background, "field 'mIvShareDialogBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views, so any later use of them
    // inside the activity finds null.
    target.mWebView = null;
    target.mLlShareHint = null;
    target.mLlWechat = null;
    target.mLlWechatMoments = null;
    target.mLlSina = null;
    target.mLlQq = null;
    target.mLlQzone = null;
    target.mRootShare = null;
    target.mIvShareDialogBackground = null;

    this.target = null;
  }
}
