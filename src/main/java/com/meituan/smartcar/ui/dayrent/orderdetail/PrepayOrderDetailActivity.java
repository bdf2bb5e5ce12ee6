/*
 * Shows one prepaid rental order, loaded from the server by the order number passed in through
 * start, and lets the user pick a coupon, cancel the order or go on to pay. loadDetails stores the
 * server's PrepayOrderDetails in orderDetails and then fills the status, price and coupon views in
 * that order, because the coupon step computes the amount due from the stored prepay. A coupon
 * chosen in CouponActivity is kept in selectedCoupon and takes the place of the server's first
 * coupon when the coupon code is built. Paying first sends a validation request and opens
 * RechargePayActivity only when it returns risk level "0". Every network callback returns early
 * once the activity is finishing or destroyed, so late replies never touch the views.
 */
package com.meituan.smartcar.ui.dayrent.orderdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.braretix.util.NumberUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.CancelPreorderRequest;
import com.quavero.mtchx.net.result.PrepayOrderDetails;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.model.request.ValidateRequest;
import com.meituan.smartcar.model.response.CouponBean;
import com.meituan.smartcar.model.response.ValidateBean;
import com.meituan.smartcar.ui.activity.CouponActivity;
import com.meituan.smartcar.ui.dayrent.prepare.dialog.ConfirmDialogBuilder;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PrepayOrderDetailActivity extends BaseActivity {

    private TextView orderNoView;
    private TextView stateView;
    private TextView timeView;
    private TextView paymentView;
    private TextView insuranceView;
    private TextView serviceView;
    private TextView totalView;
    private TextView payNumView;
    private TextView couponNumView;
    private TextView hintPayView;
    private TextView introduceCouponView;
    private Button ensureButton;
    private RelativeLayout couponItemLayout;
    private LinearLayout confirmLayout;
    private LinearLayout paymentLayout;
    private LinearLayout dispatchCostLayout;
    private LinearLayout refundCostLayout;
    private LinearLayout couponDetailLayout;
    private LinearLayout couponLayout;
    private LinearLayout noCouponLayout;
    private ImageView insuranceIcon;
    private ImageView serviceCostIcon;
    private ImageView costByTimeIcon;

    /**
     * Only read by getPageParams for page statistics. The visibility switch works from the
     * server's order status instead.
     */
    private int status;
    /**
     * Cleared when the coupon picker is opened and set again on the next restart. This stops
     * onRestart from reloading the details, which would reset the coupon the user chose back to
     * the server's default.
     */
    private boolean needRefresh = true;
    private String orderNo;
    /**
     * Null until the first details request succeeds. The cancel-free code paths that read it
     * (validateOrder, the rent explain dialog) check for null first.
     */
    private PrepayOrderDetails orderDetails;
    /**
     * Null means no choice was made in the coupon picker, and getCouponCode then falls back to the
     * first coupon in orderDetails. It is cleared whenever the details are reloaded.
     */
    private CouponBean selectedCoupon;
    /**
     * The amount still due after the coupon, as computed by updatePayAmount. goToPay sends it to
     * the payment screen as a string, so 70 is sent as "70.0".
     */
    private double payMoney = 0.0;

    /**
     * Keeps a null server field from showing as the text "null" when it is joined to a currency
     * sign or unit.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    @SuppressLint("SetTextI18n")
    private void updatePayAmount(double couponValueNum) {
        try {
            BigDecimal prePay = new BigDecimal(orderDetails.getPrepay());
            BigDecimal couponValue = new BigDecimal(couponValueNum);
            if (Double.compare(couponValueNum, 0) <= 0) {
                payMoney = prePay.doubleValue();
            } else {
                double realMoney = prePay.subtract(couponValue).doubleValue();
                if (Double.compare(realMoney, 0) <= 0) {
                    payMoney = 0.0;
                } else {
                    payMoney = realMoney;
                }
            }
            payNumView.setText(getString(R.string.money) + NumberUtils.formatMoney(String.valueOf(payMoney)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the order number is empty or there is no context, so the screen is never
     * opened without something to load.
     */
    public static void start(Context context, String orderNo, int status) {
        if (!TextUtils.isEmpty(orderNo) && context != null) {
            Intent intent = new Intent(context, PrepayOrderDetailActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("status", status);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a one-button explain dialog. Each message is followed by its value, and only the
     * value is coloured red. isAlignCenterHorizontal picks the gravity of the message block.
     */
    private void showExplainDialog(String title, String msg1, String value1, String msg2, String value2, boolean isAlignCenterHorizontal) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced. An AlertDialog builds its own
        // content when first shown, so setting the layout earlier would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(layout);
        }

        TextView titleTV = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView msg1TV = (TextView) layout.findViewById(R.id.tv_dialog_message1);
        TextView msg2TV = (TextView) layout.findViewById(R.id.tv_dialog_message2);
        LinearLayout msgLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
        TextView okBtn = (TextView) layout.findViewById(R.id.tv_ok);

        titleTV.setText(title);
        SpannableStringBuilder builder = new SpannableStringBuilder(msg1 + value1);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The span covers only the value part. With msg1 "ab" and value1 "12" it runs from index 2
        // to 4.
        builder.setSpan(span, msg1.length(), msg1.length() + value1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msg1TV.setText(builder);
        msg1TV.setGravity(Gravity.CENTER_HORIZONTAL);
        msg2TV.setGravity(Gravity.CENTER_HORIZONTAL);
        // An empty or null second message hides the second line entirely, so callers pass "" for
        // one-line dialogs.
        if (!TextUtils.isEmpty(msg2)) {
            SpannableStringBuilder builder2 = new SpannableStringBuilder(msg2 + value2);
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.red));
            builder2.setSpan(span2, msg2.length(), msg2.length() + value2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg2TV.setText(builder2);
        } else {
            msg2TV.setVisibility(View.GONE);
        }
        if (isAlignCenterHorizontal) {
            msgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            msgLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The confirm button sends the cancel request with the given chargeback flag, and the cancel
     * button's listener does nothing. The flag is 0 from the title-bar button and 1 when the
     * server answers with one of the codes checked in cancelOrder.
     */
    private void showCancelDialog(String content, final int chageback) {
        new ConfirmDialogBuilder().setContent(content)
                .setConfirmText(getString(R.string.str_preorder_continue_dialog))
                .setCancelText(getString(R.string.str_preorder_cancel_dialog))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(chageback);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).create(this).show();
    }


    /**
     * Only 0 and 7 change visibility. Status 0 shows the confirm bar, cancel text, coupon row and
     * hint, and status 7 hides them. Any other value leaves the layout's own visibility in place.
     */
    private void updateViewsByStatus(int status) {
        switch (status) {
            case 0:
                confirmLayout.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.VISIBLE);
                couponItemLayout.setVisibility(View.VISIBLE);
                hintPayView.setVisibility(View.VISIBLE);
                break;
            case 7:
                confirmLayout.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                couponItemLayout.setVisibility(View.GONE);
                hintPayView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends nothing and shows no loading when the order number is empty.
     */
    private void cancelOrder(final int chargeback) {
        if (!TextUtils.isEmpty(orderNo)) {

            CancelPreorderRequest request = new CancelPreorderRequest();
            request.setUserId(ServerApi.userId);
            request.setToken(ServerApi.token);
            request.setChargeback(chargeback);
            request.setOrderNo(orderNo);

            showLoading(this);

            netHelper.getData(ServerApi.Api.ORDER_CANCEL, request, new JsonCallback<Object>(Object.class) {
                @Override
                public void onErrors(String errorCode, String errorMsg) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    // For these two codes the server's message is shown in a new confirm dialog,
                    // and confirming resends the cancel with chargeback 1. Every other error is
                    // only toasted.
                    if ("1001".equals(errorCode) || "1002".equals(errorCode)) {
                        showCancelDialog(errorMsg, 1);
                    } else {
                        ToastUtil.showToast(errorMsg);
                    }
                }

                @Override
                public void onSuccess(Object data, Call call, Response resp) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ToastUtil.showToast(getMessage());
                    // After a successful cancel the screen closes and does not reload.
                    finish();
                }

            });
        }

    }


    /**
     * Each of these views sends its clicks to this activity's onClick, which tells them apart by
     * view id.
     */
    private void bindClickListeners() {
        ensureButton.setOnClickListener(this);
        costByTimeIcon.setOnClickListener(this);
        serviceCostIcon.setOnClickListener(this);
        insuranceIcon.setOnClickListener(this);
        couponItemLayout.setOnClickListener(this);
    }

    /**
     * The request object carries only the user id, token and order number used to fetch the
     * details.
     */
    private void loadDetails() {
        showLoading(this);
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.userId, ServerApi.token, orderNo);
        netHelper.getData(ServerApi.Api.GET_PREORDER_DETAILS, request, new JsonCallback(PrepayOrderDetails.class) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Object data, Call call, Response resp) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // A null body hides the loading indicator but leaves every view untouched.
                if (data != null) {
                    try {
                        PrepayOrderDetails values = (PrepayOrderDetails) data;
                        // Stored before the fill methods run, because each of them reads
                        // orderDetails, and fillCouponViews must run last so updatePayAmount sees
                        // the prepay.
                        orderDetails = values;
                        orderNoView.setText(orderNo);
                        fillStatusViews();
                        fillPriceViews();
                        fillCouponViews();
                    } catch (Resources.NotFoundException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtil.showToast(PrepayOrderDetailActivity.this, errorMsg);
            }
        });
    }

    /**
     * The prepay appears twice: as the total with the unit after it and as the payment with the
     * currency sign before it. The dispatch, refund and coupon detail rows are always hidden on
     * this screen.
     */
    private void fillPriceViews() {
        String yuan = getString(R.string.cny_unit);
        String money = getString(R.string.money);
        totalView.setText(nullToEmpty(orderDetails.getPrepay()) + yuan);
        paymentView.setText(money + nullToEmpty(orderDetails.getPrepay()));
        serviceView.setText(money + nullToEmpty(orderDetails.getServiceMoney()));
        insuranceView.setText(money + nullToEmpty(orderDetails.getInsurance()));
        dispatchCostLayout.setVisibility(View.GONE);
        refundCostLayout.setVisibility(View.GONE);
        couponDetailLayout.setVisibility(View.GONE);
    }

    /**
     * The booking period is always filled from the start and end times. The status text, colour,
     * cancel label and hint are set only for statuses 0 and 7.
     */
    private void fillStatusViews() {
        String cancelPrepay;
        int st = orderDetails.getOrderStatus();
        String dataFormat = getString(R.string.str_preorder_date_format);
        timeView.setText(getString(R.string.str_preorder_subscribe_term,
                CommonUtils.getDateFromTime(dataFormat, new Date(orderDetails.getStartTime())),
                CommonUtils.getDateFromTime(dataFormat, new Date(orderDetails.getEndTime()))));
        switch (st) {
            case 0:
                rightTextView.setText(getString(R.string.str_preorder_cannel_order));
                stateView.setText(R.string.str_preorder_unpay);
                stateView.setTextColor(getResources().getColor(R.color.status_red));
                // In the unpaid state the hint shows the server's cancel text, or is cleared when
                // that text is empty.
                if (!TextUtils.isEmpty(orderDetails.getCancelText())) {
                    cancelPrepay = orderDetails.getCancelText();
                    hintPayView.setText(cancelPrepay);
                } else {
                    hintPayView.setText("");
                }
                break;
            case 7:
                hintPayView.setText("");
                stateView.setText(R.string.status_cancel);
                stateView.setTextColor(getResources().getColor(R.color.other_text));
                break;

        }
        updateViewsByStatus(st);
    }

    /**
     * Uses the first coupon in the server list as the default choice. A value of zero or less, or
     * no coupons at all, shows the no-coupon row. A positive value shows its raw string, and the
     * amount due is recomputed either way.
     */
    private void fillCouponViews() {
        String realCouponValue = null;
        if (orderDetails != null && orderDetails.getCoupons() != null && orderDetails.getCoupons().size() > 0) {
            realCouponValue = orderDetails.getCoupons().get(0).getCouponValue();
        }
        double couponValueNum = NumberUtils.toDouble(realCouponValue);
        if (Double.compare(couponValueNum, 0.0) <= 0) {
            couponLayout.setVisibility(View.GONE);
            noCouponLayout.setVisibility(View.VISIBLE);
            introduceCouponView.setText(getResources().getText(R.string.no_use_coupon));
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            noCouponLayout.setVisibility(View.GONE);
            couponNumView.setText(realCouponValue);
        }
        updatePayAmount(couponValueNum);
    }

    /**
     * Does nothing, with no message, until details holding an order number have loaded. The uuid
     * and stored fingerprint are sent with the coupon code that will later be paid with.
     */
    private void validateOrder() {
        ValidateRequest validateRequest = new ValidateRequest();
        validateRequest.setUserId(ServerApi.userId);
        validateRequest.setToken(ServerApi.token);
        validateRequest.setUuid(CommonUtils.getUUID(this));
        validateRequest.setFingerprint((String) SharedPreferencesUtils.get(this, "finger_print", ""));
        if (orderDetails != null && !TextUtils.isEmpty(orderDetails.getOrderNo())) {
            // getCouponCode reads orderDetails without a null check when no coupon was chosen. So
            // this line needs the details to have loaded already.
            validateRequest.setCouponCode(getCouponCode());
            validateRequest.setOrderNo(orderDetails.getOrderNo());
            validateRequest.setPlatform(4);
            validateRequest.setVersion(String.valueOf(10231));
            showLoading(this);
            netHelper.getData(ServerApi.Api.PAY_ORDER_VALIDATE, validateRequest, new JsonCallback(ValidateBean.class) {
                @Override
                public void onSuccess(Object data, Call call, Response resp) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ValidateBean validateBean = (ValidateBean) data;

                    // A null reply counts as a failed check. The server's risk details are shown
                    // when present, otherwise a generic payment error.
                    if (validateBean == null || !"0".equals(validateBean.getRiskLevel())) {
                        String msg = null;
                        if (validateBean != null && !TextUtils.isEmpty(validateBean.getRiskDetails())) {
                            msg = validateBean.getRiskDetails();
                        } else {
                            msg = getResources().getString(R.string.pay_exception);
                        }
                        ToastUtil.showToast(PrepayOrderDetailActivity.this, msg);
                    } else {
                        goToPay();
                    }
                }

                @Override
                public void onErrors(String errorCode, String errorMsg) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ToastUtil.showToast(PrepayOrderDetailActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * Returns "" for no coupon. A picker choice with isUse "0" gives "", and any other picker
     * choice gives its code. Without a picker choice the server's first coupon is used only when
     * its value is not 0 and its code is not empty. Value "15" with code "X" gives "X", while
     * value "0" with code "A1" gives "".
     */
    private String getCouponCode() {
        double couponValue;
        String couponCode = null;
        if (selectedCoupon != null) {
            if ("0".equals(selectedCoupon.getIsUse())) {
                couponCode = "";
            } else {
                couponCode = String.valueOf(selectedCoupon.getCode());
            }
        } else {
            couponValue = 0;
            if (orderDetails.getCoupons() != null && orderDetails.getCoupons().size() > 0) {
                couponValue = NumberUtils.toDouble(orderDetails.getCoupons().get(0).getCouponValue());
                couponCode = orderDetails.getCoupons().get(0).getCouponCode();
            }
            if (Double.compare(couponValue, 0.0) == 0) {
                couponCode = "";
            } else if (TextUtils.isEmpty(couponCode)) {
                couponCode = "";
            }
        }
        return couponCode;
    }

    private void goToPay() {
        Bundle payBundle = new Bundle();
        payBundle.putString("money", String.valueOf(payMoney));
        payBundle.putString("orderNo", orderNo);
        payBundle.putString("tag", "pay_tag_order");//支付标记
        // The order type and status are added only when they are not negative, so the payment
        // screen sees them as missing rather than as a negative value.
        if (orderDetails.getOrderType() >= 0) {
            payBundle.putInt("ordertype", orderDetails.getOrderType());
        }
        if (orderDetails.getOrderStatus() >= 0) {
            payBundle.putInt("orderstatus", orderDetails.getOrderStatus());
        }
        // Recomputed here from the same state validateOrder used, so the coupon paid with matches
        // the one that was validated.
        payBundle.putString("couponCode", getCouponCode());
        openActivity(RechargePayActivity.class, payBundle);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_prepay_order_detail);
        setTitleText(getString(R.string.str_preorder_title));
        setTitleBarColor(getResources().getColor(R.color.white));
        orderNoView = (TextView) findViewById(R.id.tv_preorder_no);
        stateView = (TextView) findViewById(R.id.tv_preorder_state);
        paymentLayout = (LinearLayout) findViewById(R.id.ll_preorder_detail_payment);
        // The payment row stays hidden, and no other code in this class shows it again.
        paymentLayout.setVisibility(View.GONE);
        dispatchCostLayout = (LinearLayout) findViewById(R.id.ll_dispatch_cost);
        refundCostLayout = (LinearLayout) findViewById(R.id.ll_refund_cost);
        couponDetailLayout = (LinearLayout) findViewById(R.id.ll_preorder_detail_coupon);
        timeView = (TextView) findViewById(R.id.tv_preorder_time);
        paymentView = (TextView) findViewById(R.id.tv_preorder_payment);
        insuranceView = (TextView) findViewById(R.id.tv_preorder_common_insurance);
        ensureButton = (Button) findViewById(R.id.btn_preorder_cost_ensure);
        serviceView = (TextView) findViewById(R.id.tv_preorder_service_pay);
        totalView = (TextView) findViewById(R.id.tv_money_total);
        confirmLayout = (LinearLayout) findViewById(R.id.rl_preorder_confirm);
        payNumView = (TextView) findViewById(R.id.tv_preorder_pay_num);
        couponItemLayout = (RelativeLayout) findViewById(R.id.rl_preorder_coupon_item);
        couponLayout = (LinearLayout) findViewById(R.id.ll_preorder_coupon);
        couponNumView = (TextView) findViewById(R.id.tv_preorder_coupon_num);
        noCouponLayout = (LinearLayout) findViewById(R.id.ll_no_preorde_coupon);
        hintPayView = (TextView) findViewById(R.id.tv_preorder_hint_pay);
        introduceCouponView = (TextView) findViewById(R.id.tv_preorder_introduce_coupon);
        insuranceIcon = (ImageView) findViewById(R.id.iv_common_insurance);
        serviceCostIcon = (ImageView) findViewById(R.id.iv_service_cost);
        costByTimeIcon = (ImageView) findViewById(R.id.iv_cost_by_time);
        // Must run after every findViewById above, since it registers listeners on those fields.
        bindClickListeners();
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        // Defaults to -1 when the extra is absent, and getPageParams then leaves page_status out.
        status = getIntent().getIntExtra("status", -1);
        if (!TextUtils.isEmpty(orderNo)) {
            loadDetails();
        }
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected String getPageCid() {
        return "c_3ru1sgcc";
    }

    @Override
    protected HashMap<String, Object> getPageParams() {
        // Produces {"custom": {"page_status": "0"}} for status 0. With a negative status the inner
        // map is empty.
        HashMap<String, Object> custom = new HashMap(2);
        HashMap<String, Object> exts = new HashMap(2);
        if (status >= 0) {
            exts.put("page_status", String.valueOf(status));
        }
        custom.put("custom", exts);
        return custom;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the coupon picker launched in onClick. Any other result code,
        // such as leaving the picker without choosing, keeps the previous coupon and amount.
        if (requestCode == 2
                && resultCode == 1) {
            if (data != null) {
                // Replaces any earlier choice, and getCouponCode prefers it over the server's
                // default from now on.
                selectedCoupon = data.getParcelableExtra("coupon");
                if (selectedCoupon != null) {
                    // isUse "1" applies the chosen coupon's value. isUse "0" means no coupon was
                    // chosen; the full prepay is charged and a coupon count, if given, is shown.
                    // Any other case leaves the screen as it was.
                    if ("1".equals(selectedCoupon.getIsUse())) {
                        couponLayout.setVisibility(View.VISIBLE);
                        noCouponLayout.setVisibility(View.GONE);
                        couponNumView.setText(selectedCoupon.getValue());
                        updatePayAmount(NumberUtils.toDouble(selectedCoupon.getValue()));
                    } else if ("0".equals(selectedCoupon.getIsUse())) {
                        couponLayout.setVisibility(View.GONE);
                        noCouponLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(selectedCoupon.getNumCoupon())) {
                            introduceCouponView.setText(String.format(getResources().getString(R.string.coupon_using), selectedCoupon.getNumCoupon()));
                        } else {
                            introduceCouponView.setText(getResources().getText(R.string.no_use_coupon));
                        }
                        updatePayAmount(0.0);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class's handler runs first, then this switch handles the views of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                showCancelDialog(getString(R.string.str_preorder_cancel_dialog_msg), 0);
                break;
            case R.id.btn_preorder_cost_ensure:
                validateOrder();
                break;
            case R.id.rl_preorder_coupon_item:
                StatisticsReporter.reportModelClick(this, "b_3p6dvnv2", "c_3ru1sgcc");
                Intent couponIntent = new Intent(this, CouponActivity.class);
                // Cleared just before the picker opens, so the restart on return keeps the choice
                // instead of reloading.
                needRefresh = false;
                startActivityForResult(couponIntent, 2);
                break;
            case R.id.iv_common_insurance:
                // These two dialogs show whatever text the price views hold at the moment of the
                // click.
                showExplainDialog("基本保险", "必选，只需承担一定金额以内的车辆损失费，当前收费：", insuranceView.getText().toString(), "", "", false);
                break;
            case R.id.iv_service_cost:
                showExplainDialog("服务费", "单次订单：", serviceView.getText().toString(), "", "", true);
                break;
            case R.id.iv_cost_by_time:
                // The rent dialog reads orderDetails directly, so it stays closed until the
                // details have loaded.
                if (orderDetails != null) {
                    showExplainDialog("车辆租金", "预约时长：", nullToEmpty(orderDetails.getOrderTimeLen()), "预约金额：", getString(R.string.money) + nullToEmpty(orderDetails.getPrepay()), true);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderNo = intent.getStringExtra("orderNo");
        // A new order number drops any coupon chosen for the previous order before the reload.
        selectedCoupon = null;
        if (!TextUtils.isEmpty(orderNo)) {
            loadDetails();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return to this screen other than from the coupon picker, for example coming back
        // from payment, reloads the details and drops the chosen coupon.
        if (needRefresh) {
            if (!TextUtils.isEmpty(orderNo)) {
                selectedCoupon = null;
                loadDetails();
            }
        }
        // Reset after the check, so only the one restart that follows opening the picker is
        // skipped.
        needRefresh = true;
    }
}
