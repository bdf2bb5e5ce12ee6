/*
 * Fills RoutePoiActivity's four annotated view fields from a source view and clears them again.
 * Each lookup uses findRequiredViewAsType, which fails when a view is missing or has the wrong
 * type. unbind nulls every field and the target, and a second call throws IllegalStateException.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.sankuai.meituan.zcmap.map.ZCMapView;

public class RoutePoiActivity_ViewBinding<T extends RoutePoiActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  public RoutePoiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.guide_map, "field 'mMapView'", ZCMapView.class);
    target.mTvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "", TextView.class);
    target.mTvWalk = Utils.findRequiredViewAsType(source, R.id.tv_walk, "field 'mTvWalk'", TextView.class);
    target.mBtnToGuide = Utils.findRequiredViewAsType(source, R.id.btn_to_guide, "field 'mBtnToGuide'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mTvCar = null;
    target.mTvWalk = null;
    target.mBtnToGuide = null;

    this.target = null;
  }
}
