/*
 * Shows a prepaid order's detail page, loaded from the server by order number. start passes the
 * order number and a status through the intent. initViews finds the views and hides the optional
 * sections. initData reads the extras and, when an order number is present, requestOrderDetails
 * loads the details; its callback stores them and fills the time, status, fee and price views.
 * Those stored details are shared by the update methods and by onClick, which opens explanation
 * dialogs for three fee icons.
 */
package com.meituan.smartcar.ui.dayrent.orderdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.braretix.util.NumberUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.result.OrderDetails;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.ExpandableLayout;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PrepayOrderCancelActivity extends BaseActivity {
    private TextView orderNoView;
    private TextView tvTime;
    private TextView stateView;
    private TextView paymentValueView;
    private TextView dispatchCostView;
    private TextView refundCostView;
    private TextView couponValueView;
    private LinearLayout couponLayout;
    private TextView tvPayment;
    private TextView tvInsurance;
    private TextView tvServiceFee;
    private TextView tvTotal;
    private TextView hintPayView;
    private LinearLayout confirmLayout;
    private RelativeLayout couponItemLayout;
    private ExpandableLayout feeLayout;
    private LinearLayout dispatchCostLayout;
    private LinearLayout refundCostLayout;
    private ImageView commonInsuranceIcon;
    private ImageView serviceCostIcon;
    private ImageView costByTimeIcon;
    /**
     * Order number from the intent. It is also shown in orderNoView once the details arrive.
     */
    private String orderNo;
    /**
     * Stays null until a successful response with order type 1 arrives. onClick checks it before
     * reading rental fields.
     */
    private OrderDetails orderDetails;
    /**
     * Status from the intent, or -1 when absent. It only feeds the page parameters; the displayed
     * status comes from orderDetails.
     */
    private int status;

    /**
     * Negative amounts go through the negative money string with their absolute value; all others
     * get the currency prefix. For example, -12.5 is formatted from "12.5" via negative_money,
     * while 12.5 becomes the money prefix plus the formatted "12.5".
     */
    private String formatMoney(double money) {
        return Double.compare(money, 0.0D) < 0?this.getString(R.string.negative_money, new Object[]{NumberUtils.formatDecimal(String.valueOf(-money))}):this.getString(R.string.money) + NumberUtils.formatDecimal(String.valueOf(money));
    }

    /**
     * Keeps the literal text "null" out of the concatenated labels when the server omits a field.
     */
    private String nullToEmpty(String text) {
        return text == null?"":text;
    }

    /**
     * Does nothing for a null context or an empty order number, which matches initData requesting
     * only when an order number is present.
     */
    public static void start(Context context, String orderNo, int status) {
        if(!TextUtils.isEmpty(orderNo) && context != null) {
            Intent intent = new Intent(context, PrepayOrderCancelActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("status", status);
            context.startActivity(intent);
        }

    }

    /**
     * Builds a one-off explanation dialog with a title, a first line whose parameter is red, an
     * optional second line, and an OK button that dismisses it.
     */
    private void showExplainDialog(String dialogTitle, String msg01, String msg01Param, String msg02, String msg02Param, boolean centerGravity) {
        LinearLayout dialogLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout during the first show. Set any earlier, the custom layout would be
        // overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        if(window != null) {
            window.setContentView(dialogLayout);
        }

        TextView tvTitle = (TextView)dialogLayout.findViewById(R.id.tv_dialog_title);
        TextView tvMsg01 = (TextView)dialogLayout.findViewById(R.id.tv_dialog_message1);
        TextView tvMsg02 = (TextView)dialogLayout.findViewById(R.id.tv_dialog_message2);
        LinearLayout contentLayout = (LinearLayout)dialogLayout.findViewById(R.id.ll_dialog_content);
        TextView confirmButton = (TextView)dialogLayout.findViewById(R.id.tv_ok);
        tvTitle.setText(dialogTitle);
        String msg1 = msg01 + msg01Param;
        SpannableStringBuilder spannable = new SpannableStringBuilder(msg1);
        // Only the parameter part of the message is coloured red: for "Fee: " plus "30" the span
        // covers characters 5 to 7. The span is exclusive at its start and inclusive at its end.
        // A null parameter would throw here.
        spannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red)), msg01.length(), msg01.length() + msg01Param.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMsg01.setText(spannable);
        tvMsg01.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMsg02.setGravity(Gravity.CENTER_HORIZONTAL);
        // When the second message is empty, its line is hidden and its parameter is never read;
        // the callers pass "" for both in that case.
        if(!TextUtils.isEmpty(msg02)) {
            String msg2 = msg02 + msg02Param;
            SpannableStringBuilder spannable2 = new SpannableStringBuilder(msg2);
            spannable2.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.red)), msg02.length(), msg02.length() + msg02Param.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMsg02.setText(spannable2);
        } else {
            tvMsg02.setVisibility(View.GONE);
        }

        // centerGravity picks horizontal centring of the content block; otherwise the block is
        // centred vertically.
        if(centerGravity) {
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fee section visibility depends on car status. Status 0 hides it. Statuses 1 and 2 fill the
     * dispatch, payable, refund and coupon rows. Any other value leaves it visible with only what
     * initViews set.
     */
    private void updateCarStatusFees(int carStatus) {
        String money = this.getString(R.string.money);
        this.feeLayout.setVisibility(View.VISIBLE);
        switch(carStatus) {
        case 0:
            this.feeLayout.setVisibility(View.GONE);
            break;
        case 1:
        case 2:
            this.dispatchCostView.setText(money + nullToEmpty(this.orderDetails.getDispatchMoney()));
            this.dispatchCostLayout.setVisibility(View.VISIBLE);
            // Payable is prepay minus coupon. Prepay "100" with coupon "20" gives 80, shown as
            // money. A coupon of "120" gives -20, shown through the negative money string.
            double needPayMoney = NumberUtils.toDouble(this.orderDetails.getPrepay()) - NumberUtils.toDouble(this.orderDetails.getCouponValue());
            this.paymentValueView.setText(formatMoney(needPayMoney));
            this.refundCostView.setText(this.getString(R.string.negative_money, new Object[]{nullToEmpty(this.orderDetails.getDrawbackMoney())}));
            this.refundCostLayout.setVisibility(View.VISIBLE);
            // A coupon of zero or less shows the placeholder from formatAmount(null). A positive
            // coupon is prefixed with the str_line string.
            if(Double.compare(NumberUtils.toDouble(this.orderDetails.getCouponValue()), 0.0D) <= 0) {
                this.couponValueView.setText(NumberUtils.formatAmount(null));
            } else {
                this.couponValueView.setText(this.getResources().getString(R.string.str_line) + NumberUtils.formatAmount(this.orderDetails.getCouponValue()));
            }

            this.couponLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The activity is the listener for all three info icons, and onClick tells them apart by id.
     * This must run after initViews has found the icons.
     */
    private void bindClickListeners() {
        this.costByTimeIcon.setOnClickListener(this);
        this.serviceCostIcon.setOnClickListener(this);
        this.commonInsuranceIcon.setOnClickListener(this);
    }

    /**
     * Shows the loading indicator, then requests details with the global user id and token plus
     * this order number. The callback runs later and hides the indicator.
     */
    private void requestOrderDetails() {
        this.showLoading(this);
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.userId, ServerApi.token, this.orderNo);
        requestHelper.getData(ServerApi.Api.GET_ORDER_DETAILS, request, new JsonCallback<OrderDetails>(OrderDetails.class) {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onSuccess(OrderDetails result, Call call, Response response) {
                this.handleDetails(result, call, response);
            }

            @SuppressLint({"SetTextI18n"})
            public void handleDetails(OrderDetails result, Call call, Response response) {
                // The activity may have finished while the request was in flight. In that case all
                // view work is skipped, including hiding the loading indicator.
                if(!PrepayOrderCancelActivity.this.isFinishing() && !PrepayOrderCancelActivity.this.isDestroyed()) {
                    PrepayOrderCancelActivity.this.hideLoading();
                    if(result != null) {
                        try {
                            // Only order type 1 is rendered. Any other type leaves the page with
                            // its initial hidden sections and no stored details.
                            if(result.getOrderType() == 1) {
                                // The details are stored before the update calls because those
                                // methods read them through this field.
                                PrepayOrderCancelActivity.this.orderDetails = result;
                                PrepayOrderCancelActivity.this.orderNoView.setText(PrepayOrderCancelActivity.this.orderNo);
                                PrepayOrderCancelActivity.this.updateOrderInfo();
                                PrepayOrderCancelActivity.this.updatePriceViews();
                            }
                        } catch (NumberFormatException | Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // Applies the same lifecycle check as on success, then shows the server message as
                // a toast.
                if(!PrepayOrderCancelActivity.this.isFinishing() && !PrepayOrderCancelActivity.this.isDestroyed()) {
                    PrepayOrderCancelActivity.this.hideLoading();
                    ToastUtil.showToast(PrepayOrderCancelActivity.this, msg);
                }

            }
        });
    }

    /**
     * tvTotal shows the dispatch money. tvPayment shows prepay plus time money as a raw double:
     * prepay "100" and time money "30" give "130.0" followed by the unit.
     */
    private void updatePriceViews() {
        String cny = this.getString(R.string.cny_unit);
        String ym = this.getString(R.string.money);
        this.tvTotal.setText(nullToEmpty(this.orderDetails.getDispatchMoney()) + cny);
        double realPayment = NumberUtils.toDouble(this.orderDetails.getPrepay()) + NumberUtils.toDouble(this.orderDetails.getTimeMoney());
        this.tvPayment.setText(this.nullToEmpty(String.valueOf(realPayment)) + cny);
        this.tvServiceFee.setText(ym + nullToEmpty(this.orderDetails.getServiceMoney()));
        this.tvInsurance.setText(ym + nullToEmpty(this.orderDetails.getInsurance()));
    }

    /**
     * Start and end times are parsed with the server format and reformatted for display. The term
     * line is set only when both times parse and both format to non-empty text; otherwise tvTime
     * keeps its layout text.
     */
    private void updateOrderInfo() {
        int status = this.orderDetails.getStatus();
        String fmtFromServer = this.getString(R.string.str_preorder_fmt_from_server);
        Date startDate = CommonUtils.getDateFromString(fmtFromServer, this.orderDetails.getStartTime());
        Date endDate = CommonUtils.getDateFromString(fmtFromServer, this.orderDetails.getEndTime());
        if(startDate != null && endDate != null) {
            String fmt = this.getString(R.string.str_preorder_date_format);
            String startTime = CommonUtils.getDateFromTime(fmt, startDate);
            String endTime = CommonUtils.getDateFromTime(fmt, endDate);
            if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                this.tvTime.setText(this.getString(R.string.str_preorder_subscribe_term, new Object[]{startTime, endTime}));
            }
        }

        // Status 7 switches the state label to the cancel text and the muted colour. Other
        // statuses keep the layout defaults.
        if(status == 7) {
            this.stateView.setText(R.string.status_cancel);
            this.stateView.setTextColor(this.getResources().getColor(R.color.other_text));
        }

        this.updateCarStatusFees(this.orderDetails.getCarStatus());
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_prepay_order_detail);
        this.setTitleText(this.getString(R.string.str_order_details));
        this.setTitleBarColor(this.getResources().getColor(R.color.white));
        this.orderNoView = (TextView)this.findViewById(R.id.tv_preorder_no);
        this.paymentValueView = (TextView)this.findViewById(R.id.tv_preorder_payment_value);
        this.stateView = (TextView)this.findViewById(R.id.tv_preorder_state);
        this.feeLayout = (ExpandableLayout)this.findViewById(R.id.el_preorder_fee);
        this.dispatchCostLayout = (LinearLayout)this.findViewById(R.id.ll_dispatch_cost);
        this.refundCostLayout = (LinearLayout)this.findViewById(R.id.ll_refund_cost);
        this.couponLayout = (LinearLayout)this.findViewById(R.id.ll_preorder_detail_coupon);
        this.tvTime = (TextView)this.findViewById(R.id.tv_preorder_time);
        this.tvPayment = (TextView)this.findViewById(R.id.tv_preorder_payment);
        this.tvInsurance = (TextView)this.findViewById(R.id.tv_preorder_common_insurance);
        this.tvServiceFee = (TextView)this.findViewById(R.id.tv_preorder_service_pay);
        this.tvTotal = (TextView)this.findViewById(R.id.tv_money_total);
        this.confirmLayout = (LinearLayout)this.findViewById(R.id.rl_preorder_confirm);
        this.couponItemLayout = (RelativeLayout)this.findViewById(R.id.rl_preorder_coupon_item);
        this.dispatchCostView = (TextView)this.findViewById(R.id.tv_preorder_dispatch_cost);
        this.refundCostView = (TextView)this.findViewById(R.id.tv_preorder_refund_cost);
        this.couponValueView = (TextView)this.findViewById(R.id.tv_preorder_coupon_value);
        this.hintPayView = (TextView)this.findViewById(R.id.tv_preorder_hint_pay);
        this.commonInsuranceIcon = (ImageView)this.findViewById(R.id.iv_common_insurance);
        this.serviceCostIcon = (ImageView)this.findViewById(R.id.iv_service_cost);
        this.costByTimeIcon = (ImageView)this.findViewById(R.id.iv_cost_by_time);
        // The confirm bar, the title bar's right text, the coupon item, the pay hint and the three
        // fee rows start hidden. updateCarStatusFees shows the fee rows later, for car status 1 or
        // 2.
        this.confirmLayout.setVisibility(View.GONE);
        this.rightTextView.setVisibility(View.GONE);
        this.couponItemLayout.setVisibility(View.GONE);
        this.hintPayView.setVisibility(View.GONE);
        this.dispatchCostLayout.setVisibility(View.GONE);
        this.refundCostLayout.setVisibility(View.GONE);
        this.couponLayout.setVisibility(View.GONE);
        this.bindClickListeners();
    }

    @Override
    protected void initData() {
        this.orderNo = this.getIntent().getStringExtra("orderNo");
        // -1 marks a missing status, so getCustomParams leaves page_status out.
        this.status = this.getIntent().getIntExtra("status", -1);
        if(!TextUtils.isEmpty(this.orderNo)) {
            this.requestOrderDetails();
        }

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "c_3ru1sgcc";
    }

    /**
     * Returns {"custom": {"page_status": "2"}} for status 2. Without a status, the inner map is
     * empty but still present.
     */
    @Override
    protected HashMap<String, Object> getCustomParams() {
        HashMap<String, Object> custom = new HashMap<>(2);
        HashMap<String, String> params = new HashMap<>(2);
        if(this.status >= 0) {
            params.put("page_status", String.valueOf(this.status));
        }

        custom.put("custom", params);
        return custom;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
        // The insurance explanation quotes whatever text tvInsurance currently holds, so before
        // the details load it shows the layout's text.
        case R.id.iv_common_insurance:
            String valueString = this.tvInsurance.getText().toString();
            this.showExplainDialog("基本保险", "必选，只需承担一定金额以内的车辆损失费，当前收费：", valueString, "", "", false);
            break;
        case R.id.iv_cost_by_time:
            // The rental explanation needs the stored details for order length and prepay, so a
            // tap before a successful load does nothing.
            if(this.orderDetails != null) {
                this.showExplainDialog("车辆租金", "预约时长：", this.nullToEmpty(this.orderDetails.getOrderDayLen()), "预约金额：", this.getString(R.string.money) + this.nullToEmpty(this.orderDetails.getPrepay()), true);
            }
            break;
        // The service fee dialog quotes tvServiceFee's current text and centres its content
        // horizontally.
        case R.id.iv_service_cost:
            this.showExplainDialog("服务费", "单次订单：", this.tvServiceFee.getText().toString(), "", "", true);
        }

    }
}
