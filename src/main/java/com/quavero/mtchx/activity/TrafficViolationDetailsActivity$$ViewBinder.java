/*
 * Binds the six required views of the violation details screen by ID onto the activity's fields
 * when bind is called, and clears all six in unbind. The InnerUnbinder keeps the target between
 * the two calls. It nulls the target last, so a repeated unbind is detected and rejected.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class TrafficViolationDetailsActivity$$ViewBinder<T extends TrafficViolationDetailsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TrafficViolationDetailsActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The target is stored before the lookups so unbind can later reach the same activity.
            this.target = target;

            target.trafficDate = finder.findRequiredViewAsType(source, R.id.traffic_date, "field 'trafficDate'", TextView.class);
            target.tvFineNum = finder.findRequiredViewAsType(source, R.id.tv_fine_num, "field 'tvFineNum'", TextView.class);
            target.orderNo = finder.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
            target.trafficDeductMarks = finder.findRequiredViewAsType(source, R.id.traffic_deduct_marks, "field 'trafficDeductMarks'", TextView.class);
            target.trafficName = finder.findRequiredViewAsType(source, R.id.traffic_name, "field 'trafficName'", TextView.class);
            target.btnDealWith = finder.findRequiredViewAsType(source, R.id.btn_deal_with, "field 'btnDealWith'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Unbind works only once per bind; a second call throws because the target was already
            // cleared below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.trafficDate = null;
            target.tvFineNum = null;
            target.orderNo = null;
            target.trafficDeductMarks = null;
            target.trafficName = null;
            target.btnDealWith = null;
            // The target is cleared last, after the view fields, so the check above catches any
            // further call.
            this.target = null;
        }
    }
}
