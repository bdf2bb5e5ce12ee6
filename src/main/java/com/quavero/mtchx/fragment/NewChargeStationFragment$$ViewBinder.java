/*
 * Connects the views of a NewChargeStationFragment layout to its fields and later disconnects
 * them. bind hands off to createUnbinder, whose InnerUnbinder constructor finds each view by
 * resource id in source and stores it on the target at once. The returned Unbinder keeps the
 * target until unbind clears every bound field and then the target reference itself. The fragment
 * declares the same seventeen fields with matching ids through its BindView annotations.
 */
package com.quavero.mtchx.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.quavero.mtchx.R;

public class NewChargeStationFragment$$ViewBinder<T extends NewChargeStationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The binding happens as a side effect of building the unbinder, so the returned object is the
    // only handle for clearing the fields again.
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and separate from bind, so a subclass can supply its own InnerUnbinder and still share
   * the binding logic.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target only so unbind can reach its fields, and drops it once they are cleared.
   */
  protected static class InnerUnbinder<T extends NewChargeStationFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is not in source or the view is not of the given
      // class; the quoted field name is the description it uses when that happens.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
      target.mIvRelocate = finder.findRequiredViewAsType(source, R.id.iv_relocate, "field 'mIvRelocate'", ImageView.class);
      target.mTvChargeStationName = finder.findRequiredViewAsType(source, R.id.tv_charge_station_name, "field 'mTvChargeStationName'", TextView.class);
      target.mTvChargingRule = finder.findRequiredViewAsType(source, R.id.tv_charging_rule, "field 'mTvChargingRule'", TextView.class);
      target.mTvOpenStatus = finder.findRequiredViewAsType(source, R.id.tv_open_status, "field 'mTvOpenStatus'", TextView.class);
      target.mTvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
      target.mTvDistance = finder.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
      target.mTvFastChargeNum = finder.findRequiredViewAsType(source, R.id.tv_fast_charge_num, "field 'mTvFastChargeNum'", TextView.class);
      target.mTvFastChargeFreeNum = finder.findRequiredViewAsType(source, R.id.tv_fast_charge_free_num, "field 'mTvFastChargeFreeNum'", TextView.class);
      target.mTvSlowChargeNum = finder.findRequiredViewAsType(source, R.id.tv_slow_charge_num, "field 'mTvSlowChargeNum'", TextView.class);
      target.mTvSlowChargeFreeNum = finder.findRequiredViewAsType(source, R.id.tv_slow_charge_free_num, "field 'mTvSlowChargeFreeNum'", TextView.class);
      target.mTvOpenTime = finder.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
      target.mTvPark = finder.findRequiredViewAsType(source, R.id.tv_park, "field 'mTvPark'", TextView.class);
      target.mLlToHere = finder.findRequiredViewAsType(source, R.id.ll_to_here, "field 'mLlToHere'", LinearLayout.class);
      target.mLlChargeStationStatus = finder.findRequiredViewAsType(source, R.id.ll_charge_station_status, "field 'mLlChargeStationStatus'", LinearLayout.class);
      target.mLlChargeStationDetail = finder.findRequiredViewAsType(source, R.id.ll_charge_station_detail, "field 'mLlChargeStationDetail'", LinearLayout.class);
      target.mLlChargeStation = finder.findRequiredViewAsType(source, R.id.ll_charge_station, "field 'mLlChargeStation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws rather than quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field set here matches one assigned in the constructor, so after unbind the fragment
      // holds none of these views.
      target.mMapView = null;
      target.mIvRelocate = null;
      target.mTvChargeStationName = null;
      target.mTvChargingRule = null;
      target.mTvOpenStatus = null;
      target.mTvLocation = null;
      target.mTvDistance = null;
      target.mTvFastChargeNum = null;
      target.mTvFastChargeFreeNum = null;
      target.mTvSlowChargeNum = null;
      target.mTvSlowChargeFreeNum = null;
      target.mTvOpenTime = null;
      target.mTvPark = null;
      target.mLlToHere = null;
      target.mLlChargeStationStatus = null;
      target.mLlChargeStationDetail = null;
      target.mLlChargeStation = null;

      // Clearing the reference last is what makes the null check above reject any later call.
      this.target = null;
    }
  }
}
