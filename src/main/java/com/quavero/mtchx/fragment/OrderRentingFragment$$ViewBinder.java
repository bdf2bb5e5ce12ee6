/*
 * Binds the five views OrderRentingFragment reads from its layout and later releases them. bind
 * creates an InnerUnbinder, whose constructor looks up each view by id and type and stores it in
 * the matching field of the target. unbind sets those fields and the stored target back to null.
 */
package com.quavero.mtchx.fragment;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class OrderRentingFragment$$ViewBinder<T extends OrderRentingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OrderRentingFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required; the quoted field name labels the view in the finder's error if it
      // is missing or has another type.
      target.noOrderLayout = finder.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
      target.btnToRent = finder.findRequiredViewAsType(source, R.id.btn_to_rent, "field 'btnToRent'", Button.class);
      target.rlNoLogin = finder.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noOrderLayout = null;
      target.btnToRent = null;
      target.rlNoLogin = null;
      target.tv_hint = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
