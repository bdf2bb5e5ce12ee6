/*
 * Looks up the order detail screen's views in the source view and stores them in the target
 * activity's fields. It also wires the coupon row's click to the activity and reads the money unit
 * string; unbind undoes the view and listener parts. Lookups run in the constructor, so the layout
 * must already be inflated. Each lookup throws an IllegalStateException naming the field if its id
 * is absent or has another type. The coupon row is the only view given a listener, and the binding
 * keeps a reference to it so unbind can detach it.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.view.ExpandableLayout;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, which holds the activity. Without it, the
   * row would still call into an unbound activity.
   */
  private View couponClickView;

  /**
   * The target is final because the anonymous click listener below captures it.
   */
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is independent, but the first missing view stops the constructor, leaving every
    // later field unset.
    target.detailsOrderNo = Utils.findRequiredViewAsType(source, R.id.details_order_no, "field 'detailsOrderNo'", TextView.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
    target.rentCarMoney = Utils.findRequiredViewAsType(source, R.id.rent_car_money, "field 'rentCarMoney'", TextView.class);
    target.basicInsurance = Utils.findRequiredViewAsType(source, R.id.basic_insurance, "field 'basicInsurance'", TextView.class);
    target.btnConfirmUse = Utils.findRequiredViewAsType(source, R.id.btn_confirm_use, "field 'btnConfirmUse'", Button.class);
    target.orderLogoDetails = Utils.findRequiredViewAsType(source, R.id.order_logo_details, "field 'orderLogoDetails'", ImageView.class);
    target.btnShowFee = Utils.findRequiredViewAsType(source, R.id.btn_show_fee, "field 'btnShowFee'", RelativeLayout.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.ll_fee, "field 'llFee'", LinearLayout.class);
    target.orderScroll = Utils.findRequiredViewAsType(source, R.id.order_scroll, "field 'orderScroll'", ScrollView.class);
    target.tvCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tv_bettery = Utils.findRequiredViewAsType(source, R.id.tv_bettery, "field 'tv_bettery'", TextView.class);
    target.tv_seat_num = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tv_seat_num'", TextView.class);
    target.tv_killometer = Utils.findRequiredViewAsType(source, R.id.tv_killometer, "field 'tv_killometer'", TextView.class);
    target.tvSpeedType = Utils.findRequiredViewAsType(source, R.id.tv_speed_type, "field 'tvSpeedType'", TextView.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
    target.fee_sale = Utils.findRequiredViewAsType(source, R.id.fee_sale, "field 'fee_sale'", TextView.class);
    target.moneyTotal = Utils.findRequiredViewAsType(source, R.id.money_total, "field 'moneyTotal'", TextView.class);
    // This field is bound to the view with id tv_to_right, not an id matching its own name. Any
    // rename must keep this pairing.
    target.tvMoneyHint = Utils.findRequiredViewAsType(source, R.id.tv_to_right, "field 'tvMoneyHint'", TextView.class);
    target.orderPayment = Utils.findRequiredViewAsType(source, R.id.order_payment, "field 'orderPayment'", TextView.class);
    target.orderDebt = Utils.findRequiredViewAsType(source, R.id.order_debt, "field 'orderDebt'", TextView.class);
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'llPayment'", LinearLayout.class);
    target.llDebt = Utils.findRequiredViewAsType(source, R.id.ll_debt, "field 'llDebt'", LinearLayout.class);
    // rlConfirm is typed as LinearLayout, so the view with this id must be one or binding throws.
    target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", LinearLayout.class);
    target.orderPayType = Utils.findRequiredViewAsType(source, R.id.order_pay_type, "field 'orderPayType'", TextView.class);
    target.orderPayNum = Utils.findRequiredViewAsType(source, R.id.order_pay_num, "field 'orderPayNum'", TextView.class);
    target.llOrderPay = Utils.findRequiredViewAsType(source, R.id.ll_order_pay, "field 'llOrderPay'", LinearLayout.class);
    target.vh_no = Utils.findRequiredViewAsType(source, R.id.vh_no, "field 'vh_no'", LinearLayout.class);
    target.mIvQuestionCarRental = Utils.findRequiredViewAsType(source, R.id.iv_question_car_rental, "field 'mIvQuestionCarRental'", ImageView.class);
    target.mIvQuestionServiceFee = Utils.findRequiredViewAsType(source, R.id.iv_question_service_fee, "field 'mIvQuestionServiceFee'", ImageView.class);
    target.mIvQuestionBaseInsurance = Utils.findRequiredViewAsType(source, R.id.iv_question_base_insurance, "field 'mIvQuestionBaseInsurance'", ImageView.class);
    // expand_fee must be the project's ExpandableLayout; a plain layout with this id fails the
    // type check.
    target.expand_fee = Utils.findRequiredViewAsType(source, R.id.expand_fee, "field 'expand_fee'", ExpandableLayout.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.rl_mile = Utils.findRequiredViewAsType(source, R.id.rl_mile, "field 'rl_mile'", RelativeLayout.class);
    target.rl_electric = Utils.findRequiredViewAsType(source, R.id.rl_electric, "field 'rl_electric'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click method, so the error text names both when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'mRlCoupon' and method 'onCouponClick'");
    // castView checks that the found view is a RelativeLayout before storing it, and throws
    // otherwise.
    target.mRlCoupon = Utils.castView(view, R.id.rl_coupon, "field 'mRlCoupon'", RelativeLayout.class);
    couponClickView = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicking after
    // the first one, so a fast double tap calls onCouponClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouponClick(v);
      }
    });
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
    target.mTvCouponPay = Utils.findRequiredViewAsType(source, R.id.tv_coupon_pay, "field 'mTvCouponPay'", TextView.class);
    target.mLlOrderCoupon = Utils.findRequiredViewAsType(source, R.id.ll_order_coupon, "field 'mLlOrderCoupon'", LinearLayout.class);
    target.mLLNumCoupon = Utils.findRequiredViewAsType(source, R.id.ll_num_coupon, "field 'mLLNumCoupon'", LinearLayout.class);
    target.mTvInTroCoupon = Utils.findRequiredViewAsType(source, R.id.tv_introduce_coupon, "field 'mTvInTroCoupon'", TextView.class);
    target.addedFeeLayout = Utils.findRequiredViewAsType(source, R.id.added_fee_layout, "field 'addedFeeLayout'", RelativeLayout.class);
    target.addFeeHintTv = Utils.findRequiredViewAsType(source, R.id.hint_added_fee, "field 'addFeeHintTv'", TextView.class);
    target.addFeeQuestionImg = Utils.findRequiredViewAsType(source, R.id.iv_question_added, "field 'addFeeQuestionImg'", ImageView.class);
    target.addFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_added_fee, "field 'addFeeTv'", TextView.class);

    // The currency unit comes from a string resource, not a view, so unbind does not clear it.
    target.moneyUnit = source.getResources().getString(R.string.money);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound view field is nulled so the activity stops holding the view tree; moneyUnit is
    // left as it is.
    target.detailsOrderNo = null;
    target.orderState = null;
    target.rentCarMoney = null;
    target.basicInsurance = null;
    target.btnConfirmUse = null;
    target.orderLogoDetails = null;
    target.btnShowFee = null;
    target.llFee = null;
    target.orderScroll = null;
    target.tvCarNo = null;
    target.tvCarType = null;
    target.tv_bettery = null;
    target.tv_seat_num = null;
    target.tv_killometer = null;
    target.tvSpeedType = null;
    target.tvServiceFee = null;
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
    target.vh_no = null;
    target.mIvQuestionCarRental = null;
    target.mIvQuestionServiceFee = null;
    target.mIvQuestionBaseInsurance = null;
    target.expand_fee = null;
    target.tv_text = null;
    target.rl_mile = null;
    target.rl_electric = null;
    target.mRlCoupon = null;
    target.mLlCoupon = null;
    target.mTvCouponNum = null;
    target.mTvCouponPay = null;
    target.mLlOrderCoupon = null;
    target.mLLNumCoupon = null;
    target.mTvInTroCoupon = null;
    target.addedFeeLayout = null;
    target.addFeeHintTv = null;
    target.addFeeQuestionImg = null;
    target.addFeeTv = null;

    // Detaching the listener breaks the link from the row back to the activity. The field is then
    // cleared so the binding holds no view either.
    couponClickView.setOnClickListener(null);
    couponClickView = null;

    // The target is cleared last, so the null check above marks this binding as spent.
    this.target = null;
  }
}
