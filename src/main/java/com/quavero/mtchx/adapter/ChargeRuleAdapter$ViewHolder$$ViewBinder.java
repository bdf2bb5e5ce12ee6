/*
 * Binds and clears the four views of a ChargeRuleAdapter.ViewHolder for Butter Knife: two fee type
 * labels, a hint label and a nested RecyclerView. bind delegates to createUnbinder, and
 * InnerUnbinder finds each view by id under source when it is built. unbind nulls them and the
 * target, and a second unbind throws.
 */
package com.quavero.mtchx.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ChargeRuleAdapter$ViewHolder$$ViewBinder<T extends ChargeRuleAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target,
      Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeRuleAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvFeeType = finder.findRequiredViewAsType(source, R.id.tv_fee_type, "field 'mTvFeeType'", TextView.class);
      target.mTvFeeType1 = finder.findRequiredViewAsType(source, R.id.tv_fee_type1, "field 'mTvFeeType1'", TextView.class);
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
      // The fee_list id must be a RecyclerView in the layout, since the holder gives it a layout
      // manager and an adapter after binding.
      target.mFeeList = finder.findRequiredViewAsType(source, R.id.fee_list, "field 'mFeeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvFeeType = null;
      target.mTvFeeType1 = null;
      target.mTvHint = null;
      target.mFeeList = null;

      this.target = null;
    }
  }
}
