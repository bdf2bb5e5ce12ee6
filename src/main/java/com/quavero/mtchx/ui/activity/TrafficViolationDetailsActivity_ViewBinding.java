/*
 * Binds six views of TrafficViolationDetailsActivity, five TextViews and one Button, from a source
 * view into the activity's fields when constructed. unbind nulls those same fields and then drops
 * the target reference, so a second unbind throws IllegalStateException instead of touching the
 * activity again.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class TrafficViolationDetailsActivity_ViewBinding<T extends TrafficViolationDetailsActivity> implements Unbinder {
  protected T target;

  public TrafficViolationDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in source with the stated class. Otherwise it
    // fails, naming the field in its message, so layout changes must keep these ids and types.
    target.trafficDate = Utils.findRequiredViewAsType(source, R.id.traffic_date, "field 'trafficDate'", TextView.class);
    target.tvFineNum = Utils.findRequiredViewAsType(source, R.id.tv_fine_num, "field 'tvFineNum'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.trafficDeductMarks = Utils.findRequiredViewAsType(source, R.id.traffic_deduct_marks, "field 'trafficDeductMarks'", TextView.class);
    target.trafficName = Utils.findRequiredViewAsType(source, R.id.traffic_name, "field 'trafficName'", TextView.class);
    target.btnDealWith = Utils.findRequiredViewAsType(source, R.id.btn_deal_with, "field 'btnDealWith'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the fields set in the constructor, so the activity holds no views after
    // unbinding.
    target.trafficDate = null;
    target.tvFineNum = null;
    target.orderNo = null;
    target.trafficDeductMarks = null;
    target.trafficName = null;
    target.btnDealWith = null;

    this.target = null;
  }
}
