/*
 * Binds the recharge-and-pay screen's views into the fields of a RechargePayActivity and later
 * clears them. bind() hands off to InnerUnbinder, whose constructor looks up every view by
 * resource id and assigns it to the matching target field. unbind() nulls those same fields and
 * then drops the target, so the unbinder can be used only once.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class RechargePayActivity$$ViewBinder<T extends RechargePayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen eagerly inside the InnerUnbinder constructor, so the layout must already
    // be inflated into source when bind runs.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargePayActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife fails the bind if the id is absent, and the quoted
      // field name appears in that error message.
      target.tvMoneyCount = finder.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tvMoneyCount'", TextView.class);
      target.rlUnionpay = finder.findRequiredViewAsType(source, R.id.rl_unionpay, "field 'rlUnionpay'", RelativeLayout.class);
      target.rlAlipay = finder.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
      target.rlWeixin = finder.findRequiredViewAsType(source, R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
      target.rechargeType = finder.findRequiredViewAsType(source, R.id.recharge_type, "field 'rechargeType'", TextView.class);
      target.rlLeftPay = finder.findRequiredViewAsType(source, R.id.rl_left_pay, "field 'rlLeftPay'", RelativeLayout.class);
      // Plain View lookups need no cast, because these two fields are declared as View.
      target.vLeftPay = finder.findRequiredView(source, R.id.v_left_pay, "field 'vLeftPay'");
      target.vUnionpay = finder.findRequiredView(source, R.id.v_unionpay, "field 'vUnionpay'");
      target.rl_chose_coupon = finder.findRequiredViewAsType(source, R.id.rl_chose_coupon, "field 'rl_chose_coupon'", RelativeLayout.class);
      target.tv_coupon_price = finder.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind() lands here, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMoneyCount = null;
      target.rlUnionpay = null;
      target.rlAlipay = null;
      target.rlWeixin = null;
      target.rechargeType = null;
      target.rlLeftPay = null;
      target.vLeftPay = null;
      target.vUnionpay = null;
      target.rl_chose_coupon = null;
      target.tv_coupon_price = null;

      // Clearing target marks this unbinder as spent and releases its reference to the activity.
      this.target = null;
    }
  }
}
