/*
 * Binds four views from the activity's layout into RoutePoiActivity fields and clears them again.
 * bind passes through createUnbinder to InnerUnbinder, whose constructor does the lookups against
 * source and keeps the target until unbind.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;

public class RoutePoiActivity$$ViewBinder<T extends RoutePoiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RoutePoiActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType looks up each id in source and casts it to the given class, so a
      // missing or wrongly typed view fails during binding.
      target.mGuideMap = finder.findRequiredViewAsType(source, R.id.guide_map, "field 'mGuideMap'", MapView.class);
      target.mTvCar = finder.findRequiredViewAsType(source, R.id.tv_car, "", TextView.class);
      target.mTvWalk = finder.findRequiredViewAsType(source, R.id.tv_walk, "field 'mTvWalk'", TextView.class);
      target.mBtnToGuide = finder.findRequiredViewAsType(source, R.id.btn_to_guide, "field 'mBtnToGuide'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGuideMap = null;
      target.mTvCar = null;
      target.mTvWalk = null;
      target.mBtnToGuide = null;

      this.target = null;
    }
  }
}
