/*
 * Binds the five views that RechargePayActivity marks with @BindView by looking each one up by id
 * under the given source view, and releases them again. The constructor throws if a view is
 * missing or of the wrong type, and unbind nulls the fields and may run only once.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class RechargePayActivity_ViewBinding<T extends RechargePayActivity> implements Unbinder {
  protected T target;

  public RechargePayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMoneyCount = Utils.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tvMoneyCount'", TextView.class);
    target.rlWeixin = Utils.findRequiredViewAsType(source, R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
    target.rechargeType = Utils.findRequiredViewAsType(source, R.id.recharge_type, "field 'rechargeType'", TextView.class);
    target.rlLeftPay = Utils.findRequiredViewAsType(source, R.id.rl_left_pay, "field 'rlLeftPay'", RelativeLayout.class);
    // vLeftPay is looked up without a type cast because the field is a plain View.
    target.vLeftPay = Utils.findRequiredView(source, R.id.v_left_pay, "field 'vLeftPay'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoneyCount = null;
    target.rlWeixin = null;
    target.rechargeType = null;
    target.rlLeftPay = null;
    target.vLeftPay = null;

    this.target = null;
  }
}
