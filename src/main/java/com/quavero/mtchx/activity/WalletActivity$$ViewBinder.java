/*
 * Connects WalletActivity's nine view fields to views found in a source, and clears them again
 * later. bind returns an InnerUnbinder whose constructor looks up each required view by id and
 * expected type and assigns it to the target. unbind nulls the same fields and drops the target,
 * so it must come after bind and can succeed only once.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so a missing view or one of the wrong
    // type fails here, before the activity uses any field.
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WalletActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btnRechargeMoney = finder.findRequiredViewAsType(source, R.id.btn_recharge_money, "field 'btnRechargeMoney'", Button.class);
      target.btnRechargeMargin = finder.findRequiredViewAsType(source, R.id.btn_recharge_margin, "field 'btnRechargeMargin'", Button.class);
      target.mTvBtnMarginGet = finder.findRequiredViewAsType(source, R.id.tv_btn_margin_get, "field 'mTvBtnMarginGet'", TextView.class);
      target.tvCrashMoney = finder.findRequiredViewAsType(source, R.id.tv_crash_money, "field 'tvCrashMoney'", TextView.class);
      target.tvDiscountMoney = finder.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
      target.tvMargin = finder.findRequiredViewAsType(source, R.id.tv_margin, "field 'tvMargin'", TextView.class);
      target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
      // The field tvDeclare is bound to the view id declare; the quoted label in each call names
      // the field for the lookup's error message.
      target.tvDeclare = finder.findRequiredViewAsType(source, R.id.declare, "field 'tvDeclare'", TextView.class);
      target.mLlGetDeposit = finder.findRequiredViewAsType(source, R.id.ll_get_deposit, "field 'mLlGetDeposit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnRechargeMoney = null;
      target.btnRechargeMargin = null;
      target.mTvBtnMarginGet = null;
      target.tvCrashMoney = null;
      target.tvDiscountMoney = null;
      target.tvMargin = null;
      target.tvHint = null;
      target.tvDeclare = null;
      target.mLlGetDeposit = null;

      this.target = null;
    }
  }
}
