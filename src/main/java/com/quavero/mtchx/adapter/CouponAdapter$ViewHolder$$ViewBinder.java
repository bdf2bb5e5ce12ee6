/*
 * Binds the seven views of a coupon row holder for ButterKnife: six text views and the
 * RelativeLayout parent. bind returns an unbinder whose constructor finds each view by id in the
 * source view and assigns it to the holder's field. Its unbind sets those fields back to null and
 * then drops its own target reference.
 */
package com.quavero.mtchx.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class CouponAdapter$ViewHolder$$ViewBinder<T extends CouponAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CouponAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // All seven lookups run in the constructor, so every field is set as soon as bind returns.
      target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
      target.couponTitle = finder.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitle'", TextView.class);
      target.couponContent = finder.findRequiredViewAsType(source, R.id.coupon_content, "field 'couponContent'", TextView.class);
      target.coupinInDate = finder.findRequiredViewAsType(source, R.id.coupin_in_date, "field 'coupinInDate'", TextView.class);
      target.coupinRule = finder.findRequiredViewAsType(source, R.id.coupin_rule, "field 'coupinRule'", TextView.class);
      target.tv_discount_account = finder.findRequiredViewAsType(source, R.id.tv_discount_account, "field 'tv_discount_account'", TextView.class);
      target.rl_coupon_parent = finder.findRequiredViewAsType(source, R.id.rl_coupon_parent, "field 'rl_coupon_parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txt = null;
      target.couponTitle = null;
      target.couponContent = null;
      target.coupinInDate = null;
      target.coupinRule = null;
      target.tv_discount_account = null;
      target.rl_coupon_parent = null;

      this.target = null;
    }
  }
}
