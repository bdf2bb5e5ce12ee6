/*
 * Fills the view fields of a WaitCarActivity from a layout source and later clears them. bind
 * passes the target, finder and source to InnerUnbinder, whose constructor looks up each id and
 * assigns the matching field. The Unbinder it returns sets all eighteen fields back to null and
 * drops its own target reference, so unbind can run only once per binding.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

// Generated code from Butter Knife. Do not modify!
public class WaitCarActivity$$ViewBinder<T extends WaitCarActivity> implements ViewBinder<T> {
  /**
   * All lookups happen in the InnerUnbinder constructor, so a missing or mistyped view fails here
   * at bind time rather than on first use in the activity.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WaitCarActivity> implements Unbinder {
    /**
     * Holds the activity until unbind. Null afterwards marks the bindings as cleared and turns any
     * second unbind into an error.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from source or the view has another
      // type. The quoted field name is only used to label that error message.
      target.tvStart = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
      target.tvEnd = finder.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
      target.sdvWaitCarPay = finder.findRequiredViewAsType(source, R.id.sdv_waitcar_pay, "field 'sdvWaitCarPay'", SimpleDraweeView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.mMapView = finder.findRequiredViewAsType(source, R.id.mv_map, "field 'mMapView'", MapView.class);
      target.sdvLocation = finder.findRequiredViewAsType(source, R.id.sdv_location, "field 'sdvLocation'", SimpleDraweeView.class);
      target.mStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
      target.llWaitWaiting = finder.findRequiredViewAsType(source, R.id.ll_wait_waiting, "field 'llWaitWaiting'", LinearLayout.class);
      target.llWaitReply = finder.findRequiredViewAsType(source, R.id.ll_wait_reply, "field 'llWaitReply'", LinearLayout.class);
      target.tvWaitNumber = finder.findRequiredViewAsType(source, R.id.tv_wait_number, "field 'tvWaitNumber'", TextView.class);
      target.tvWaitDriver = finder.findRequiredViewAsType(source, R.id.tv_wait_driver, "field 'tvWaitDriver'", TextView.class);
      target.sdvWaitCall = finder.findRequiredViewAsType(source, R.id.sdv_wait_call, "field 'sdvWaitCall'", SimpleDraweeView.class);
      target.tvWaitStart = finder.findRequiredViewAsType(source, R.id.tv_wait_start, "field 'tvWaitStart'", TextView.class);
      target.tvWaitEnd = finder.findRequiredViewAsType(source, R.id.tv_wait_end, "field 'tvWaitEnd'", TextView.class);
      target.tvWaitTime = finder.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
      target.tvWaitPay = finder.findRequiredViewAsType(source, R.id.tv_wait_pay, "field 'tvWaitPay'", TextView.class);
      target.tvWaitDetails = finder.findRequiredViewAsType(source, R.id.tv_wait_details, "field 'tvWaitDetails'", TextView.class);
      target.llWaitFinal = finder.findRequiredViewAsType(source, R.id.ll_wait_final, "field 'llWaitFinal'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so a repeated call is rejected here instead of silently
      // nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every field lets the views be collected; any code that touches them after unbind
      // sees null.
      target.tvStart = null;
      target.tvEnd = null;
      target.sdvWaitCarPay = null;
      target.tvRight = null;
      target.mMapView = null;
      target.sdvLocation = null;
      target.mStatus = null;
      target.llWaitWaiting = null;
      target.llWaitReply = null;
      target.tvWaitNumber = null;
      target.tvWaitDriver = null;
      target.sdvWaitCall = null;
      target.tvWaitStart = null;
      target.tvWaitEnd = null;
      target.tvWaitTime = null;
      target.tvWaitPay = null;
      target.tvWaitDetails = null;
      target.llWaitFinal = null;

      this.target = null;
    }
  }
}
