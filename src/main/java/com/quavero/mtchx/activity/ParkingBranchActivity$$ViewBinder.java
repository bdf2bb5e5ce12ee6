/*
 * Binds a ParkingBranchActivity's TextureMapView to its view ID and clears it later. bind returns
 * an InnerUnbinder that finds the view in its constructor. unbind nulls the field and then the
 * target, so it works only once.
 */
package com.quavero.mtchx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.quavero.mtchx.R;

// Generated code from Butter Knife. Do not modify!
public class ParkingBranchActivity$$ViewBinder<T extends com.quavero.mtchx.activity.ParkingBranchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.ParkingBranchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails if the ID is absent from source or the view is not a TextureMapView. The quoted
      // field name appears in that error.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeat unbind throws here, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;

      this.target = null;
    }
  }
}
