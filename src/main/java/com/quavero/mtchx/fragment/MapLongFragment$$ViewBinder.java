/*
 * Wires MapLongFragment's view fields to the views of its inflated layout and later detaches them.
 * bind hands off to createUnbinder, whose InnerUnbinder constructor looks up each view id through
 * the Finder, checks its class and stores it straight into the fragment's package-visible fields.
 * The returned Unbinder keeps the fragment so that unbind can null those same fields. Binding has
 * to happen before the fragment touches any of these fields, and unbind may run only once, since a
 * second call throws.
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

/**
 * Typed on T so one binder serves MapLongFragment and any subclass; it holds no state of its own,
 * and every bind call builds a fresh InnerUnbinder.
 */
public class MapLongFragment$$ViewBinder<T extends com.quavero.mtchx.fragment.MapLongFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and non-final, so a subclass binder can override it to return its own unbinder; bind
   * returns whatever this gives.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.fragment.MapLongFragment>
      implements Unbinder {
    /**
     * The fragment filled in by the constructor; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an exception if the id is absent from source or the view is not of
      // the given class, and the quoted field name appears in that error. The first failure stops
      // binding, so the fields after it stay unassigned.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
      target.mBtUseCar = finder.findRequiredViewAsType(source, R.id.bt_use_car, "field 'mBtUseCar'", Button.class);
      target.mCbSame = finder.findRequiredViewAsType(source, R.id.cb_same, "field 'mCbSame'", CheckBox.class);
      target.mTvTakeCar = finder.findRequiredViewAsType(source, R.id.tv_take_car, "field 'mTvTakeCar'", TextView.class);
      target.mTvReturnCar = finder.findRequiredViewAsType(source, R.id.tv_return_car, "field 'mTvReturnCar'", TextView.class);
      target.mLlReturnCar = finder.findRequiredViewAsType(source, R.id.ll_return_car, "field 'mLlReturnCar'", LinearLayout.class);
      target.mLlCheckLocation = finder.findRequiredViewAsType(source, R.id.ll_check_location, "field 'mLlCheckLocation'", LinearLayout.class);
      target.mSdvMapLocation = finder.findRequiredViewAsType(source, R.id.sdv_map_location, "field 'mSdvMapLocation'", SimpleDraweeView.class);
      target.mLlTakeCar = finder.findRequiredViewAsType(source, R.id.ll_take_car, "field 'mLlTakeCar'", LinearLayout.class);
      target.mRlRefresh = finder.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRlRefresh'", RelativeLayout.class);
      target.mIvRefresh = finder.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
      target.mTvRentTime = finder.findRequiredViewAsType(source, R.id.tv_rent_time, "field 'mTvRentTime'", TextView.class);
      target.mTv1 = finder.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
      target.mTv2 = finder.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
      target.mTv3 = finder.findRequiredViewAsType(source, R.id.tv_3, "field 'mTv3'", TextView.class);
      target.mTv4 = finder.findRequiredViewAsType(source, R.id.tv_4, "field 'mTv4'", TextView.class);
      target.mTv5 = finder.findRequiredViewAsType(source, R.id.tv_5, "field 'mTv5'", TextView.class);
      target.mLlRentTimeList = finder.findRequiredViewAsType(source, R.id.ll_rent_time_list, "field 'mLlRentTimeList'", LinearLayout.class);
      target.mLlRentTime = finder.findRequiredViewAsType(source, R.id.ll_rent_time, "field 'mLlRentTime'", LinearLayout.class);
      target.mLlBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
      target.mBtnToCar = finder.findRequiredViewAsType(source, R.id.btn_to_car, "field 'mBtnToCar'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind once this.target has been cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Dropping every reference keeps the fragment from holding the old view tree; any later use
      // of these fields by the fragment sees null.
      target.mMapView = null;
      target.mBtUseCar = null;
      target.mCbSame = null;
      target.mTvTakeCar = null;
      target.mTvReturnCar = null;
      target.mLlReturnCar = null;
      target.mLlCheckLocation = null;
      target.mSdvMapLocation = null;
      target.mLlTakeCar = null;
      target.mRlRefresh = null;
      target.mIvRefresh = null;
      target.mTvRentTime = null;
      target.mTv1 = null;
      target.mTv2 = null;
      target.mTv3 = null;
      target.mTv4 = null;
      target.mTv5 = null;
      target.mLlRentTimeList = null;
      target.mLlRentTime = null;
      target.mLlBottom = null;
      target.mBtnToCar = null;

      // Clearing target last marks this unbinder as used, so the check above throws on the next
      // call.
      this.target = null;
    }
  }
}
