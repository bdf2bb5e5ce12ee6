/*
 * Binds a CallCarFragment's twelve view fields to views found by resource id and clears them again
 * later. bind hands off to createUnbinder, and the InnerUnbinder constructor does every lookup at
 * once. The unbinder keeps the target so that unbind can null the same fields. unbind works only
 * once; a second call throws.
 */
package com.quavero.mtchx.fragment;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

@SuppressWarnings("unchecked") public class CallCarFragment$$ViewBinder<T extends CallCarFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Called by bind, and public, so a subclass can return a different Unbinder for the same target.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holding the target is what lets unbind reach the fields; the held reference is also the marker
   * of whether bindings are still live.
   */
  protected static class InnerUnbinder<T extends CallCarFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing view, or one of a different class, makes findRequiredViewAsType fail; the quoted
      // text names the field in that failure.
      target.gv_cartype = finder.findRequiredViewAsType(source, R.id.gv_cartype, "field 'gv_cartype'", GridView.class);
      target.ll_want_car = finder.findRequiredViewAsType(source, R.id.ll_want_car, "field 'll_want_car'", LinearLayout.class);
      target.ll_phone_car = finder.findRequiredViewAsType(source, R.id.ll_phone_car, "field 'll_phone_car'", LinearLayout.class);
      target.tv_start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
      target.tv_end = finder.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
      // Here the field name differs from the id (tv_time goes to mTvTime), so the description
      // names the field, not the id.
      target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
      target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
      target.mLlOtherCarType = finder.findRequiredViewAsType(source, R.id.ll_call_other, "field 'mLlOtherCarType'", LinearLayout.class);
      target.callPrice = finder.findRequiredViewAsType(source, R.id.tv_call_price, "field 'callPrice'", TextView.class);
      target.llCallPrice = finder.findRequiredViewAsType(source, R.id.ll_call_price, "field 'llCallPrice'", LinearLayout.class);
      target.mEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmpty'", LinearLayout.class);
      target.mSpace = finder.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gv_cartype = null;
      target.ll_want_car = null;
      target.ll_phone_car = null;
      target.tv_start = null;
      target.tv_end = null;
      target.mTvTime = null;
      target.et_phone = null;
      target.mLlOtherCarType = null;
      target.callPrice = null;
      target.llCallPrice = null;
      target.mEmpty = null;
      target.mSpace = null;

      // Dropping the reference frees the fragment and arms the guard above.
      this.target = null;
    }
  }
}
