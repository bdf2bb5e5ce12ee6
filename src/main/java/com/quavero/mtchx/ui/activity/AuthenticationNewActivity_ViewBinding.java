/*
 * Binds the five views of AuthenticationNewActivity from a source view onto the activity's
 * package-private fields. unbind nulls those fields and drops the target, so the binder can be
 * unbound only once.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class AuthenticationNewActivity_ViewBinding<T extends AuthenticationNewActivity> implements Unbinder {
  protected T target;

  public AuthenticationNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name identifies the binding in that error.
    target.mRlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'mRlUpload'", RelativeLayout.class);
    target.mLlCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'mLlCheck'", LinearLayout.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.ll_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlUpload = null;
    target.mLlCheck = null;
    target.iv_img = null;
    target.ll_msg = null;
    target.tv_msg = null;

    // Releasing the target lets the activity be collected even if this binder is still referenced.
    this.target = null;
  }
}
