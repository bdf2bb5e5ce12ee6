/*
 * Connects the views of a PaySucessForBalanceActivity to its fields and later releases them. The
 * constructor looks up each id under the given root view and assigns it, with its type, to the
 * matching field. Utils.findRequiredViewAsType fails with the quoted field name in its message
 * when a view is missing or has the wrong type. unbind sets each of those fields back to null and
 * drops the target.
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

public class PaySucessForBalanceActivity_ViewBinding<T extends PaySucessForBalanceActivity> implements Unbinder {
  /**
   * Kept until unbind; null here means the bindings were already released.
   */
  protected T target;

  public PaySucessForBalanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llImageBack = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.tvBacktoorder = Utils.findRequiredViewAsType(source, R.id.tv_backtoorder, "field 'tvBacktoorder'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llImageBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlToolbar = null;
    target.tvCharge = null;
    target.tvBacktoorder = null;

    this.target = null;
  }
}
