/*
 * Connects RechargeMoneyActivity's amount field, next button and hint text view to their ids in
 * the layout, casting each one to its field type. unbind clears all three fields and the target.
 * Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class RechargeMoneyActivity_ViewBinding<T extends RechargeMoneyActivity> implements Unbinder {
  protected T target;

  public RechargeMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is of another
    // type, so the activity never gets a null field.
    target.etInputMoney = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'etInputMoney'", EditText.class);
    target.rechargeNext = Utils.findRequiredViewAsType(source, R.id.recharge_next, "field 'rechargeNext'", Button.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInputMoney = null;
    target.rechargeNext = null;
    target.mTvNotice = null;

    this.target = null;
  }
}
