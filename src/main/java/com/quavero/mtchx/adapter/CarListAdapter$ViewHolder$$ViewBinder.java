/*
 * Binds the ten view fields of a CarListAdapter.ViewHolder to views found by id under a source
 * view, and clears them again. Butter Knife calls bind, which hands off to createUnbinder. The
 * InnerUnbinder constructor does every lookup at once. The returned Unbinder is the only way to
 * undo the binding, and its unbind may run once.
 */
package com.quavero.mtchx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class CarListAdapter$ViewHolder$$ViewBinder<T extends CarListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind returns whatever this method returns, so overriding it changes the unbinder produced for
   * every bind.
   */
  public Unbinder createUnbinder(Finder finder,
      T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup finds the view by resource id under source and casts it to the given class. If
     * an id is absent or of another type, Butter Knife fails and uses the quoted field text in its
     * error. A layout edit that drops one of these ids therefore breaks holder creation.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.sdvCarlistPictrue = finder.findRequiredViewAsType(source, R.id.sdv_carlist_pictrue, "field 'sdvCarlistPictrue'", SimpleDraweeView.class);
      target.tvCarlistType = finder.findRequiredViewAsType(source, R.id.tv_carlist_type, "field 'tvCarlistType'", TextView.class);
      target.tvCarlistPlatenumber = finder.findRequiredViewAsType(source, R.id.tv_carlist_platenumber, "field 'tvCarlistPlatenumber'", TextView.class);
      target.tvCarlistCompany = finder.findRequiredViewAsType(source, R.id.tv_carlist_company, "field 'tvCarlistCompany'", TextView.class);
      target.tvCarlistDistance = finder.findRequiredViewAsType(source, R.id.tv_carlist_distance, "field 'tvCarlistDistance'", TextView.class);
      target.tvCarlistLocation = finder.findRequiredViewAsType(source, R.id.tv_carlist_location, "field 'tvCarlistLocation'", TextView.class);
      target.tvCarlistPrice = finder.findRequiredViewAsType(source, R.id.tv_carlist_price, "field 'tvCarlistPrice'", TextView.class);
      target.tvCell = finder.findRequiredViewAsType(source, R.id.tv_cell, "field 'tvCell'", TextView.class);
      target.tvLeftKm = finder.findRequiredViewAsType(source, R.id.tv_left_km, "field 'tvLeftKm'", TextView.class);
      target.mLlCarDetail = finder.findRequiredViewAsType(source, R.id.ll_car_detail, "field 'mLlCarDetail'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind stops here because the last step below nulls target. Nulling each field
      // drops the holder's references to its views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sdvCarlistPictrue = null;
      target.tvCarlistType = null;
      target.tvCarlistPlatenumber = null;
      target.tvCarlistCompany = null;
      target.tvCarlistDistance = null;
      target.tvCarlistLocation = null;
      target.tvCarlistPrice = null;
      target.tvCell = null;
      target.tvLeftKm = null;
      target.mLlCarDetail = null;

      this.target = null;
    }
  }
}
