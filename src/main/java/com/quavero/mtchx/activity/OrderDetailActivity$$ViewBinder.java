/*
 * Binds the order-detail screen's view fields to inflated views and later clears them. bind hands
 * off to createUnbinder, which builds an InnerUnbinder; its constructor looks up each required
 * view in the source by resource id and assigns it, cast to the requested class, to the matching
 * field of the target. unbind nulls the same fields and drops the target reference, so each bind
 * is paired with at most one unbind. A second unbind throws IllegalStateException.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

/**
 * T is bounded by OrderDetailActivity so the binder can write the activity's package-private view
 * fields directly, which works because both classes share this package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  /**
   * bind is the entry point the ButterKnife runtime calls. It only delegates, so all lookup work
   * happens in the InnerUnbinder constructor.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * createUnbinder is public and not final, so a subclass can return a different Unbinder without
   * changing bind.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * InnerUnbinder both performs the binding and undoes it. While target is non-null the bindings
   * are live; null means they have been cleared.
   */
  protected static class InnerUnbinder<T extends OrderDetailActivity> implements Unbinder {
    /**
     * This reference is kept only so unbind can reach the same activity's fields, and it is
     * cleared at the end of unbind.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The target is stored before any lookup, so it is already set if a lookup below fails
      // partway through the bindings.
      this.target = target;

      // Each lookup passes the source, a resource id, a description naming the field and the
      // expected class. A missing view makes the finder fail with an error built from that
      // description, and fields after the failing line stay unassigned.
      target.detailsOrderNo = finder.findRequiredViewAsType(source, R.id.details_order_no, "field 'detailsOrderNo'", TextView.class);
      target.orderState = finder.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
      target.getCarTime = finder.findRequiredViewAsType(source, R.id.get_car_time, "field 'getCarTime'", TextView.class);
      target.returnCarTime = finder.findRequiredViewAsType(source, R.id.return_car_time, "field 'returnCarTime'", TextView.class);
      target.getCarAddress = finder.findRequiredViewAsType(source, R.id.get_car_address, "field 'getCarAddress'", TextView.class);
      target.returnCarAddress = finder.findRequiredViewAsType(source, R.id.return_car_address, "field 'returnCarAddress'", TextView.class);
      target.rentCarMoney = finder.findRequiredViewAsType(source, R.id.rent_car_money, "field 'rentCarMoney'", TextView.class);
      target.basicInsurance = finder.findRequiredViewAsType(source, R.id.basic_insurance, "field 'basicInsurance'", TextView.class);
      // The four switches are requested as Switch, so the matching layout views must be Switch
      // widgets or the typed lookup fails.
      target.switchNoPledge = finder.findRequiredViewAsType(source, R.id.switch_no_pledge, "field 'switchNoPledge'", Switch.class);
      target.cashPledge = finder.findRequiredViewAsType(source, R.id.cash_pledge, "field 'cashPledge'", TextView.class);
      target.switchFranchise = finder.findRequiredViewAsType(source, R.id.switch_franchise, "field 'switchFranchise'", Switch.class);
      target.franchiseFees = finder.findRequiredViewAsType(source, R.id.franchise_fees, "field 'franchiseFees'", TextView.class);
      target.switchSendVisit = finder.findRequiredViewAsType(source, R.id.switch_send_visit, "field 'switchSendVisit'", Switch.class);
      target.switchGetVisit = finder.findRequiredViewAsType(source, R.id.switch_get_visit, "field 'switchGetVisit'", Switch.class);
      target.btnConfirmUse = finder.findRequiredViewAsType(source, R.id.btn_confirm_use, "field 'btnConfirmUse'", Button.class);
      // The vehicle logo is a SimpleDraweeView, which lets the activity load it from a URI string.
      target.orderLogoDetails = finder.findRequiredViewAsType(source, R.id.order_logo_details, "field 'orderLogoDetails'", SimpleDraweeView.class);
      // btnShowFee is requested as a RelativeLayout rather than a Button, so the layout view with
      // this id must be a RelativeLayout.
      target.btnShowFee = finder.findRequiredViewAsType(source, R.id.btn_show_fee, "field 'btnShowFee'", RelativeLayout.class);
      target.llFee = finder.findRequiredViewAsType(source, R.id.ll_fee, "field 'llFee'", LinearLayout.class);
      target.tvCompanyName = finder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
      target.llCompany = finder.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
      target.orderScroll = finder.findRequiredViewAsType(source, R.id.order_scroll, "field 'orderScroll'", ScrollView.class);
      target.tvCarNo = finder.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
      target.tvCarType = finder.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
      // The description strings repeat the field names exactly as declared, including underscore
      // names such as rl_sale.
      target.rl_sale = finder.findRequiredViewAsType(source, R.id.rl_sale, "field 'rl_sale'", RelativeLayout.class);
      target.tvSpeedType = finder.findRequiredViewAsType(source, R.id.tv_speed_type, "field 'tvSpeedType'", TextView.class);
      target.tvSendFee = finder.findRequiredViewAsType(source, R.id.tv_send_fee, "field 'tvSendFee'", TextView.class);
      target.llSendCar = finder.findRequiredViewAsType(source, R.id.ll_send_car, "field 'llSendCar'", LinearLayout.class);
      target.tvGetFee = finder.findRequiredViewAsType(source, R.id.tv_get_fee, "field 'tvGetFee'", TextView.class);
      target.llGetCar = finder.findRequiredViewAsType(source, R.id.ll_get_car, "field 'llGetCar'", LinearLayout.class);
      target.llNoCashpledge = finder.findRequiredViewAsType(source, R.id.ll_no_cashpledge, "field 'llNoCashpledge'", LinearLayout.class);
      target.llCashPledge = finder.findRequiredViewAsType(source, R.id.ll_cash_pledge, "field 'llCashPledge'", LinearLayout.class);
      target.llNoCompensate = finder.findRequiredViewAsType(source, R.id.ll_no_compensate, "field 'llNoCompensate'", LinearLayout.class);
      target.tvServiceFee = finder.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
      target.tv_event = finder.findRequiredViewAsType(source, R.id.tv_event, "field 'tv_event'", TextView.class);
      target.fee_sale = finder.findRequiredViewAsType(source, R.id.fee_sale, "field 'fee_sale'", TextView.class);
      target.moneyTotal = finder.findRequiredViewAsType(source, R.id.money_total, "field 'moneyTotal'", TextView.class);
      // The resource id tv_to_right is bound to the field tvMoneyHint, so the description names
      // the field, not the id.
      target.tvMoneyHint = finder.findRequiredViewAsType(source, R.id.tv_to_right, "field 'tvMoneyHint'", TextView.class);
      target.orderPayment = finder.findRequiredViewAsType(source, R.id.order_payment, "field 'orderPayment'", TextView.class);
      target.orderDebt = finder.findRequiredViewAsType(source, R.id.order_debt, "field 'orderDebt'", TextView.class);
      target.llPayment = finder.findRequiredViewAsType(source, R.id.ll_payment, "field 'llPayment'", LinearLayout.class);
      target.llDebt = finder.findRequiredViewAsType(source, R.id.ll_debt, "field 'llDebt'", LinearLayout.class);
      // The id rl_confirm is requested as a LinearLayout, matching the field's declared type in
      // the activity.
      target.rlConfirm = finder.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", LinearLayout.class);
      target.orderPayType = finder.findRequiredViewAsType(source, R.id.order_pay_type, "field 'orderPayType'", TextView.class);
      target.orderPayNum = finder.findRequiredViewAsType(source, R.id.order_pay_num, "field 'orderPayNum'", TextView.class);
      target.llOrderPay = finder.findRequiredViewAsType(source, R.id.ll_order_pay, "field 'llOrderPay'", LinearLayout.class);
      target.lookContract = finder.findRequiredViewAsType(source, R.id.look_contract, "field 'lookContract'", RelativeLayout.class);
      target.askForInvoice = finder.findRequiredViewAsType(source, R.id.ask_for_invoice, "field 'askForInvoice'", RelativeLayout.class);
      target.typeInvoiceOrder = finder.findRequiredViewAsType(source, R.id.type_invoice_order, "field 'typeInvoiceOrder'", TextView.class);
      target.vh_no = finder.findRequiredViewAsType(source, R.id.vh_no, "field 'vh_no'", LinearLayout.class);
      // The seven question-mark icons bound here are the views the activity registers for
      // explanation dialogs.
      target.mIvQuestionCarRental = finder.findRequiredViewAsType(source, R.id.iv_question_car_rental, "field 'mIvQuestionCarRental'", ImageView.class);
      target.mIvQuestionServiceFee = finder.findRequiredViewAsType(source, R.id.iv_question_service_fee, "field 'mIvQuestionServiceFee'", ImageView.class);
      target.mIvQuestionBaseInsurance = finder.findRequiredViewAsType(source, R.id.iv_question_base_insurance, "field 'mIvQuestionBaseInsurance'", ImageView.class);
      target.mIvQuestionNoDeposit = finder.findRequiredViewAsType(source, R.id.iv_question_no_deposit, "field 'mIvQuestionNoDeposit'", ImageView.class);
      target.mIvQuestionNoMakeup = finder.findRequiredViewAsType(source, R.id.iv_question_no_makeup, "field 'mIvQuestionNoMakeup'", ImageView.class);
      target.mIvQuestionSendCar = finder.findRequiredViewAsType(source, R.id.iv_question_send_car, "field 'mIvQuestionSendCar'", ImageView.class);
      target.mIvQuestionTakeCar = finder.findRequiredViewAsType(source, R.id.iv_question_take_car, "field 'mIvQuestionTakeCar'", ImageView.class);
      target.mTvMoneyNotInReturnArea = finder.findRequiredViewAsType(source, R.id.tv_money_not_in_return_area, "field 'mTvMoneyNotInReturnArea'", TextView.class);
      target.mLlNotInReturnArea = finder.findRequiredViewAsType(source, R.id.ll_not_in_return_area, "field 'mLlNotInReturnArea'", LinearLayout.class);
      target.mTvMoneyPark = finder.findRequiredViewAsType(source, R.id.tv_money_park, "field 'mTvMoneyPark'", TextView.class);
      target.mLlMoneyPark = finder.findRequiredViewAsType(source, R.id.ll_money_park, "field 'mLlMoneyPark'", LinearLayout.class);
    }

    /**
     * unbind is the inverse of the constructor and must touch the same field list. A field bound
     * above but not nulled here would keep its view reference after unbinding.
     */
    @Override public void unbind() {
      // A local copy lets the guard and the assignments work on one reference even though the
      // field is cleared at the end.
      T target = this.target;
      // A null target means unbind already ran once, so repeated calls fail fast instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the activity's references to the view tree, so the views are
      // no longer reachable through the activity.
      target.detailsOrderNo = null;
      target.orderState = null;
      target.getCarTime = null;
      target.returnCarTime = null;
      target.getCarAddress = null;
      target.returnCarAddress = null;
      target.rentCarMoney = null;
      target.basicInsurance = null;
      target.switchNoPledge = null;
      target.cashPledge = null;
      target.switchFranchise = null;
      target.franchiseFees = null;
      target.switchSendVisit = null;
      target.switchGetVisit = null;
      target.btnConfirmUse = null;
      target.orderLogoDetails = null;
      target.btnShowFee = null;
      target.llFee = null;
      target.tvCompanyName = null;
      target.llCompany = null;
      target.orderScroll = null;
      target.tvCarNo = null;
      target.tvCarType = null;
      target.rl_sale = null;
      target.tvSpeedType = null;
      target.tvSendFee = null;
      target.llSendCar = null;
      target.tvGetFee = null;
      target.llGetCar = null;
      target.llNoCashpledge = null;
      target.llCashPledge = null;
      target.llNoCompensate = null;
      target.tvServiceFee = null;
      target.tv_event = null;
      target.fee_sale = null;
      target.moneyTotal = null;
      target.tvMoneyHint = null;
      target.orderPayment = null;
      target.orderDebt = null;
      target.llPayment = null;
      target.llDebt = null;
      target.rlConfirm = null;
      target.orderPayType = null;
      target.orderPayNum = null;
      target.llOrderPay = null;
      target.lookContract = null;
      target.askForInvoice = null;
      target.typeInvoiceOrder = null;
      target.vh_no = null;
      target.mIvQuestionCarRental = null;
      target.mIvQuestionServiceFee = null;
      target.mIvQuestionBaseInsurance = null;
      target.mIvQuestionNoDeposit = null;
      target.mIvQuestionNoMakeup = null;
      target.mIvQuestionSendCar = null;
      target.mIvQuestionTakeCar = null;
      target.mTvMoneyNotInReturnArea = null;
      target.mLlNotInReturnArea = null;
      target.mTvMoneyPark = null;
      target.mLlMoneyPark = null;

      // Clearing the stored target is what makes the guard above throw on a second call.
      this.target = null;
    }
  }
}
