/*
 * Fills the six view fields of the map activity by looking up each resource id through the Finder
 * and casting it to the field's type, and clears them again on unbind. bind hands off to
 * createUnbinder, whose InnerUnbinder does every lookup in its constructor, so the fields are set
 * by the time bind returns. The unbinder holds the target until unbind nulls each field and then
 * its own reference.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class CallCarMapActivity$$ViewBinder<T extends com.quavero.mtchx.activity.CallCarMapActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /** Creates an unbinder, which binds the target's views when constructed. */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.CallCarMapActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each description string names the field in the error the Finder raises when the id is
      // absent or holds another view type, so a layout change fails here rather than later.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.callcar_map, "field 'mMapView'", MapView.class);
      target.itemSearch = finder.findRequiredViewAsType(source, R.id.item_search, "field 'itemSearch'", LinearLayout.class);
      target.btEnsure = finder.findRequiredViewAsType(source, R.id.bt_by_car, "field 'btEnsure'", Button.class);
      target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
      target.mapLocation = finder.findRequiredViewAsType(source, R.id.sdv_map_location, "field 'mapLocation'", SimpleDraweeView.class);
      target.mSearchText = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mSearchText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;
      target.itemSearch = null;
      target.btEnsure = null;
      target.etSearch = null;
      target.mapLocation = null;
      target.mSearchText = null;

      this.target = null;
    }
  }
}
