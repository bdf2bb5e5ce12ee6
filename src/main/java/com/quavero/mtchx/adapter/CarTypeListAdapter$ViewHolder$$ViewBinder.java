/*
 * Binds and clears the five views of a CarTypeListAdapter.ViewHolder for Butter Knife. bind passes
 * through createUnbinder to InnerUnbinder, whose constructor finds each view by resource id under
 * source and casts it. unbind nulls those fields and the target, and may run only once.
 */
package com.quavero.mtchx.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class CarTypeListAdapter$ViewHolder$$ViewBinder<T extends CarTypeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarTypeListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Field names differ from ids: timePrice is tv_time_price, locPrice is tv_location_price,
      // companyName is tv_cartype_company, carTypeName is tv_cartype, and carPic is
      // sdv_cartype_pic. Any id missing from the layout makes the lookup fail.
      target.timePrice = finder.findRequiredViewAsType(source, R.id.tv_time_price, "field 'timePrice'", TextView.class);
      target.locPrice = finder.findRequiredViewAsType(source, R.id.tv_location_price, "field 'locPrice'", TextView.class);
      target.companyName = finder.findRequiredViewAsType(source, R.id.tv_cartype_company, "field 'companyName'", TextView.class);
      target.carTypeName = finder.findRequiredViewAsType(source, R.id.tv_cartype, "field 'carTypeName'", TextView.class);
      target.carPic = finder.findRequiredViewAsType(source, R.id.sdv_cartype_pic, "field 'carPic'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.timePrice = null;
      target.locPrice = null;
      target.companyName = null;
      target.carTypeName = null;
      target.carPic = null;

      this.target = null;
    }
  }
}
