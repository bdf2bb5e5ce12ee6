/*
 * Binds the five view fields of PastCouponActivity to views found by id in a source, and clears
 * them again on unbind. bind hands all work to InnerUnbinder. Its constructor fills the fields,
 * and its unbind nulls them and its own target reference, so each InnerUnbinder can be unbound
 * just once.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class PastCouponActivity$$ViewBinder<T extends PastCouponActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PastCouponActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of another type fails the whole bind
      // instead of leaving a null field.
      target.tvCouponIntroduction = finder.findRequiredViewAsType(source, R.id.tv_coupon_introduction, "field 'tvCouponIntroduction'", TextView.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCouponIntroduction = null;
      target.tv_hint = null;
      target.rlNoLogin = null;
      target.noOrderLayout = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
