/*
 * Binds the eight views of a traffic-violation row holder for ButterKnife: seven text views for
 * vehicle number, status, vehicle type, order number, time, score and fine, plus the LinearLayout
 * that takes clicks. bind returns an unbinder whose constructor finds each view by id in the
 * source and assigns it to the holder. Its unbind nulls the same eight fields and then its target.
 */
package com.quavero.mtchx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class TrafficListAdapter$ViewHolder$$ViewBinder<T extends TrafficListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TrafficListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Lookups run in field order; if a view is missing or has the wrong type, binding stops at
      // that field with an error naming it.
      target.trafficCarNo = finder.findRequiredViewAsType(source, R.id.traffic_car_no, "field 'trafficCarNo'", TextView.class);
      target.trafficCarStatu = finder.findRequiredViewAsType(source, R.id.traffic_car_statu, "field 'trafficCarStatu'", TextView.class);
      target.trafficCarType = finder.findRequiredViewAsType(source, R.id.traffic_car_type, "field 'trafficCarType'", TextView.class);
      target.trafficOrderNo = finder.findRequiredViewAsType(source, R.id.traffic_order_no, "field 'trafficOrderNo'", TextView.class);
      target.trafficOrderTime = finder.findRequiredViewAsType(source, R.id.traffic_order_time, "field 'trafficOrderTime'", TextView.class);
      target.trafficOrderScore = finder.findRequiredViewAsType(source, R.id.traffic_order_score, "field 'trafficOrderScore'", TextView.class);
      target.trafficOrderFine = finder.findRequiredViewAsType(source, R.id.traffic_order_fine, "field 'trafficOrderFine'", TextView.class);
      target.trafficItem = finder.findRequiredViewAsType(source, R.id.traffic_item, "field 'trafficItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeat unbind throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.trafficCarNo = null;
      target.trafficCarStatu = null;
      target.trafficCarType = null;
      target.trafficOrderNo = null;
      target.trafficOrderTime = null;
      target.trafficOrderScore = null;
      target.trafficOrderFine = null;
      target.trafficItem = null;

      // Dropping the holder reference leaves no path from the binder to the row views.
      this.target = null;
    }
  }
}
