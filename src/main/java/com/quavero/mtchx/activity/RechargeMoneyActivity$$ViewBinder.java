/*
 * Connects the recharge screen's annotated fields to their views and later disconnects them. The
 * constructor finds each view by its id in the source and stores it in the target's field. The
 * returned unbinder keeps the target until unbind() sets those fields to null.
 */
package com.quavero.mtchx.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class RechargeMoneyActivity$$ViewBinder<T extends com.quavero.mtchx.activity.RechargeMoneyActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Returns a new unbinder whose constructor has already filled the target's fields, so binding
   * happens here.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.RechargeMoneyActivity>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // ButterKnife's findRequiredViewAsType throws if the id is absent from the inflated layout,
      // naming the quoted field.
      target.etInputMoney = finder.findRequiredViewAsType(source, R.id.et_input_money, "field 'etInputMoney'", EditText.class);
      target.rechargeNext = finder.findRequiredViewAsType(source, R.id.recharge_next, "field 'rechargeNext'", Button.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
      target.tv_notice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing this.target at the end makes a second unbind() call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInputMoney = null;
      target.rechargeNext = null;
      target.mRvList = null;
      target.tv_notice = null;
      target.mTvHint = null;

      this.target = null;
    }
  }
}
