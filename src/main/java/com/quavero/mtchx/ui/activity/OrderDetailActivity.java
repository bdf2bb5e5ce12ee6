/*
 * Shows one rental order's details fetched from the server by order number, and offers the next
 * step for the order's numeric status. initView binds the views and click listeners, then initData
 * reads the intent extras and starts requestOrderDetail. On success, the response is kept in
 * orderDetails and a fixed chain of fill methods writes the status, fees, coupon, payments and car
 * info. That chain also sets the shared fields orderStatus, payAmount, vehNo and vehicleId, which
 * the click handlers read later. Paying goes from the confirm button through a risk validation to
 * the payment screen, carrying payAmount and a coupon code; a coupon picked in CouponActivity
 * recomputes payAmount without reloading.
 */
package com.quavero.mtchx.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garsanex.utils.PrefsCompat;
import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.CancelOrderRequest;
import com.quavero.mtchx.net.result.OrderDetails;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.ExpandableLayout;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.model.request.ValidateRequest;
import com.meituan.smartcar.model.response.CouponBean;
import com.meituan.smartcar.model.response.ValidateBean;
import com.meituan.smartcar.ui.activity.CouponActivity;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity {

    /**
     * Latest order returned by the server; null until the first successful load, so handlers that
     * read it either check for null or are reachable only after a load.
     */
    private OrderDetails orderDetails;

    /**
     * Starts as the intent extra and is overwritten with the server's plate number by
     * showPriceDetails; goToRechargePay forwards whichever value is current.
     */
    private String vehNo;
    /**
     * Read from the intent by readIntentExtras; it keys the detail request and the cancel request,
     * and is null if the extra is absent.
     */
    private String orderNo;
    /**
     * Set from the order by showCarInfo and passed to CarControllerActivity.launch by
     * goToCarControl.
     */
    private int vehicleId;
    /**
     * Amount still to pay after the coupon, written only by calcPayAmount; showPaymentInfo shows
     * it as the debt for status 3 and goToRechargePay sends it as the payment amount.
     */
    private double payAmount;
    /**
     * Copied from the order in updateOrderState and 0 until then; it selects the labels, the
     * bottom button action, the title-bar action and the reported page_status.
     */
    private int orderStatus;//订单状态
    /**
     * Coupon returned by the picker; when set it takes precedence over the server's coupon in
     * getCouponCodeForPay. A reload from the server leaves it as it is.
     */
    private CouponBean selectedCoupon;
    /**
     * Cleared by onCouponClick and restored by onRestart, so exactly one restart is skipped.
     */
    private boolean refreshOnRestart = true;

    /**
     * Injected by ButterKnife.bind in initView from the same resource the other methods read with
     * getString(R.string.money); it is null before binding.
     */
    @BindString(R.string.money)
    String moneyUnit;
    @BindView(R.id.details_order_no)
    TextView detailsOrderNo;//订单编号
    @BindView(R.id.order_state)
    TextView orderState;
    @BindView(R.id.tv_to_right)
    TextView tvMoneyHint;//费用类型
    @BindView(R.id.money_total)
    TextView moneyTotal;//费用总额
    @BindView(R.id.order_pay_type)
    TextView orderPayType;//实付 预付
    @BindView(R.id.order_pay_num)
    TextView orderPayNum;//应付金额
    @BindView(R.id.basic_insurance)
    TextView basicInsurance;//基本保险

    @BindView(R.id.ll_fee)
    LinearLayout llFee;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;//车辆名称
    @BindView(R.id.tv_car_no)
    TextView tvCarNo;//车牌号
    @BindView(R.id.vh_no)
    LinearLayout vh_no;
    @BindView(R.id.tv_speed_type)
    TextView tvSpeedType;//车速模式
    @BindView(R.id.tv_seat_num)
    TextView tv_seat_num;//座位数量
    @BindView(R.id.tv_killometer)
    TextView tv_killometer;//公里数
    @BindView(R.id.tv_bettery)
    TextView tv_bettery;//电量
    @BindView(R.id.tv_text)
    TextView tv_text;//剩余电量 剩余油量
    @BindView(R.id.order_logo_details)
    ImageView orderLogoDetails;
    @BindView(R.id.rent_car_money)
    TextView rentCarMoney;//车辆租金
    @BindView(R.id.tv_service_fee)
    TextView tvServiceFee;//服务费
    @BindView(R.id.fee_sale)
    TextView fee_sale;//优惠明细
    @BindView(R.id.ll_payment)
    LinearLayout llPayment;
    @BindView(R.id.order_payment)
    TextView orderPayment;//已支付
    @BindView(R.id.order_debt)
    TextView orderDebt;//欠款
    @BindView(R.id.order_scroll)
    ScrollView orderScroll;//详情内容
    @BindView(R.id.rl_confirm)
    LinearLayout rlConfirm;
    @BindView(R.id.btn_confirm_use)
    Button btnConfirmUse;//底部确认按钮
    @BindView(R.id.ll_debt)
    LinearLayout llDebt;//补缴费用布局
    @BindView(R.id.ll_order_pay)
    LinearLayout llOrderPay;//待支付和补缴费布局
    @BindView(R.id.btn_show_fee)
    RelativeLayout btnShowFee;
    /**
     * updateOrderState only ever makes this visible (statuses 3 to 6); its starting visibility
     * comes from the layout.
     */
    @BindView(R.id.expand_fee)
    ExpandableLayout expand_fee;

    //问号图标
    @BindView(R.id.iv_question_car_rental)
    ImageView mIvQuestionCarRental;
    @BindView(R.id.iv_question_service_fee)
    ImageView mIvQuestionServiceFee;
    @BindView(R.id.iv_question_base_insurance)
    ImageView mIvQuestionBaseInsurance;

    //优惠券布局
    @BindView(R.id.ll_order_coupon)
    LinearLayout mLlOrderCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.ll_num_coupon)
    LinearLayout mLLNumCoupon;
    @BindView(R.id.tv_coupon_num)
    TextView mTvCouponNum;
    @BindView(R.id.tv_introduce_coupon)
    TextView mTvInTroCoupon;
    @BindView(R.id.tv_coupon_pay)
    TextView mTvCouponPay;

    //增加费用布局
    @BindView(R.id.added_fee_layout)
    RelativeLayout addedFeeLayout;
    @BindView(R.id.hint_added_fee)
    TextView addFeeHintTv;
    @BindView(R.id.tv_added_fee)
    TextView addFeeTv;
    @BindView(R.id.iv_question_added)
    ImageView addFeeQuestionImg;

    /**
     * showCarInfo hides this row when the battery or fuel text contains 未知; nothing in this class
     * shows it again, so it stays hidden for later loads.
     */
    @BindView(R.id.rl_electric)
    RelativeLayout rl_electric;
    /**
     * Hidden by showCarInfo when the mileage text contains 未知 or a dash, and never shown again by
     * this class.
     */
    @BindView(R.id.rl_mile)
    RelativeLayout rl_mile;
    /**
     * Coupon row that opens the picker through onCouponClick; updateOrderState makes it visible
     * only for statuses 0 and 3, and showPaymentInfo enables or disables it.
     */
    @BindView(R.id.rl_coupon)
    RelativeLayout mRlCoupon;


    /*
     * <h3>统一获取实付或预付</h3>
     * */
    private String getPayLabel() {
        // Statuses 0 to 2 get the prepaid label and every other status the actual-paid label; for
        // example orderStatus 2 yields 预付 and 6 yields 实付.
        String text;
        switch (orderStatus) {
            case 0:
            case 1:
            case 2:
                text = "预付";
                break;
            default:
                text = "实付";
                break;
        }
        return text;
    }

    /*
     * <h3>读取前一个界面传过来的数据</h3>
     * */
    private void readIntentExtras() {
        // getIntent() returns the launching intent, or the one stored by onNewIntent when a new
        // order number arrived; either extra may be null.
        orderNo = getIntent().getStringExtra("orderNo");
        vehNo = getIntent().getStringExtra("vehNo");
        requestOrderDetail();
    }

    /**
     * 确认按钮
     */
    private void onConfirmUseClick() {
        // Reports an analytics event carrying the current status as a string, before any
        // branching.
        CommonUtils.UmengMap(this, "findVeh_useVeh_vehManage_return_confirm_payment", "mOrderStatus", "" + orderStatus);
        // Statuses 0 and 3 go through payment validation, 1 and 2 open car control, 5 opens the
        // traffic violation screen, and 4, 6 and 7 do nothing; updateActionButtons hides the
        // button for those three.
        switch (orderStatus) {
            case 0:
            case 3:
                validatePayment();
                break;
            case 1:
                goToCarControl();
                break;
            case 2:
                goToCarControl();
                StatisticsReporter.reportModelClick(this, "b_wz55ebhn", "c_3ru1sgcc");
                break;
            case 5:
                //有罚款的话处理违章
                openActivity(TrafficViolationActivity.class);
                break;
        }
    }

    /**
     * 按值跳转到行程路线界面
     *
     * @param value 统计事件id，为空时不上报
     */
    private void goToTripRoute(String value) {
        // The route screen needs the order number from a loaded order, so nothing happens before
        // the first successful load.
        if (orderDetails == null || orderDetails.getOrderNo() == null) {
            return;
        }

        // Callers pass an empty id for statuses that have no event of their own, which skips only
        // this report.
        if (!TextUtils.isEmpty(value)) {
            StatisticsReporter.reportModelClick(this, value, "c_3ru1sgcc");
        }

        CommonUtils.UmengMap(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share", "tag", "orderDetails");
        Bundle bundle = new Bundle();
        // The key here is OrderNo with a capital O, unlike the orderNo extra this activity itself
        // reads.
        bundle.putString("OrderNo", orderDetails.getOrderNo());
        openActivityWithExtras(RouteDetailActivity.class, bundle);
    }

    /**
     * 车辆租金说明对话框
     */

    private void showRentalFeeDialog() {
        if (orderDetails == null) {
            return;
        }

        // For statuses 0 to 2 the dialog lists the time and fuel fees; later statuses put the
        // usage duration and mileage in front of each label. The trailing newline on the first
        // value keeps the second label's own first line on a new line.
        switch (orderStatus) {
            case 0:
            case 1:
            case 2:
                showQuestionDialog(
                        "车辆租金",
                        "时长费（" + getPayLabel() + "）：",
                        FormatUtils.formatPrice(orderDetails.getTimeMoney()),
                        "油费（" + getPayLabel() + "）：",
                        FormatUtils.formatPrice(orderDetails.getEnergyCost()),
                        true);
                break;
            default:
                showQuestionDialog(
                        "车辆租金",
                        "用车时长：" + orderDetails.getOrderTimeLen() + "\n时长费（" + getPayLabel() + "）：",
                        FormatUtils.formatPrice(orderDetails.getTimeMoney()) + "\n",
                        "用车里程：" + orderDetails.getOrderMileage() + "\n油费（" + getPayLabel() + "）：",
                        FormatUtils.formatPrice(orderDetails.getEnergyCost()),
                        true);
                break;
        }
    }

    /**
     * 说明对话框，金额部分标红显示
     *
     * @param leftTitle    对话框标题
     * @param leftContent  第一行文字
     * @param leftValue    第一行金额
     * @param rightTitle   第二行文字
     * @param rightContent 第二行金额，为空时不显示第二行
     * @param center       是否居中
     */
    private void showQuestionDialog(String leftTitle, String leftContent, String leftValue, String rightTitle, String rightContent, boolean center) {
        // Inflated without a parent because the dialog window becomes its container.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // The content view is set after show(), replacing the layout AlertDialog would otherwise
        // display.
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null)
            window.setContentView(dialogView);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        TextView left = (TextView) dialogView.findViewById(R.id.tv_dialog_message1);//显示左边的钱
        TextView right = (TextView) dialogView.findViewById(R.id.tv_dialog_message2);//显示右边的钱
        LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_content);
        //点击确定按钮
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        tvTitle.setText(leftTitle);

        // Only the value part is red: with a 5-character label and a 6-character value the span
        // covers characters 5 to 11. An empty value gives a zero-length span, so nothing is red.
        SpannableStringBuilder builder = new SpannableStringBuilder(leftContent + leftValue);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        builder.setSpan(redSpan, leftContent.length(), leftContent.length() + leftValue.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        left.setText(builder);
        left.setGravity(Gravity.CENTER_HORIZONTAL);
        right.setGravity(Gravity.CENTER_HORIZONTAL);
        // Whether the second line shows depends on rightTitle alone; every caller that passes an
        // empty rightTitle also passes an empty rightContent.
        if (!TextUtils.isEmpty(rightTitle)) {

            SpannableStringBuilder rightBuilder = new SpannableStringBuilder(rightTitle + rightContent);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpanRight = new ForegroundColorSpan(getResources().getColor(R.color.red));
            rightBuilder.setSpan(redSpanRight, rightTitle.length(), rightTitle.length() + rightContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            right.setText(rightBuilder);
        } else {
            right.setVisibility(View.GONE);
        }

        // center only changes the gravity of the container holding both lines; each line is
        // already centred horizontally above.
        if (center) {
            content.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            content.setGravity(Gravity.CENTER_VERTICAL);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        // The loading indicator stays up until a callback dismisses it, and both callbacks return
        // early without dismissing it when the activity is closing.
        showLoading(this);

        // The request carries the logged-in user id and token from ServerApi plus the order
        // number.
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.userId, ServerApi.token, orderNo);

        httpHelper.getData(ServerApi.Api.GET_ORDER_DETAILS, request, new JsonCallback<OrderDetails>(OrderDetails.class) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(OrderDetails orderDetails, Call call, Response response) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                // An empty response dismisses the loader but leaves every view and field as it
                // was.
                if (orderDetails == null) {
                    return;
                }

                try {
                    // Stored before the fill methods run because updateOrderState reads the field
                    // rather than its argument.
                    OrderDetailActivity.this.orderDetails = orderDetails;

                    detailsOrderNo.setText(orderDetails.getOrderNo() != null ? orderDetails.getOrderNo() : "");//显示订单的编号
                    // Order matters: updateOrderState sets orderStatus first, and showPriceDetails
                    // computes payAmount for status 3 before showPaymentInfo displays it as the
                    // debt.
                    updateOrderState();
                    basicInsurance.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getInsurance()));//基本保险的费用
                    //优惠券的显示
                    showCouponState(orderDetails.getCouponValue());
                    //费用详情
                    showPriceDetails(orderDetails);
                    //已支付和欠款的
                    showPaymentInfo(orderDetails);
                    showCarInfo(orderDetails);

                } catch (Resources.NotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // The message from the server is shown as is; the previous content stays on
                // screen.
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                ToastUtil.showToast(OrderDetailActivity.this, msg);
            }
        });
    }

    private void updateOrderState() {
        // Must be assigned before updateActionButtons, which switches on the field.
        orderStatus = orderDetails.getStatus();
        updateActionButtons();

        // Status codes outside 0 to 7 leave the state text, hint and coupon row unchanged.
        switch (orderStatus) {
            case 0:
                orderState.setText(R.string.status_nopay);//去支付
                orderState.setTextColor(getResources().getColor(R.color.status_red));
                // Statuses 0 to 2 label the total as an anticipated fee, and 3 to 7 as the final
                // total.
                tvMoneyHint.setText(getString(R.string.anticipated_fee));
                mRlCoupon.setVisibility(View.VISIBLE);
                break;
            case 1:
                orderState.setText(R.string.status_order);//等待用车
                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                tvMoneyHint.setText(getString(R.string.anticipated_fee));
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 2:
                orderState.setText(R.string.status_use);//用车中
                orderState.setTextColor(getResources().getColor(R.color.status_green));
                tvMoneyHint.setText(getString(R.string.anticipated_fee));
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 3:
                orderState.setText(R.string.status_debt);//需要补缴重付
                orderState.setTextColor(getResources().getColor(R.color.status_red));
                tvMoneyHint.setText(getString(R.string.fee_total));
                expand_fee.setVisibility(View.VISIBLE);
                mRlCoupon.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderState.setText(R.string.status_search);
                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                expand_fee.setVisibility(View.VISIBLE);
                tvMoneyHint.setText(getString(R.string.fee_total));
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 5:
                orderState.setText(R.string.status_dealwith);//处理违章
                orderState.setTextColor(getResources().getColor(R.color.status_red));
                expand_fee.setVisibility(View.VISIBLE);
                tvMoneyHint.setText(getString(R.string.fee_total));
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 6:
                orderState.setText(R.string.status_finish);//已完成
                orderState.setTextColor(getResources().getColor(R.color.other_text));
                tvMoneyHint.setText(getString(R.string.fee_total));
                expand_fee.setVisibility(View.VISIBLE);
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 7:
                orderState.setText(R.string.status_cancel);//已取消
                orderState.setTextColor(getResources().getColor(R.color.other_text));
                tvMoneyHint.setText(getString(R.string.fee_total));
                mRlCoupon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新按钮状态显示
     */
    private void updateActionButtons() {
        // Sets the bottom confirm bar and the title-bar actions per status; ivRight and tvRight
        // are not declared in this class and come from the superclass. A status with no case
        // leaves them as they were.
        switch (orderStatus) {
            case 0:
                orderPayType.setText(R.string.str_total);//订单总金额 预付
                btnConfirmUse.setText(R.string.str_pay_submit);//待支付按钮
                rlConfirm.setVisibility(View.VISIBLE);

                llOrderPay.setVisibility(View.VISIBLE);//预付总额显示
                // Only status 0 sets up the delete icon; its click reaches onClick as iv_right,
                // which opens the cancel dialog.
                ivRight.setImageResource(R.mipmap.ic_delete);
                ivRight.setVisibility(View.VISIBLE);//右侧删除图标显示
                break;
            case 1://等待用车
                llOrderPay.setVisibility(View.GONE);
                btnConfirmUse.setText(R.string.controal_car);//开锁上车
                rlConfirm.setVisibility(View.VISIBLE);
                // For status 1 the right title text leads, through onClick, to MalfunctionActivity
                // rather than the trip route.
                tvRight.setTextColor(getResources().getColor(R.color.master_color));
                tvRight.setText(getResources().getString(R.string.order_detail_title));
                tvRight.setVisibility(View.VISIBLE);
                mRlCoupon.setVisibility(View.GONE);
                break;
            case 2:
                tvRight.setVisibility(View.GONE);
                btnConfirmUse.setText(R.string.str_use);
                rlConfirm.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderPayType.setText(R.string.wait_pay);//待支付 补缴费用
                btnConfirmUse.setText(R.string.str_pay_submit);
                rlConfirm.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                llOrderPay.setVisibility(View.VISIBLE);

                // Called after tvRight is hidden, so whether the right text shows again depends on
                // setRightTextColor; a tv_right click in these statuses opens the trip route.
                setRightTextColor(getResources().getString(R.string.look_distance), R.color.master_color);
                break;
            case 4:
                rlConfirm.setVisibility(View.GONE);//不显示下方确认条
                tvRight.setVisibility(View.GONE);
                setRightTextColor(getResources().getString(R.string.look_distance), R.color.master_color);
                break;
            case 5:
                btnConfirmUse.setText(R.string.str_violation);
                rlConfirm.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                setRightTextColor(getResources().getString(R.string.look_distance), R.color.master_color);
                break;
            case 6:
                rlConfirm.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                setRightTextColor(getResources().getString(R.string.look_distance), R.color.master_color);
                break;
            case 7:
                rlConfirm.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
        }

    }


    /*
     * <h3>费用详情</h3>
     * */
    @SuppressLint("SetTextI18n")
    private void showPriceDetails(OrderDetails orderDetails) {
        // Statuses 0 to 6 show needPay as the total; status 7 leaves moneyTotal as the layout or
        // an earlier load left it.
        switch (orderDetails.getStatus()) {
            case 0://待支付
            case 1://等待用车
            case 2://用车中
                moneyTotal.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//费用总额
                break;
            case 3://需要补缴重付
                mLlOrderCoupon.setVisibility(View.GONE);
                moneyTotal.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//费用总额
                // Status 3 computes payAmount here from the server's coupon; showPaymentInfo,
                // called after this, shows it as the debt.
                calcPayAmount(orderDetails.getCouponValue());
                break;
            case 4:
            case 5://处理违章
                mLlOrderCoupon.setVisibility(View.VISIBLE);
                moneyTotal.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//费用总额
                break;
            case 6://已完成
                mLlOrderCoupon.setVisibility(View.VISIBLE);
                moneyTotal.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//费用总额
                break;
            default:
                break;
        }
        //保存车牌号
        vehNo = orderDetails.getVehNo();

        //车辆租金计算
        double tempRentCarMoney = FormatUtils.parseDoubleSafe(orderDetails.getTimeMoney()) + FormatUtils.parseDoubleSafe(orderDetails.getEnergyCost());
        rentCarMoney.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(tempRentCarMoney + ""));
        tvServiceFee.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getServiceMoney()));

        //增加的费用隐藏和显示的时候
        showAddedFee(orderDetails);
    }

    /*
     * <h3>增加的费用显示</h3>
     * */
    private void showAddedFee(OrderDetails orderDetails) {
        // The added-fee row is shown only for a positive amount; zero, negative or text that
        // parseDoubleSafe treats as zero hides it.
        double added = FormatUtils.parseDoubleSafe(orderDetails.getAddedPay());

        if (added > 0) {
            addedFeeLayout.setVisibility(View.VISIBLE);
            addFeeHintTv.setText(orderDetails.getAddedTitle());
            // The question icon gets its listener only here, so it reacts only after an order with
            // an added fee has loaded, and onClick can then read orderDetails safely.
            addFeeQuestionImg.setOnClickListener(this);
            // The double is appended unformatted, so 12.5 shows as 12.5 after the currency text;
            // the added-fee dialog reuses this exact text.
            addFeeTv.setText(getResources().getString(R.string.money) + added);
        } else {
            addedFeeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券的显示部分
     *
     * @param couponStatus 优惠券金额
     */
    private void showCouponState(String couponStatus) {
        // A zero or negative server coupon value shows the no-coupon hint; a positive one shows
        // the value string exactly as the server sent it.
        if (FormatUtils.parseDoubleSafe(couponStatus) <= 0) {
            mLlCoupon.setVisibility(View.GONE);
            mLLNumCoupon.setVisibility(View.VISIBLE);
            mTvInTroCoupon.setText(getResources().getText(R.string.no_use_coupon));
        } else {
            mLlCoupon.setVisibility(View.VISIBLE);
            mLLNumCoupon.setVisibility(View.GONE);
            mTvCouponNum.setText(couponStatus);
        }
    }

    /*
     * <h3>已支付与欠款</h3>
     * */
    @SuppressLint("SetTextI18n")
    private void showPaymentInfo(OrderDetails orderDetails) {
        // Fills the paid and debt amounts per status and enables the coupon row only while the
        // order can still change (statuses 0 to 3).
        switch (orderDetails.getStatus()) {
            case 0:// 待支付
                orderPayment.setText(getResources().getString(R.string.money_no));
                orderDebt.setText(getResources().getString(R.string.money_no));
                mRlCoupon.setEnabled(true);
                // Computes payAmount and the payable amount for status 0; the confirm button later
                // sends this amount to payment.
                calcPayAmount(orderDetails.getCouponValue());//应付金额，去支付时带到支付页
                break;
            case 1:
                // For status 1, order type 0 always shows nothing paid; other types show needPay
                // as paid once a plate number is assigned, and nothing while it is empty.
                if (orderDetails.getOrderType() == 0) {
                    orderPayment.setText(getResources().getString(R.string.money_no));//实际付款
                    orderDebt.setText(getResources().getString(R.string.money_no));//欠款
                } else {
                    if (TextUtils.isEmpty(orderDetails.getVehNo())) {
                        orderPayment.setText(getResources().getString(R.string.money_no));//实际付款
                        orderDebt.setText(getResources().getString(R.string.money_no));//欠款
                    } else {
                        orderPayment.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//实际付款
                        orderDebt.setText(getResources().getString(R.string.money_no));//欠款
                    }
                }
                mRlCoupon.setEnabled(true);
                break;
            case 2:
                mRlCoupon.setEnabled(true);
                orderPayment.setText(getResources().getString(R.string.money_no));//实际付款
                orderDebt.setText(getResources().getString(R.string.money_no));//欠款
                // Rewrites the total for status 2 with the same needPay value showPriceDetails
                // already set.
                moneyTotal.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(orderDetails.getNeedPay()));//费用总额
                break;
            case 3://需要补缴
                mRlCoupon.setEnabled(true);
                orderPayment.setText(getResources().getString(R.string.money_no));
                // Relies on payAmount computed by showPriceDetails earlier in the same load; for
                // example needPay 30.50 with a 10 coupon shows 20.5 formatted.
                orderDebt.setText(getResources().getString(R.string.money) + FormatUtils.formatDecimal(payAmount + ""));
                break;
            case 4:
            case 5://处理违章
            case 6:// 已完成
                mRlCoupon.setEnabled(false);
                orderDebt.setText(getResources().getString(R.string.money_no));//欠款

                // Without a coupon the paid amount is needPay; with one, the coupon is shown with
                // a prefix and paid is needPay minus coupon.
                if (FormatUtils.parseDoubleSafe(orderDetails.getCouponValue()) <= 0) {//没有使用优惠券
                    orderPayment.setText(FormatUtils.formatPrice(orderDetails.getNeedPay()));//实际付款
                    mTvCouponPay.setText(FormatUtils.formatPrice(orderDetails.getCouponValue()));//优惠券金额
                } else {
                    mTvCouponPay.setText(getResources().getString(R.string.str_line) + FormatUtils.formatPrice(orderDetails.getCouponValue()));
                    // BigDecimal on the original strings keeps the subtraction exact, for example
                    // "50.00" minus "20" is 30.00; text it cannot parse throws
                    // NumberFormatException, which requestOrderDetail catches, so showCarInfo is
                    // skipped for that load.
                    BigDecimal bigDecimal1 = new BigDecimal(orderDetails.getNeedPay());
                    BigDecimal bigDecimal2 = new BigDecimal(orderDetails.getCouponValue());
                    double m = bigDecimal1.subtract(bigDecimal2).doubleValue();
                    // A coupon worth at least the total shows the no-amount text instead of zero
                    // or a negative value.
                    if (m <= 0) {
                        orderPayment.setText(getResources().getString(R.string.money_no));//实际付款
                    } else {
                        orderPayment.setText(FormatUtils.formatPrice(bigDecimal1.subtract(bigDecimal2).toString()));//实际付款
                    }
                }
                break;
            case 7://已取消
                mRlCoupon.setEnabled(false);
                orderPayment.setText(getResources().getString(R.string.money_no));//实际付款
                orderDebt.setText(getResources().getString(R.string.money_no));//欠款
                break;
        }
    }

    /*
     * <h3>第一行 车辆信息</h3>
     * */
    @SuppressLint("SetTextI18n")
    private void showCarInfo(OrderDetails orderDetails) {
        // The plate row is shown only when the order has a plate number.
        if (!TextUtils.isEmpty(orderDetails.getVehNo())) {
            tvCarNo.setText(orderDetails.getVehNo());
            vh_no.setVisibility(View.VISIBLE);
        } else {
            vh_no.setVisibility(View.GONE);
        }

        tvCarType.setText(orderDetails.getVehicleBrand() + orderDetails.getVehicleSubType() + " " + orderDetails.getVehicleTypeName() + orderDetails.getVehicleType());

        //设置公里数
        tv_killometer.setText((orderDetails.getMileage() != null) ? orderDetails.getMileage() + "公里" : "未知");//公里数
        // A mileage text containing 未知 or a dash hides the whole row.
        if (!TextUtils.isEmpty(orderDetails.getMileage())) {
            if (orderDetails.getMileage().contains("未知") || orderDetails.getMileage().contains("-")) {
                rl_mile.setVisibility(View.GONE);
            }
        }
        //电量
        tv_bettery.setText((orderDetails.getElectric() != null) ? orderDetails.getElectric() : "未知");//电量
        // isElectric equal to 1 labels the value as remaining battery; any other value labels it
        // as remaining fuel.
        tv_text.setText((orderDetails.getIsElectric() == 1) ? "剩余电量" : "剩余油量");
        if (!TextUtils.isEmpty(orderDetails.getElectric())) {
            if (orderDetails.getElectric().contains("未知")) {
                rl_electric.setVisibility(View.GONE);
            }
        }

        tv_seat_num.setText((orderDetails.getSeatNum() != null) ? orderDetails.getSeatNum() + "座" : "");
        tvSpeedType.setText((orderDetails.getSpeedMode() != null) ? orderDetails.getSpeedMode() : "");

        ImageLoader.loadImage(orderLogoDetails, orderDetails.getVehPic());

        // Kept for goToCarControl, which needs the published vehicle id rather than the plate
        // number.
        vehicleId = orderDetails.getPublishVehicleId();
    }

    /**
     * 计算扣除优惠券后的应付金额
     */
    @SuppressLint("SetTextI18n")
    private void calcPayAmount(String couponValue) {
        // payAmount = needPay − coupon, floored at 0. For example, 30.50 − 10 = 20.50, and 30.50 −
        // 40 gives 0. A coupon value that cannot be parsed counts as no coupon, as everywhere on
        // this screen. If needPay cannot be parsed, payAmount and the shown amount stay unchanged.
        try {
            BigDecimal needPayDecimal = new BigDecimal(orderDetails.getNeedPay());
            BigDecimal couponValueDecimal = BigDecimal.valueOf(FormatUtils.parseDoubleSafe(couponValue));
            // Exactly the string "0" skips the subtraction and charges full needPay;
            // onActivityResult passes "0" when the user chooses no coupon.
            if ("0".equals(couponValue)) {
                payAmount = needPayDecimal.doubleValue();
            } else {
                if (needPayDecimal.subtract(couponValueDecimal).doubleValue() <= 0) {
                    payAmount = 0;
                } else {
                    payAmount = needPayDecimal.subtract(couponValueDecimal).doubleValue();
                }
            }

            // Only the payable amount view is updated; the debt text set by showPaymentInfo is
            // not.
            orderPayNum.setText(moneyUnit + FormatUtils.formatDecimal(String.valueOf(payAmount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳到支付界面
     */
    private void goToRechargePay() {
        Bundle bundle = new Bundle();
        // String.valueOf of the double, so 20.5 is sent as "20.5" and 0 as "0.0".
        bundle.putString("money", String.valueOf(payAmount));
        bundle.putString("orderNo", orderDetails.getOrderNo());
        bundle.putString("tag", "pay_tag_order");
        bundle.putString("vehNo", vehNo);
        // Recomputed here instead of reusing the value sent in the validation request; both calls
        // return the same code while the fields are unchanged.
        bundle.putString("couponCode", getCouponCodeForPay());
        openActivityWithExtras(RechargePayActivity.class, bundle);
    }

    /**
     * <h3>支付使用的优惠券，没有或者优惠券没有值返回空字符串，有返回优惠券code</h3>
     *
     * @return 优惠券code字符串
     */
    private String getCouponCodeForPay() {
        // The picked coupon decides when present: isUse "0" means the user chose none and yields
        // an empty code, and any other value, including null, sends its code. Without a pick, the
        // server's coupon code is used when its value parses as non-zero.
        String couponCode = "";

        if (null != selectedCoupon) {

            if (!"0".equals(selectedCoupon.getIsUse())) {
                couponCode = String.valueOf(selectedCoupon.getCode());
            }

        } else {
            if (!(FormatUtils.parseDoubleSafe(orderDetails.getCouponValue()) == 0)) {
                couponCode = orderDetails.getCouponCode();
            }
        }
        return couponCode;
    }

    /**
     * 验证支付
     */
    private void validatePayment() {
        ValidateRequest request = new ValidateRequest();
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);
        // The request carries the user id and token, a device UUID, the stored fingerprint or an
        // empty string, the coupon code and constant version and platform values.
        request.setUuid(CommonUtils.getUUID(this));
        request.setFingerprint((String) SharedPreferencesUtils.get(this, "finger_print", ""));
        request.setCouponCode(getCouponCodeForPay());
        request.setVersion(String.valueOf(10220));

        // Before the first load the order number is left unset on the request.
        if (orderDetails != null) {
            request.setOrderNo(orderDetails.getOrderNo());
        }

        //平台类型
        request.setPlatform(4);

        showLoading(this);

        httpHelper.getData(ServerApi.Api.PAY_ORDER_VALIDATE, request, new JsonCallback<ValidateBean>(ValidateBean.class) {
            @Override
            public void onSuccess(ValidateBean validateBean, Call call, Response response) {

                if (isFinishing() || isDestroyed()) return;

                dismissLoading();
                // Only risk level "0" continues to payment; any other level or an empty response
                // shows the server's risk details, or the generic payment error when they are
                // empty.
                if (validateBean != null && "0".equals(validateBean.getRiskLevel())) {
                    goToRechargePay();

                } else {
                    ToastUtil.showToast(OrderDetailActivity.this, validateBean != null && !TextUtils.isEmpty(validateBean.getRiskDetails()) ? validateBean.getRiskDetails() : getResources().getString(R.string.pay_exception));
                }
            }

            @Override
            public void onErrors(String code, String msg) {

                if (isFinishing() || isDestroyed()) return;

                dismissLoading();
                ToastUtil.showToast(OrderDetailActivity.this, msg);
            }
        });

    }

    /**
     * 取消订单对话框
     */
    private void showCancelDialog() {
        // Only the OK button cancels; the cancel button simply dismisses.
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        // 提示信息
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) dialogView.findViewById(R.id.dialog_ok);
        btnOk.setBackgroundResource(R.color.assist_color);
        tvMessage.setText("您确定要取消订单吗？");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.UmengMap(OrderDetailActivity.this, "order_cancle", "tag", "orderdetails");
                // Cancellation is asynchronous; the dialog closes at once and the result arrives
                // in cancelOrder's callbacks.
                cancelOrder();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        showLoading(this);
        CancelOrderRequest request;
        // Order type 6 sends cancel type "2" with the order number in one constructor slot; other
        // types send "1" with it in the other slot, the unused slot being empty.
        if (orderDetails.getOrderType() == 6) {
            request = new CancelOrderRequest(ServerApi.userId, ServerApi.token, "2", orderNo, "", ServerApi.cityId);
        } else {
            request = new CancelOrderRequest(ServerApi.userId, ServerApi.token, "1", "", orderNo, ServerApi.cityId);
        }
        httpHelper.getData(ServerApi.Api.CANCEL_CALL_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                // A successful cancel closes the screen instead of reloading it.
                finish();
            }

            @Override
            public void onErrors(String code, String msg) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                ToastUtil.showToast(OrderDetailActivity.this, msg);
            }
        });
    }

    /**
     * 控车点击
     */
    private void goToCarControl() {
        // Passes the vehicle id saved by showCarInfo together with the order's number, type,
        // status and come-take flag.
        if (orderDetails != null) {
            CarControllerActivity.launch(this, vehicleId, orderDetails.getOrderNo(), orderDetails.getOrderType(), orderDetails.getStatus(), orderDetails.getIsComeTakeCar());
        }
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, and binding must precede
        // bindClickListeners, since the bound fields are null until then.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        setTitleText(getString(R.string.str_order_details));
        setTitleBarColor(getResources().getColor(R.color.white));//订单详情页面标题部分背景设置为白色

        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // The activity itself is the listener, so every click arrives in onClick; the added-fee
        // icon is wired later in showAddedFee.
        btnConfirmUse.setOnClickListener(this);

        //车辆租金
        mIvQuestionCarRental.setOnClickListener(this);
        mIvQuestionServiceFee.setOnClickListener(this);
        mIvQuestionBaseInsurance.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts the first detail load once the views exist.
        readIntentExtras();
    }

    @Override
    protected Activity getPageActivity() {
        return this;
    }

    @Override
    protected String getPageCid() {
        // Same page id this class passes to every model click report.
        return "c_3ru1sgcc";
    }

    @Override
    protected HashMap<String, Object> getPageParams() {
        // Builds {"custom": {"page_status": "3"}} for status 3; before the first load orderStatus
        // is 0, so "0" is reported.
        HashMap map = new HashMap<String, Object>();
        HashMap customMap = new HashMap<String, Object>();
        customMap.put("page_status", String.valueOf(orderStatus));
        map.put("custom", customMap);
        return map;
    }

    /**
     * 选择优惠券后返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the one used in onCouponClick; result code 1 is the picker's own
        // value, not RESULT_OK, which is -1.
        if (requestCode == 2 && resultCode == 1) {

            if (null != data) {
                // Stored even when isUse is neither "0" nor "1"; then the display and payAmount
                // stay unchanged, but getCouponCodeForPay still sends this coupon's code.
                selectedCoupon = data.getParcelableExtra("coupon");

                if (null != selectedCoupon) {

                    // A coupon in use shows its value and deducts it; isUse "0" shows how many
                    // coupons are available and restores the full price.
                    if ("1".equals(selectedCoupon.getIsUse())) {
                        mLlCoupon.setVisibility(View.VISIBLE);
                        mLLNumCoupon.setVisibility(View.GONE);
                        mTvCouponNum.setText(selectedCoupon.getValue());
                        calcPayAmount(selectedCoupon.getValue());

                    } else if ("0".equals(selectedCoupon.getIsUse())) {
                        mLlCoupon.setVisibility(View.GONE);
                        mLLNumCoupon.setVisibility(View.VISIBLE);
                        mTvInTroCoupon.setText(String.format(getResources().getString(R.string.coupon_using), selectedCoupon.getNumCoupon()));
                        calcPayAmount("0");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; this switch adds the screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm_use://底部按钮的事件处理
                onConfirmUseClick();
                break;

            case R.id.iv_question_car_rental://车辆租金描述
                showRentalFeeDialog();
                break;
            case R.id.iv_question_service_fee://服务费描述
                // Shows the fee text currently on screen rather than re-reading the order.
                showQuestionDialog(
                        "服务费",
                        "单次订单：",
                        tvServiceFee.getText().toString(), "", "", true);
                break;
            case R.id.iv_question_base_insurance://基本保险的描述
                showQuestionDialog(
                        "基本保险",
                        "必选，只需承担一定金额以内的车辆损失费，当前收费：", basicInsurance.getText().toString(), "", "", false);
                break;
            case R.id.iv_question_added:
                // Reachable only after showAddedFee attached the listener, so orderDetails is set
                // here.
                showQuestionDialog(orderDetails.getAddedTitle(),
                        orderDetails.getAddedMessage(),
                        addFeeTv.getText().toString(), "", "",
                        false);
                break;
            case R.id.iv_right://取消订单
                // cancelOrder reads the order type, so the details must have loaded.
                if (!TextUtils.isEmpty(orderNo) && orderDetails != null) {
                    showCancelDialog();
                }
                break;
            case R.id.tv_right:
                //1全流程友盟统计 2.行程路线
                if (orderStatus == 1) {
                    StatisticsReporter.reportModelClick(this, "b_ukgkc6m6", "c_3ru1sgcc");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("VEHNO_IN_ORDER", orderDetails.getVehNo());
                    PrefsCompat.commitEditor(editor);
                    openActivity(MalfunctionActivity.class);
                } else {
                    //2.行程路线
                    if (orderStatus == 3) {
                        goToTripRoute("b_66n99uqo");
                    } else if (orderStatus == 5) {
                        goToTripRoute("b_mp2x6bg0");
                    } else if (orderStatus == 4) {
                        goToTripRoute("b_05ghi4rp");
                    } else if (orderStatus == 6) {
                        goToTripRoute("b_x3hp1tm3");
                    } else {
                        goToTripRoute("");
                    }
                }
                break;
            case R.id.iv_question_no_deposit://免押金
                // Fixed explanations pass an empty value, so no text is red and the second line is
                // hidden.
                showQuestionDialog(
                        "免押金",
                        "用户可使用保证金来抵扣每次的租车押金。保证金一直有效，在最后一次租车完成15天后，用户可以直接通过APP申请退回保证金，申请后15个工作日内，保证金原路退回至用户。",
                        "", "", "", false);
                break;
            case R.id.iv_question_send_car://送车上门
                showQuestionDialog(
                        "送车上门",
                        "指定范围内，可有偿送车上门，超出范围，不提供该服务",
                        "", "", "", false);
                break;
            case R.id.iv_question_take_car://上门取车
                showQuestionDialog(
                        "上门取车",
                        "指定范围内，可有偿上门取车，超出范围，不提供该服务",
                        "", "", "", false);
                break;
        }
    }

    /**
     * 优惠券点击，跳转选择优惠券
     *
     * @param view
     */
    @OnClick
    public void onCouponClick(View view) {
        // Reports the click, then opens the picker for a result with request code 2, which
        // onActivityResult checks.
        switch (view.getId()) {
            case R.id.rl_coupon:
                StatisticsReporter.reportModelClick(this, "b_3p6dvnv2", "c_3ru1sgcc");
                Intent intent = new Intent(this, CouponActivity.class);
                // This stops onRestart from reloading details when the picker closes, which would
                // replace the picked coupon with the server's values. The pick is delivered after
                // onRestart, so the flag is cleared here, and onRestart sets it back.
                refreshOnRestart = false;
                startActivityForResult(intent, 2);
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance may carry a different order, so extras are read again and details
        // reloaded. A start naming no order (the WeChat payment's return) keeps the order shown.
        if (intent.getStringExtra("orderNo") != null) {
            // Without a new order number the old intent is kept, so readIntentExtras reloads the
            // order already shown.
            setIntent(intent);
        }
        readIntentExtras();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads details after returning from another screen, unless it is the coupon picker.
        if (refreshOnRestart)
            requestOrderDetail();
        // Reset even when the reload was skipped, so the next return from any other screen reloads
        // again.
        refreshOnRestart = true;
    }
}
