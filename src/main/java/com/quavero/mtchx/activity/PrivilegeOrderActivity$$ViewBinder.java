/*
 * Looks up the order screen's views and stores them in the matching fields of a
 * PrivilegeOrderActivity, then clears them again on request. bind only creates an InnerUnbinder.
 * That object's constructor fetches each view by resource id from the given source through the
 * Finder and assigns it to the target. The returned Unbinder's unbind later sets every one of
 * those fields back to null and then forgets the target. The bindings here must stay in step with
 * the @BindView fields the activity declares, and each assignment in the constructor has a
 * matching null assignment in unbind.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

/**
 * bind keeps no state of its own; each call makes a new InnerUnbinder that does every lookup, and
 * that Unbinder is the only handle for undoing this binding.
 */
public class PrivilegeOrderActivity$$ViewBinder<T extends com.quavero.mtchx.activity.PrivilegeOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.PrivilegeOrderActivity> implements Unbinder {
    /**
     * Kept so unbind can reach the fields; it is set to null once unbinding is done, which marks
     * this unbinder as used up.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup finds the view by id in source, checks that it is of the given class and
      // assigns it; the quoted text names the field in the exception thrown when the view is
      // absent. rl_privilege_confirm is bound as a LinearLayout to match the field's declared
      // type.
      target.rl_privilege_confirm = finder.findRequiredViewAsType(source, R.id.rl_privilege_confirm, "field 'rl_privilege_confirm'", LinearLayout.class);
      target.ll_confirm = finder.findRequiredViewAsType(source, R.id.ll_confirm, "field 'll_confirm'", LinearLayout.class);
      // Field names and ids do not always match, as here and with rl_number for rlCarNumber; it is
      // the id that must exist in the layout.
      target.orderPic = finder.findRequiredViewAsType(source, R.id.sdv_order_pic, "field 'orderPic'", SimpleDraweeView.class);
      target.tvOrderReturnTime = finder.findRequiredViewAsType(source, R.id.tv_order_returntime, "field 'tvOrderReturnTime'", TextView.class);
      target.tvOrderTakeTime = finder.findRequiredViewAsType(source, R.id.tv_order_taketime, "field 'tvOrderTakeTime'", TextView.class);
      target.tvOrderTakecar = finder.findRequiredViewAsType(source, R.id.tv_order_takecar, "field 'tvOrderTakecar'", TextView.class);
      target.tvOrderReturncar = finder.findRequiredViewAsType(source, R.id.tv_order_returncar, "field 'tvOrderReturncar'", TextView.class);
      target.tvAll = finder.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
      target.tvPay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
      target.img_forward_to = finder.findRequiredViewAsType(source, R.id.img_forward_to, "field 'img_forward_to'", ImageView.class);
      target.img_forward_to2 = finder.findRequiredViewAsType(source, R.id.img_forward_to2, "field 'img_forward_to2'", ImageView.class);
      target.tvOrderToatal = finder.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderToatal'", TextView.class);
      target.tvOrderPaid = finder.findRequiredViewAsType(source, R.id.tv_order_paid, "field 'tvOrderPaid'", TextView.class);
      target.tvOrderDebt = finder.findRequiredViewAsType(source, R.id.tv_order_debt, "field 'tvOrderDebt'", TextView.class);
      target.tvOrderRental = finder.findRequiredViewAsType(source, R.id.tv_order_rental, "field 'tvOrderRental'", TextView.class);
      target.tvOrderService = finder.findRequiredViewAsType(source, R.id.tv_order_service, "field 'tvOrderService'", TextView.class);
      target.tvOrderAssurance = finder.findRequiredViewAsType(source, R.id.tv_order_assurance, "field 'tvOrderAssurance'", TextView.class);
      target.tvOrderDeposit = finder.findRequiredViewAsType(source, R.id.tv_order_deposit, "field 'tvOrderDeposit'", TextView.class);
      target.tvOrderFree = finder.findRequiredViewAsType(source, R.id.tv_order_free, "field 'tvOrderFree'", TextView.class);
      target.tvOrderGive = finder.findRequiredViewAsType(source, R.id.tv_order_give, "field 'tvOrderGive'", TextView.class);
      target.tvOrderTake = finder.findRequiredViewAsType(source, R.id.tv_order_take, "field 'tvOrderTake'", TextView.class);
      target.rlOrderTake = finder.findRequiredViewAsType(source, R.id.rl_order_take, "field 'rlOrderTake'", RelativeLayout.class);
      target.rlOrderGive = finder.findRequiredViewAsType(source, R.id.rl_order_give, "field 'rlOrderGive'", RelativeLayout.class);
      target.rlOrderDebt = finder.findRequiredViewAsType(source, R.id.rl_order_debt, "field 'rlOrderDebt'", RelativeLayout.class);
      target.rlOrderPaid = finder.findRequiredViewAsType(source, R.id.rl_order_paid, "field 'rlOrderPaid'", RelativeLayout.class);
      // The four switches are bound like the other views; the activity attaches their listeners
      // afterwards, which requires these fields to be set first.
      target.swDeposit = finder.findRequiredViewAsType(source, R.id.sw_deposit, "field 'swDeposit'", Switch.class);
      target.swTake = finder.findRequiredViewAsType(source, R.id.sw_take, "field 'swTake'", Switch.class);
      target.swFree = finder.findRequiredViewAsType(source, R.id.sw_free, "field 'swFree'", Switch.class);
      target.swGive = finder.findRequiredViewAsType(source, R.id.sw_give, "field 'swGive'", Switch.class);
      target.rlOrderFree = finder.findRequiredViewAsType(source, R.id.rl_order_free, "field 'rlOrderFree'", RelativeLayout.class);
      target.rlOrderDeposit = finder.findRequiredViewAsType(source, R.id.rl_order_deposit, "field 'rlOrderDeposit'", RelativeLayout.class);
      target.rlCarNumber = finder.findRequiredViewAsType(source, R.id.rl_number, "field 'rlCarNumber'", RelativeLayout.class);
      target.tvOrderModern = finder.findRequiredViewAsType(source, R.id.tv_order_modern, "field 'tvOrderModern'", TextView.class);
      target.tvOrderType = finder.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
      target.tvOrderName = finder.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every field set in the constructor, in the same order, so the activity stops holding
      // these views; a field added to the constructor needs a matching line here.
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

      // Cleared last, so the check above rejects any later call.
      this.target = null;
    }
  }
}
