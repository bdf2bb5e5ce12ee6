/*
 * Binds seventeen view fields of a map fragment to views looked up by id in a given source, and
 * later sets them back to null. bind builds an InnerUnbinder, and its constructor does every
 * lookup at once. The returned Unbinder keeps the target so that unbind can clear the same fields.
 * Calls must go bind first and then unbind at most once, because a second unbind finds no target
 * and throws.
 */
package com.quavero.mtchx.fragment;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class MapHourFragment$$ViewBinder<T extends MapHourFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object both performs the bindings and reverses them, so the caller has to keep
    // it until the views are discarded.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MapHourFragment> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. If an id is absent or its view has another type, the finder throws
     * with the quoted field description in its message, so binding stops at the first bad view and
     * the fields after it stay unset.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvReturnArea = finder.findRequiredViewAsType(source, R.id.tv_returnArea, "field 'tvReturnArea'", TextView.class);
      target.llReturnArea = finder.findRequiredViewAsType(source, R.id.ll_returnArea, "field 'llReturnArea'", LinearLayout.class);
      // mMapView is the map widget. Because it is bound here, the fragment can forward lifecycle
      // calls to it right after bind returns.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
      target.tvScan = finder.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
      target.ivWarn = finder.findRequiredViewAsType(source, R.id.iv_warn, "field 'ivWarn'", ImageView.class);
      target.ivRefresh = finder.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
      target.rlRefresh = finder.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
      target.sdvMapLocation = finder.findRequiredViewAsType(source, R.id.sdv_map_location, "field 'sdvMapLocation'", SimpleDraweeView.class);
      target.tvTakeCar = finder.findRequiredViewAsType(source, R.id.tv_take_car, "field 'tvTakeCar'", TextView.class);
      target.llTakeCar = finder.findRequiredViewAsType(source, R.id.ll_take_car, "field 'llTakeCar'", LinearLayout.class);
      target.tvReturnCar = finder.findRequiredViewAsType(source, R.id.tv_return_car, "field 'tvReturnCar'", TextView.class);
      target.llReturnCar = finder.findRequiredViewAsType(source, R.id.ll_return_car, "field 'llReturnCar'", LinearLayout.class);
      target.cbSame = finder.findRequiredViewAsType(source, R.id.cb_same, "field 'cbSame'", CheckBox.class);
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
      target.btUseCar = finder.findRequiredViewAsType(source, R.id.bt_use_car, "field 'btUseCar'", Button.class);
      target.llCheckLocation = finder.findRequiredViewAsType(source, R.id.ll_check_location, "field 'llCheckLocation'", LinearLayout.class);
      target.mBtnToCar = finder.findRequiredViewAsType(source, R.id.btn_to_car, "field 'mBtnToCar'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbind that has already run, so calling it again fails loudly
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvReturnArea = null;
      target.llReturnArea = null;
      target.mMapView = null;
      target.tvScan = null;
      target.ivWarn = null;
      target.ivRefresh = null;
      target.rlRefresh = null;
      target.sdvMapLocation = null;
      target.tvTakeCar = null;
      target.llTakeCar = null;
      target.tvReturnCar = null;
      target.llReturnCar = null;
      target.cbSame = null;
      target.llBottom = null;
      target.btUseCar = null;
      target.llCheckLocation = null;
      target.mBtnToCar = null;

      // Dropping the target reference lets the fragment be released and also arms the null check
      // above.
      this.target = null;
    }
  }
}
