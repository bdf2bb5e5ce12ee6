/*
 * Fills and clears the bound view fields of PrivilegeOrderActivity in the ButterKnife pattern. The
 * constructor looks up each id in the source view, checks the class and assigns the view to the
 * matching activity field. unbind clears the stored target and then sets each of those fields back
 * to null. A call to ButterKnife.bind(this) in the activity creates an instance, and the instance
 * is the Unbinder handle used to release the fields.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

/**
 * The type parameter lets one binding serve the activity and any subclass of it, since only fields
 * declared on PrivilegeOrderActivity are touched.
 */
public class PrivilegeOrderActivity_ViewBinding<T extends PrivilegeOrderActivity> implements Unbinder {
    /**
     * Refers to the activity until unbind runs; a null value afterwards marks the bindings as
     * cleared.
     */
    protected T target;

    /**
     * Each lookup is required: a missing id or a view of another class makes
     * findRequiredViewAsType throw, with the quoted field name in its message. The layout set in
     * initView must therefore contain every id below with a matching class.
     */
    public PrivilegeOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_privilege_confirm = Utils.findRequiredViewAsType(source, R.id.rl_privilege_confirm, "field 'rl_privilege_confirm'", LinearLayout.class);
        target.ll_confirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'll_confirm'", LinearLayout.class);
        target.orderPic = Utils.findRequiredViewAsType(source, R.id.sdv_order_pic, "field 'orderPic'", ImageView.class);
        target.tvOrderReturnTime = Utils.findRequiredViewAsType(source, R.id.tv_order_returntime, "field 'tvOrderReturnTime'", TextView.class);
        target.tvOrderTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_order_taketime, "field 'tvOrderTakeTime'", TextView.class);
        target.tvOrderTakecar = Utils.findRequiredViewAsType(source, R.id.tv_order_takecar, "field 'tvOrderTakecar'", TextView.class);
        target.tvOrderReturncar = Utils.findRequiredViewAsType(source, R.id.tv_order_returncar, "field 'tvOrderReturncar'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.img_forward_to = Utils.findRequiredViewAsType(source, R.id.img_forward_to, "field 'img_forward_to'", ImageView.class);
        target.img_forward_to2 = Utils.findRequiredViewAsType(source, R.id.img_forward_to2, "field 'img_forward_to2'", ImageView.class);


        // The field keeps its spelling, tvOrderToatal, so the activity field and this assignment
        // must change together.
        target.tvOrderToatal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderToatal'", TextView.class);

        target.tvOrderPaid = Utils.findRequiredViewAsType(source, R.id.tv_order_paid, "field 'tvOrderPaid'", TextView.class);
        target.tvOrderDebt = Utils.findRequiredViewAsType(source, R.id.tv_order_debt, "field 'tvOrderDebt'", TextView.class);
        target.tvOrderRental = Utils.findRequiredViewAsType(source, R.id.tv_order_rental, "field 'tvOrderRental'", TextView.class);
        target.tvOrderService = Utils.findRequiredViewAsType(source, R.id.tv_order_service, "field 'tvOrderService'", TextView.class);
        target.tvOrderAssurance = Utils.findRequiredViewAsType(source, R.id.tv_order_assurance, "field 'tvOrderAssurance'", TextView.class);
        target.tvOrderDeposit = Utils.findRequiredViewAsType(source, R.id.tv_order_deposit, "field 'tvOrderDeposit'", TextView.class);
        target.tvOrderFree = Utils.findRequiredViewAsType(source, R.id.tv_order_free, "field 'tvOrderFree'", TextView.class);
        target.tvOrderGive = Utils.findRequiredViewAsType(source, R.id.tv_order_give, "field 'tvOrderGive'", TextView.class);
        target.tvOrderTake = Utils.findRequiredViewAsType(source, R.id.tv_order_take, "field 'tvOrderTake'", TextView.class);

        target.rlOrderTake = Utils.findRequiredViewAsType(source, R.id.rl_order_take, "field 'rlOrderTake'", RelativeLayout.class);
        target.rlOrderGive = Utils.findRequiredViewAsType(source, R.id.rl_order_give, "field 'rlOrderGive'", RelativeLayout.class);
        target.rlOrderDebt = Utils.findRequiredViewAsType(source, R.id.rl_order_debt, "field 'rlOrderDebt'", RelativeLayout.class);
        target.rlOrderPaid = Utils.findRequiredViewAsType(source, R.id.rl_order_paid, "field 'rlOrderPaid'", RelativeLayout.class);
        // The four switches must be Switch views in the layout, because that is the class each
        // lookup checks.
        target.swDeposit = Utils.findRequiredViewAsType(source, R.id.sw_deposit, "field 'swDeposit'", Switch.class);
        target.swTake = Utils.findRequiredViewAsType(source, R.id.sw_take, "field 'swTake'", Switch.class);
        target.swFree = Utils.findRequiredViewAsType(source, R.id.sw_free, "field 'swFree'", Switch.class);
        target.swGive = Utils.findRequiredViewAsType(source, R.id.sw_give, "field 'swGive'", Switch.class);

        target.rlOrderFree = Utils.findRequiredViewAsType(source, R.id.rl_order_free, "field 'rlOrderFree'", RelativeLayout.class);
        target.rlOrderDeposit = Utils.findRequiredViewAsType(source, R.id.rl_order_deposit, "field 'rlOrderDeposit'", RelativeLayout.class);
        // The id rl_number goes to rlCarNumber, which the activity hides in bindSwitchListeners.
        target.rlCarNumber = Utils.findRequiredViewAsType(source, R.id.rl_number, "field 'rlCarNumber'", RelativeLayout.class);
        target.tvOrderModern = Utils.findRequiredViewAsType(source, R.id.tv_order_modern, "field 'tvOrderModern'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    }

    /**
     * Can run only once: a second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later call on this binding sees it as
        // already unbound.
        this.target = null;

        // Nulling every field drops the references from the activity to its views, and the list
        // must match the constructor field for field.
        target.rl_privilege_confirm = null;
        target.ll_confirm = null;
        target.orderPic = null;
        target.tvOrderReturnTime = null;
        target.tvOrderTakeTime = null;
        target.tvOrderTakecar = null;
        target.tvOrderReturncar = null;
        target.tvAll = null;
        target.tvPay = null;
        target.img_forward_to = null;
        target.img_forward_to2 = null;

        target.tvOrderToatal = null;

        target.tvOrderPaid = null;
        target.tvOrderDebt = null;
        target.tvOrderRental = null;
        target.tvOrderService = null;
        target.tvOrderAssurance = null;
        target.tvOrderDeposit = null;
        target.tvOrderFree = null;
        target.tvOrderGive = null;
        target.tvOrderTake = null;

        target.rlOrderTake = null;
        target.rlOrderGive = null;
        target.rlOrderDebt = null;
        target.rlOrderPaid = null;
        target.swDeposit = null;
        target.swTake = null;
        target.swFree = null;
        target.swGive = null;

        target.rlOrderFree = null;
        target.rlOrderDeposit = null;
        target.rlCarNumber = null;
        target.tvOrderModern = null;
        target.tvOrderType = null;
        target.tvOrderName = null;
    }
}
