/*
 * Binds the two text views of a fee-rule row holder for ButterKnife: bind returns an unbinder
 * whose constructor finds each view by id in the source and stores it on the holder, and whose
 * unbind sets those fields back to null.
 */
package com.quavero.mtchx.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ChargeRuleFeeAdapter$ViewHolder$$ViewBinder<T extends ChargeRuleFeeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeRuleFeeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvTimePeriod = finder.findRequiredViewAsType(source, R.id.tv_time_period, "field 'mTvTimePeriod'", TextView.class);
      target.mTvFee = finder.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvTimePeriod = null;
      target.mTvFee = null;

      this.target = null;
    }
  }
}
