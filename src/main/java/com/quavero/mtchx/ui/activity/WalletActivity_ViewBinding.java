/*
 * Connects the layout views to WalletActivity's annotated fields: the constructor looks up each id
 * in source and assigns the view to its field, and unbind sets those fields to null. The
 * constructor must run after the activity's layout is set.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  protected T target;

  public WalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has the wrong type, naming the field in
    // the message.
    target.mBtnRechargeMoney = Utils.findRequiredViewAsType(source, R.id.btn_recharge_money, "field 'mBtnRechargeMoney'", Button.class);
    target.mBtnRechargeMargin = Utils.findRequiredViewAsType(source, R.id.btn_recharge_margin, "field 'mBtnRechargeMargin'", Button.class);
    target.mTvBackDeposit = Utils.findRequiredViewAsType(source, R.id.tv_back_deposit, "field 'mTvBackDeposit'", TextView.class);
    target.mTvCrashMoney = Utils.findRequiredViewAsType(source, R.id.tv_crash_money, "field 'mTvCrashMoney'", TextView.class);
    target.mTvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'mTvDiscountMoney'", TextView.class);
    target.mTvDeclare = Utils.findRequiredViewAsType(source, R.id.declare, "field 'mTvDeclare'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnRechargeMoney = null;
    target.mBtnRechargeMargin = null;
    target.mTvBackDeposit = null;
    target.mTvCrashMoney = null;
    target.mTvDiscountMoney = null;
    target.mTvDeclare = null;
    target.mTvHint = null;

    // Dropping target releases the activity and marks the binding as cleared.
    this.target = null;
  }
}
