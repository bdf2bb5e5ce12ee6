/*
 * Binds PayActivity's annotated view fields to views found in a layout source, and clears them
 * again later. bind creates an InnerUnbinder whose constructor does every lookup at once, so all
 * eight fields are set before bind returns. The returned Unbinder is the only handle for clearing
 * them.
 */
package com.quavero.mtchx.activity;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between binding and unbinding; a null target means the bindings were
   * already cleared.
   */
  protected static class InnerUnbinder<T extends PayActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes the lookup fail
      // instead of leaving a null field, and the quoted text names the field in that failure.
      target.mPayMoney = finder.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mPayMoney'", TextView.class);
      target.weixinPay = finder.findRequiredViewAsType(source, R.id.rl_weixin_pay, "field 'weixinPay'", RelativeLayout.class);
      target.aliPay = finder.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'aliPay'", RelativeLayout.class);
      target.balancePay = finder.findRequiredViewAsType(source, R.id.rl_balance_pay, "field 'balancePay'", RelativeLayout.class);
      target.cashPay = finder.findRequiredViewAsType(source, R.id.rl_cash_pay, "field 'cashPay'", RelativeLayout.class);
      target.rlPayEncourage = finder.findRequiredViewAsType(source, R.id.rl_pay_encourage, "field 'rlPayEncourage'", RelativeLayout.class);
      target.etExtra = finder.findRequiredViewAsType(source, R.id.et_extra, "field 'etExtra'", EditText.class);
      target.rlWrittenPay = finder.findRequiredViewAsType(source, R.id.rl_written_pay, "field 'rlWrittenPay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind lands here and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPayMoney = null;
      target.weixinPay = null;
      target.aliPay = null;
      target.balancePay = null;
      target.cashPay = null;
      target.rlPayEncourage = null;
      target.etExtra = null;
      target.rlWrittenPay = null;

      this.target = null;
    }
  }
}
