/*
 * Binds the six view fields of DiscountCouponActivity to views found by id in a given source, and
 * clears them again. bind() builds an InnerUnbinder whose constructor does every lookup. Its
 * unbind() nulls the same six fields and drops the target, so it works only once per bind.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class DiscountCouponActivity$$ViewBinder<T extends com.quavero.mtchx.activity.DiscountCouponActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps a reference to the target until its unbind() is called.
    return new DiscountCouponActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.DiscountCouponActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup reports an error naming the quoted field if the id is absent or the view is
      // not of the given type, so binding stops at the first bad view.
      target.tvCouponIntroduction = finder.findRequiredViewAsType(source, R.id.tv_coupon_introduction, "field 'tvCouponIntroduction'", TextView.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.tv_pastcoupon = finder.findRequiredViewAsType(source, R.id.tv_pastcoupon, "field 'tv_pastcoupon'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first call, so a second unbind() on the same object
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCouponIntroduction = null;
      target.tv_hint = null;
      target.rlNoLogin = null;
      target.noOrderLayout = null;
      target.tv_pastcoupon = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
