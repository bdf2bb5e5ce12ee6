/*
 * Shows one rental order and routes the user to the next step for it. initData reads the order
 * number, list flag, status, order type and plate from the launching intent, shapes buttons and
 * the toolbar for that status, then fetches OrderDetails from the server. The success callback
 * fills times, addresses, fees, deposit and insurance options, vehicle data, invoice state and a
 * violation list, and replaces status, vehNo, remainingPay and publishVehicleId with server
 * values. onClick reads those fields to open payment, car control, violation, invoice, contract,
 * malfunction or route screens, or to cancel the order. initData depends on views set up by
 * initView, and onRestart reloads the order and re-applies the status layout.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.CancelOrderRequest;
import com.quavero.mtchx.net.result.OrderDetails;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.quavero.mtchx.view.ExpandableLayout;
import com.quavero.mtchx.view.MyListView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情页面
 */

public class OrderDetailActivity extends BaseActivity {


    /**
     * These annotated fields are package-private so the generated binder in this package can
     * assign them. They are null before binding and after unbinding.
     */
    @BindView (R.id.details_order_no)
    TextView detailsOrderNo;
    @BindView (R.id.order_state)
    TextView orderState;//订单状态
    @BindView (R.id.get_car_time)
    TextView getCarTime;
    @BindView (R.id.return_car_time)
    TextView returnCarTime;
    @BindView (R.id.get_car_address)
    TextView getCarAddress;
    @BindView (R.id.return_car_address)
    TextView returnCarAddress;
    @BindView (R.id.rent_car_money)
    TextView rentCarMoney;
    @BindView (R.id.basic_insurance)
    TextView basicInsurance;
    @BindView (R.id.switch_no_pledge)
    Switch switchNoPledge;//无押金开关
    @BindView (R.id.cash_pledge)
    TextView cashPledge;
    @BindView (R.id.switch_franchise)
    Switch switchFranchise;//不计免赔开关
    @BindView (R.id.franchise_fees)
    TextView franchiseFees;
    @BindView (R.id.switch_send_visit)
    Switch switchSendVisit;//上门送车开关
    @BindView (R.id.switch_get_visit)
    Switch switchGetVisit;//上门取车开关
    @BindView (R.id.btn_confirm_use)
    Button btnConfirmUse;//确认用车
    @BindView (R.id.order_logo_details)
    SimpleDraweeView orderLogoDetails;//车型logo
    @BindView (R.id.btn_show_fee)
    RelativeLayout btnShowFee;
    @BindView (R.id.ll_fee)
    LinearLayout llFee;
    @BindView (R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView (R.id.ll_company)
    LinearLayout llCompany;
    @BindView (R.id.order_scroll)
    ScrollView orderScroll;
    @BindView (R.id.tv_car_no)
    TextView tvCarNo;
    @BindView (R.id.tv_car_type)
    TextView tvCarType;
    @BindView (R.id.rl_sale)//费用明细中优惠券金额的父控件
            RelativeLayout rl_sale;
    @BindView (R.id.tv_speed_type)
    TextView tvSpeedType;
    @BindView (R.id.tv_send_fee)
    TextView tvSendFee;
    @BindView (R.id.ll_send_car)
    LinearLayout llSendCar;
    @BindView (R.id.tv_get_fee)
    TextView tvGetFee;
    @BindView (R.id.ll_get_car)
    LinearLayout llGetCar;
    @BindView (R.id.ll_no_cashpledge)
    LinearLayout llNoCashpledge;
    @BindView (R.id.ll_cash_pledge)
    LinearLayout llCashPledge;
    @BindView (R.id.ll_no_compensate)
    LinearLayout llNoCompensate;
    @BindView (R.id.tv_service_fee)
    TextView tvServiceFee;
    @BindView (R.id.tv_event)
    TextView  tv_event;
    @BindView (R.id.fee_sale)
    TextView  fee_sale;//费用明细中的优惠券的使用情况
    @BindView (R.id.money_total)
    TextView  moneyTotal;
    /**
     * This field is bound to id tv_to_right and holds the money heading, set after loading to an
     * estimated-cost or a total-cost label.
     */
    @BindView (R.id.tv_to_right)
    TextView  tvMoneyHint;
    @BindView (R.id.order_payment)
    TextView orderPayment;
    @BindView (R.id.order_debt)
    TextView orderDebt;
    @BindView (R.id.ll_payment)
    LinearLayout llPayment;
    @BindView (R.id.ll_debt)
    LinearLayout llDebt;
    @BindView (R.id.rl_confirm)
    LinearLayout rlConfirm;
    @BindView (R.id.order_pay_type)
    TextView orderPayType;
    @BindView (R.id.order_pay_num)
    TextView orderPayNum;
    @BindView (R.id.ll_order_pay)
    LinearLayout          llOrderPay;//预付金额
    @BindView (R.id.look_contract)
    RelativeLayout        lookContract;//查看合同
    @BindView (R.id.ask_for_invoice)
    RelativeLayout        askForInvoice;//索取发票
    @BindView (R.id.type_invoice_order)
    TextView              typeInvoiceOrder;
    @BindView (R.id.vh_no)
    LinearLayout          vh_no;//车牌号显示的父控件
    @BindView (R.id.iv_question_car_rental)
    ImageView             mIvQuestionCarRental;//租车金额问号图标
    @BindView (R.id.iv_question_service_fee)
    ImageView             mIvQuestionServiceFee;//服务费问号图标
    @BindView (R.id.iv_question_base_insurance)
    ImageView             mIvQuestionBaseInsurance;//基本保险问号图标
    @BindView (R.id.iv_question_no_deposit)
    ImageView             mIvQuestionNoDeposit;//无押金问号图标
    @BindView (R.id.iv_question_no_makeup)
    ImageView             mIvQuestionNoMakeup;//不计免赔问号图标
    @BindView (R.id.iv_question_send_car)
    ImageView             mIvQuestionSendCar;//上门送车问号图标
    @BindView (R.id.iv_question_take_car)
    ImageView             mIvQuestionTakeCar;//上门取车问号图标
    @BindView (R.id.tv_money_not_in_return_area)
    TextView              mTvMoneyNotInReturnArea;
    @BindView (R.id.ll_not_in_return_area)
    LinearLayout          mLlNotInReturnArea;
    @BindView (R.id.tv_money_park)
    TextView              mTvMoneyPark;
    @BindView (R.id.ll_money_park)
    LinearLayout          mLlMoneyPark;
    /**
     * orderNo comes only from the intent. It is the key for the details request and for
     * cancellation.
     */
    private String orderNo;
    /**
     * flag (intent, default 0) selects which amounts fill the total and pay rows. status starts
     * from the intent (default 6) and is overwritten by each loaded order. publishVehicleId is
     * copied from the details for car control, and orderType is only forwarded to the payment
     * screen.
     */
    private int flag, status, publishVehicleId, orderType = 0;
    /**
     * The plate starts from the intent extra and is replaced by the server plate after every load,
     * so payment screens opened later get the server value.
     */
    private String               vehNo;
    /**
     * These views are looked up with findViewById in initView rather than bound by annotation.
     */
    private TextView             tvSeatNum, tvMileage, tvBattery;
    private TextView             tvNoBreakRule, tvEnergyLabel;
    private RelativeLayout       llNoBreakRule, rlMileage, rlElectric;
    private MyListView           lvBreakRule;
    private OrderDetails.ViolationListBean violationItem;
    private ExpandableLayout     expandFee;
    /**
     * The final-payment amount, computed as needPay minus prepay on every load. For example,
     * needPay "120.00" and prepay "100.00" give 20.0.
     */
    private double               remainingPay;
    /**
     * A response that arrives within one second of the request clears this flag, so the delayed
     * runnable skips showing the indicator.
     */
    private boolean              dialogPending = true;//为true时延迟1秒后显示加载框
    /**
     * This list holds the violations of the latest load. BreakRuleAdapter reads this field on each
     * call rather than keeping its own copy.
     */
    List<OrderDetails.ViolationListBean> violationList;
    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind and findViewById, or every lookup fails
        // or returns null.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // The plain lookups fill the fields the success callback later uses for mileage, battery
        // or fuel, seats and violations.
        rlMileage = (RelativeLayout) findViewById(R.id.rl_mile);
        rlElectric = (RelativeLayout) findViewById(R.id.rl_electric);
        tvEnergyLabel = (TextView) findViewById(R.id.tv_text);
        expandFee = (ExpandableLayout) findViewById(R.id.expand_fee);
        tvBattery = (TextView) findViewById(R.id.tv_bettery);
        tvSeatNum = (TextView) findViewById(R.id.tv_seat_num);
        tvMileage = (TextView) findViewById(R.id.tv_killometer);
        tvNoBreakRule = (TextView) findViewById(R.id.tv_no_breakrule);
        llNoBreakRule = (RelativeLayout) findViewById(R.id.ll_no_breakrule);
        lvBreakRule = (MyListView) findViewById(R.id.lv_breakrule);
        initToolBar(getString(R.string.str_order_details));
        setToolbarBackground(getResources().getColor(R.color.white));
        // Listeners are attached last because they need the bound fields to be non-null.
        setClickListeners();
    }

    /**
     * Every listener is this activity, so each click arrives in onClick and is dispatched there by
     * view id.
     */
    private void setClickListeners() {
        btnConfirmUse.setOnClickListener(this);
        lookContract.setOnClickListener(this);
        askForInvoice.setOnClickListener(this);
        mIvQuestionCarRental.setOnClickListener(this);
        mIvQuestionServiceFee.setOnClickListener(this);
        mIvQuestionBaseInsurance.setOnClickListener(this);
        mIvQuestionNoDeposit.setOnClickListener(this);
        mIvQuestionNoMakeup.setOnClickListener(this);
        mIvQuestionSendCar.setOnClickListener(this);
        mIvQuestionTakeCar.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        // Returning to this screen after it was stopped, for example after paying or using the
        // car, refetches the order. Passing true re-applies the button layout for the new server
        // status.
        super.onRestart();
        loadOrderDetails(true);
    }

    @Override
    protected void initData() {
        // A null or missing orderNo is still sent in the request. The cancel path checks it before
        // use.
        orderNo = getIntent().getStringExtra("orderNo");
        flag = getIntent().getIntExtra("flag", 0);
        status = getIntent().getIntExtra("status", 6);//默认订单状态为“已完成”
        orderType = getIntent().getIntExtra("orderType", 0);
        vehNo = getIntent().getStringExtra("vehNo");
        //根据不同的订单状态用户订单详情界面控件显示进行相应的设置和控制
        updateButtonsByStatus();
        loadOrderDetails(false);


    }

    /**
     * 根据不同的订单状态用户订单详情界面控件显示进行相应的设置和控制
     */
    private void updateButtonsByStatus() {
        // Only statuses 0 to 7 have a case, and any other value changes nothing. Each case sets
        // only some views, so the rest keep their layout state or the state from an earlier call;
        // for example, llOrderPay is shown for 0 and 3, hidden for 1, and otherwise untouched.
        switch (status) {
            case 0://待付款
                orderPayType.setText(R.string.str_total);
                btnConfirmUse.setText(R.string.str_pay_submit);
                rlConfirm.setVisibility(View.VISIBLE);
                llOrderPay.setVisibility(View.VISIBLE);
                // Status 0 is the only case that shows the right-hand delete icon. onClick treats
                // that icon as the cancel-order entry.
                iv_right.setImageResource(R.mipmap.ic_delete);
                iv_right.setVisibility(View.VISIBLE);
                break;
            case 1://已预约/待取车
                llOrderPay.setVisibility(View.GONE);
                btnConfirmUse.setText(R.string.controal_car);
                rlConfirm.setVisibility(View.VISIBLE);
                // For status 1 the right-hand text opens the malfunction report in onClick. For
                // statuses 3 to 6 the toolbar text is set to "view trip", and onClick sends those
                // taps to the route detail screen.
                tv_right.setTextColor(getResources().getColor(R.color.master_color));
                tv_right.setText(getResources().getString(R.string.order_detail_title));
                tv_right.setVisibility(View.VISIBLE);
                askForInvoice.setVisibility(View.GONE);
                break;
            case 2://用车中
                tv_right.setVisibility(View.GONE);
                btnConfirmUse.setText(R.string.str_use);
                rlConfirm.setVisibility(View.VISIBLE);
                askForInvoice.setVisibility(View.GONE);
                break;
            case 3://待付尾款
                orderPayType.setText(R.string.debt_text);
                btnConfirmUse.setText(R.string.str_pay_submit);
                rlConfirm.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);
                llOrderPay.setVisibility(View.VISIBLE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                // The discount row is hidden while the final payment is pending (status 3) and
                // shown for statuses 4, 5 and 6.
                rl_sale.setVisibility(View.GONE);
                break;
            case 4://待确认款项
                rlConfirm.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                rl_sale.setVisibility(View.VISIBLE);
                break;
            case 5://待处理
                btnConfirmUse.setText(R.string.str_violation);
                rlConfirm.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                rl_sale.setVisibility(View.VISIBLE);
                break;
            case 6://已完成
                rlConfirm.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                setToolbarRightTv("查看行程", R.color.master_color);
                rl_sale.setVisibility(View.VISIBLE);
                break;
            case 7://已取消
                rlConfirm.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                askForInvoice.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        // A fixed page identifier returned unchanged for the base class to use.
        return "c_3ru1sgcc";
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; its own handling for the clicked id, if any,
        // runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            // orderDetails is read without a null check in the contract branch. A tap there
            // before the first successful load would throw.
            case R.id.ask_for_invoice: {
                if (orderDetails == null) {
                    break;
                }
                Bundle b = new Bundle();
                b.putString("orderNo", orderDetails.getOrderNo());
                b.putInt("invoiceStatus", orderDetails.getInvoiceStatus());
                startActivity(AskForInvoiceActivity.class, b);
                break;
            }
            case R.id.btn_confirm_use:
                //用户行为统计
                CommonUtils.UmengMap(OrderDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_payment", "status", status + "");
                // The nested switch reads the current status, which is the server value after any
                // load. Statuses 4, 6 and 7 have no action, and the status layout hides the
                // confirm row for those statuses.
                switch (status) {
                    case 0: {//待付款
                        if (orderDetails == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        // The prepay amount goes to the payment screen as a string. typeFlag "1"
                        // marks a prepayment, as opposed to "3" for the final payment below.
                        bundle.putString("money", orderDetails.getPrepay() + "");
                        bundle.putString("orderNo", orderDetails.getOrderNo());
                        bundle.putString("tag", "OrderDetailActivity");
                        bundle.putString("typeFlag", "1");
                        bundle.putString("vehNo", vehNo);
                        bundle.putString("orderType",orderType+"");
                        startActivity(RechargePayActivity.class, bundle);
                        break;
                    }
                    case 1://已预约/待取车
                    case 2://用车中
                        if (orderDetails == null) {
                            break;
                        }
                        // Car control is shared by reserved and in-use orders. It receives the
                        // publishVehicleId saved by the last successful load.
                        CarControllerActivity.launch(this,publishVehicleId ,orderDetails.getOrderNo() , orderDetails.getOrderType(), orderDetails.getStatus(),orderDetails.getIsComeTakeCar());
                        break;
                    case 3: {//待付尾款
                        if (orderDetails == null) {
                            break;
                        }
                        Bundle b = new Bundle();
                        // The final payment sends remainingPay and the order's separate pay-order
                        // number instead of orderNo.
                        b.putString("money", remainingPay + "");
                        b.putString("vehNo", vehNo);
                        b.putString("orderNo", orderDetails.getPayOrderNo());
                        b.putString("orderType",orderType+"");
                        b.putString("tag", "OrderDetailActivity");
                        b.putString("typeFlag", "3");
                        startActivity(RechargePayActivity.class, b);
                        break;
                    }
                    case 5:
                        // Pending violations open the violation screen with no extras.
                        startActivity(TrafficViolationActivity.class);
                        break;
                }

                break;
            case R.id.look_contract:
                Intent i = new Intent(this, LookContractActivity.class);
                i.putExtra("orderNo", orderDetails.getOrderNo());
                startActivity(i);
                break;
            case R.id.iv_question_car_rental: {
                if (orderDetails == null) {
                    return;
                }
                switch (status) {
                    case 0:
                    case 1:
                    case 2:
                        // For statuses 0 to 2 only the two fees are shown, labelled as prepaid.
                        // Later statuses also show the duration and mileage used and label the
                        // fees as actually paid.
                        showQuestionDialog("车辆租金", "时长费（" + getPayLabel() + "）：", NumberParser.formatMoney(orderDetails.getTimeMoney()),
                                "里程费（" + getPayLabel() + "）：", NumberParser.formatMoney(orderDetails.getMileageMoney()), true);
                        break;
                    default:
                        showQuestionDialog("车辆租金", "用车时长：" + orderDetails.getOrderTimeLen() + "\n时长费（" +
                                        getPayLabel() + "）：", NumberParser.formatMoney(orderDetails.getTimeMoney()) + "\n",
                                "用车里程：" + orderDetails.getOrderMileage() + "\n里程费（" + getPayLabel() + "）："
                                , NumberParser.formatMoney(orderDetails.getMileageMoney()), true);
                        break;
                }
            }
            break;
            case R.id.iv_question_service_fee: {
                // The dialog copies the service-fee text already on screen, so it shows whatever
                // the last load wrote there.
                showQuestionDialog("服务费", "单次订单：",
                        tvServiceFee.getText().toString(), "", "", true);
            }
            break;
            case R.id.iv_question_base_insurance: {
                showQuestionDialog("基本保险", "必选，只需承担一定金额以内的车辆损失费，当前收费：",
                        basicInsurance.getText().toString(), "", "", false);
            }
            break;
            case R.id.iv_question_no_deposit: {
                showQuestionDialog("免押金", "用户可使用保证金来抵扣每次的租车押金。保证金一直有效，在最" +
                        "后一次租车完成15天后，用户可以直接通过APP申请退回保证金，申请后15个工作日内，保证" +
                        "金原路退回至用户。", "", "", "", false);
            }
            break;
            case R.id.iv_question_no_makeup: {
                // msg2 is empty, so the first line has no red part. The single-order fee appears
                // in red on the second line via msg3 and msg4.
                showQuestionDialog("不计免赔险", "客户不必承担保险范围内的任何赔偿", "",
                        "单次订单：", franchiseFees.getText().toString(), false);
            }
            break;
            case R.id.iv_question_send_car: {
                showQuestionDialog("送车上门", "指定范围内，可有偿送车上门，超出范围，不提供该服务",
                        "", "", "", false);
            }
            break;
            case R.id.iv_question_take_car: {
                showQuestionDialog("上门取车", "指定范围内，可有偿上门取车，超出范围，不提供该服务",
                        "", "", "", false);
            }
            break;
            case R.id.iv_right: {//取消订单
                // Cancelling needs both an order number and loaded details, because cancelOrder
                // reads the order type from orderDetails.
                if (!TextUtils.isEmpty(orderNo) && orderDetails != null) {
                    showCancelDialog();
                }
            }
            break;
            case R.id.tv_right: // 车况异常
                // The same right-hand text means "report a car problem" only while the order is
                // reserved (status 1). Any other status opens the trip route when an order number
                // is loaded.
                if (status == 1) {
                    if (orderDetails == null) {
                        break;
                    }
                    // The loaded plate is saved under the preference key VEHNO_IN_ORDER before the
                    // malfunction screen is opened.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("VEHNO_IN_ORDER", orderDetails.getVehNo());
                    EditorUtils.apply(editor);
                    startActivity(MalfunctionActivity.class);
                } else {// 行程详情
                    if (orderDetails != null && orderDetails.getOrderNo() != null) {
                        CommonUtils.UmengMap(OrderDetailActivity.this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share", "tag", "orderDetails");
                        Bundle b = new Bundle();
                        b.putString("OrderNo", orderDetails.getOrderNo());
                        startActivity(RouteDetailActivity.class, b);
                    }
                }
                break;
        }
    }
    /**
     * Statuses 0 to 2 yield the prepaid label, and every other status yields the actually-paid
     * label. getPayLabel builds the fee captions in the rental explanation dialog.
     */
    private String getPayLabel() {
        String payLabel;
        switch (status) {
            case 0:
            case 1:
            case 2:
                payLabel = "预付";
                break;
            default:
                payLabel = "实付";
                break;
        }
        return payLabel;
    }
    /**
     * Builds a one-off explanation dialog. msg1 and msg2 form the first line with msg2 in red,
     * msg3 and msg4 form an optional second line in the same way, and the gravity flag selects the
     * alignment of the content block.
     */
    private void showQuestionDialog(String title, String msg1, String msg2, String msg3,
                                    String msg4, boolean gravity) {
        LinearLayout wd_custom_dialog = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom content is set after show() because the dialog installs its own content when
        // first shown and would replace an earlier setContentView.
        dialog.show();
        dialog.getWindow().setContentView(wd_custom_dialog);
        TextView tvDialogTitle = (TextView) wd_custom_dialog.findViewById(R.id.tv_dialog_title);
        TextView tvDialogMessage1 = (TextView) wd_custom_dialog.findViewById(R.id.tv_dialog_message1);
        TextView tvDialogMessage2 = (TextView) wd_custom_dialog.findViewById(R.id.tv_dialog_message2);
        LinearLayout llDialogContent = (LinearLayout) wd_custom_dialog.findViewById(R.id.ll_dialog_content);
        TextView tvOk = (TextView) wd_custom_dialog.findViewById(R.id.tv_ok);
        tvDialogTitle.setText(title);
        // The red span covers exactly the msg2 part. For example, msg1 "单次订单：" (5 characters) and
        // msg2 "¥8.00" color characters 5 through 10. An empty msg2 gives a zero-length span.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(msg1 + msg2);
        ssb1.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.red)), msg1.length(), msg1.length() + msg2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDialogMessage1.setText(ssb1);
        tvDialogMessage1.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDialogMessage2.setGravity(Gravity.CENTER_HORIZONTAL);
        // An empty msg3 hides the second line entirely, and msg4 is then ignored.
        if (!TextUtils.isEmpty(msg3)) {
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(msg3 + msg4);
            ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.red)), msg3.length(), msg3.length() + msg4.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvDialogMessage2.setText(ssb2);
        } else {
            tvDialogMessage2.setVisibility(View.GONE);
        }
        // true centers the content horizontally, while false switches to vertical centering.
        if (gravity) {
            llDialogContent.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            llDialogContent.setGravity(Gravity.CENTER_VERTICAL);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the last loaded order. It stays null until a response arrives and is overwritten on
     * every success, including one whose body is null.
     */
    private OrderDetails orderDetails;

    /**
     * 取消订单对话框
     */
    private void showCancelDialog() {

        // Confirming calls cancelOrder and then dismisses the dialog, while the cancel button only
        // dismisses it.
        RelativeLayout wd_custom_dialog = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(wd_custom_dialog);
        // 提示信息
        TextView tvMessage = (TextView) wd_custom_dialog.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) wd_custom_dialog.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) wd_custom_dialog.findViewById(R.id.dialog_ok);
        btnOk.setBackgroundResource(R.color.assist_color);
        tvMessage.setText("您确定要取消订单吗？");
        // 设置事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.UmengMap(OrderDetailActivity.this, "order_cancle", "tag", "orderdetails");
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
        // Requires orderDetails to be non-null; onClick checks this before opening the dialog. The
        // loading indicator stays up until one of the callbacks dismisses it.
        LoadingManager.getInstance().showLoading(this);
        CancelOrderRequest request = null;
        // Order type 6 sends cancel type "2" with orderNo in the first id slot. Every other type
        // sends "1" with orderNo in the second slot. Both go to the same CANCEL_CALL_CAR endpoint.
        if (orderDetails.getOrderType() == 6) {
            request = new CancelOrderRequest(
                    ServerApi.USER_ID, ServerApi.TOKEN, "2", orderNo, "", ServerApi.TRACKID);
        } else {
            request = new CancelOrderRequest(
                    ServerApi.USER_ID, ServerApi.TOKEN, "1", "", orderNo, ServerApi.TRACKID);
        }
        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
                //发送广播通知首页刷新
                Intent intent = new Intent();
                // After a successful cancel, a broadcast with the refresh-home action and flag is
                // sent before this activity is closed through the activity stack.
                intent.setAction(AppConfig.ACTION_REFRESH_HOME);
                intent.putExtra("refreshHome", true);
                sendBroadcast(intent);
                ActivityStack.getInstance().finishActivity(OrderDetailActivity.this);
            }

            @Override
            public void onErrors(String error, String msg) {
                // An error only removes the indicator. Server messages also reach the user as a
                // toast through onMessage.
                LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
            }

            @Override
            public void onMessage(String error, String msg) {
                super.onMessage(error, msg);
                LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
                ToastUtils.showToast(OrderDetailActivity.this, msg);
            }
        });
    }
    /**
     * 按条件查询订单
     *
     * @param refreshButtons 是否按新的订单状态刷新界面控件
     */
    private void loadOrderDetails(final boolean refreshButtons) {
        // The start time is kept so the callbacks can tell whether the response beat the
        // one-second delay of the loading indicator.
        final long startTime = System.currentTimeMillis();
        // Handler() binds to the calling thread's looper, here the main thread, so the delayed
        // runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogPending)
                    LoadingManager.getInstance().showLoading(OrderDetailActivity.this);
            }
        }, 1000L);
        // The details request reuses AskForInvoiceRequest, carrying the user id, token and
        // orderNo.
        AskForInvoiceRequest request = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_ORDER_DETAILS, request, new JsonCallback<OrderDetails>(OrderDetails.class) {
            @Override
            public void onSuccess(OrderDetails orderDetails, Call call, Response response) {
                try {
                    // The field is assigned before the null check, so a null body clears details
                    // that were loaded earlier.
                    OrderDetailActivity.this.orderDetails = orderDetails;
                    if (orderDetails != null) {
                        // A zero hourly-rent prepay marks a super member. For statuses 0 to 2 the
                        // money heading then reads as an estimate, and the payment row shows the
                        // no-money text instead of the prepay.
                        final boolean isSuperMember = orderDetails.getHourRentPrepay() == 0;
                        // The out-of-area and parking rows appear only for amounts above zero; for
                        // example, an added pay of "12.5" shows ¥12.50. This code only ever makes
                        // them visible and never hides them.
                        if (NumberParser.toDouble(orderDetails.getAddedPay()) > 0) {
                            mLlNotInReturnArea.setVisibility(View.VISIBLE);
                            mTvMoneyNotInReturnArea.setText(NumberParser.formatMoney(orderDetails.getAddedPay()));
                        }
                        if (NumberParser.toDouble(orderDetails.getParking_fee()) > 0) {
                            mLlMoneyPark.setVisibility(View.VISIBLE);
                            mTvMoneyPark.setText(NumberParser.formatMoney(orderDetails.getParking_fee()));
                        }
                        detailsOrderNo.setText((orderDetails.getOrderNo() != null ? orderDetails.getOrderNo() : ""));
                        // The subtraction example: needPay "120" minus prepay "100" gives 20.0.
                        // That value later goes back into formatNumber as the string "20.0".
                        remainingPay = NumberParser.toDouble(orderDetails.getNeedPay()) - NumberParser.toDouble(orderDetails.getPrepay());
                        status = orderDetails.getStatus();
                        // refreshButtons is true only on reloads from onRestart, so the status
                        // layout follows the server status only then.
                        if (refreshButtons)
                            updateButtonsByStatus();
                        // Statuses 3 to 6 show the expandable fee block and the total-cost
                        // heading. Status 7 sets the heading but leaves the block's visibility
                        // unchanged.
                        switch (orderDetails.getStatus()) {
                            case 0:// 待支付
                                orderState.setText(R.string.status_nopay);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                if (isSuperMember)
                                    tvMoneyHint.setText("预计费用");
                                break;
                            case 1:// 已预约
                                orderState.setText(R.string.status_order);
                                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                                if (isSuperMember)
                                    tvMoneyHint.setText("预计费用");
                                break;
                            case 2:// 用车中
                                orderState.setText(R.string.status_use);
                                orderState.setTextColor(getResources().getColor(R.color.status_green));
                                if (isSuperMember)
                                    tvMoneyHint.setText("预计费用");
                                break;
                            case 3:// 待付款
                                orderState.setText(R.string.status_debt);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                tvMoneyHint.setText("费用总计");
                                expandFee.setVisibility(View.VISIBLE);
                                break;
                            case 4:// 待确认款项
                                orderState.setText(R.string.status_search);
                                orderState.setTextColor(getResources().getColor(R.color.status_blue));
                                expandFee.setVisibility(View.VISIBLE);
                                tvMoneyHint.setText("费用总计");
                                break;
                            case 5:// 待处理
                                orderState.setText(R.string.status_dealwith);
                                orderState.setTextColor(getResources().getColor(R.color.status_red));
                                expandFee.setVisibility(View.VISIBLE);
                                tvMoneyHint.setText("费用总计");
                                break;
                            case 6:// 交易成功
                                orderState.setText(R.string.status_finish);
                                orderState.setTextColor(getResources().getColor(R.color.other_text));
                                tvMoneyHint.setText("费用总计");
                                expandFee.setVisibility(View.VISIBLE);
                                break;
                            case 7:// 已取消
                                orderState.setText(R.string.status_cancel);
                                orderState.setTextColor(getResources().getColor(R.color.other_text));
                                tvMoneyHint.setText("费用总计");

                                break;
                        }
                        getCarTime.setText((orderDetails.getUseBeginTime() != null ? orderDetails.getUseBeginTime() : ""));
                        returnCarTime.setText((orderDetails.getUseEndTime() != null ? orderDetails.getUseEndTime() : ""));
                        // A send-car flag of 0 shows the pickup branch name and hides the send-fee
                        // row. Any other value shows the delivery address and the send fee.
                        if (orderDetails.getIsSendCar() == 0) {
                            switchSendVisit.setChecked(false);
                            llSendCar.setVisibility(View.GONE);
                            getCarAddress.setText((orderDetails.getPickupBranchName() != null ? orderDetails.getPickupBranchName() : ""));
                        } else {
                            switchSendVisit.setChecked(true);
                            llSendCar.setVisibility(View.VISIBLE);
                            tvSendFee.setText(getResources().getString(R.string.money)
                                    + NumberParser.formatNumber(orderDetails.getSendCarMoney()));
                            getCarAddress.setText((orderDetails.getSendCarAddress() != null ? orderDetails.getSendCarAddress() : ""));
                        }
                        // The return side follows the same rule: 0 shows the return branch, and
                        // anything else shows the collection address and fee.
                        if (orderDetails.getIsComeTakeCar() == 0) {
                            switchGetVisit.setChecked(false);
                            llGetCar.setVisibility(View.GONE);
                            returnCarAddress.setText((orderDetails.getReturnBranchName() != null ? orderDetails.getReturnBranchName() : ""));
                        } else {
                            switchGetVisit.setChecked(true);
                            llGetCar.setVisibility(View.VISIBLE);
                            tvGetFee.setText(getResources().getString(R.string.money) +
                                    NumberParser.formatNumber(orderDetails.getTakeCarMoney()));
                            returnCarAddress.setText((orderDetails.getTakeCarAddress() != null ? orderDetails.
                                    getTakeCarAddress() : ""));
                        }

                        basicInsurance.setText(getResources().getString(R.string.money) + NumberParser.formatNumber(orderDetails.getInsurance()));
                        // The no-deposit row is always hidden. The deposit switch and cash row
                        // depend on the stored DepositType preference, which defaults to 0.
                        llNoCashpledge.setVisibility(View.GONE);
                        if(((Integer)SharedPreferencesUtils.get(OrderDetailActivity.this, "DepositType", 0))==1){
                            // With DepositType 1, a deposit status of 0 shows the cash deposit
                            // row; any other status turns the switch on and hides that row.
                            if (orderDetails.getDepositStatus() == 0) {
                                switchNoPledge.setChecked(false);//免押金开关不开启
                                llCashPledge.setVisibility(View.VISIBLE);
                                cashPledge.setText(getResources().getString(R.string.money) + NumberParser.formatNumber(orderDetails.getDeposit()));//现金押金
                            } else {
                                switchNoPledge.setChecked(true);
                                llCashPledge.setVisibility(View.GONE);
                            }
                        }else{
                            llCashPledge.setVisibility(View.GONE);
                            switchNoPledge.setChecked(false);//免押金开关不开启
                        }

                        // A bjmp status of 0 turns the waiver off and hides its fee row. Otherwise
                        // the fee is appended as the raw server string, without the number
                        // formatting the other fees use.
                        if (orderDetails.getBjmpStatus() == 0) {
                            switchFranchise.setChecked(false);
                            llNoCompensate.setVisibility(View.GONE);
                        } else {
                            switchFranchise.setChecked(true);
                            llNoCompensate.setVisibility(View.VISIBLE);
                            franchiseFees.setText(getResources().getString(R.string.money) + orderDetails.getBjmp());
                        }
                        // With flag 1 the total shows prepay for statuses 0 to 2 and needPay for 3
                        // to 5, while 6 and 7 leave it untouched. The pay row is set only for
                        // statuses 0 and 3.
                        if (flag == 1) {
                            switch (orderDetails.getStatus()) {
                                case 0:// 待支付
                                case 1:// 已预约
                                case 2:// 用车中
                                    moneyTotal.setText(getResources().getString(R.string.money) +
                                            NumberParser.formatNumber(orderDetails.getPrepay()));
                                    break;
                                case 3:// 待付款
                                case 4:// 待确认款项
                                case 5:// 待处理
                                    moneyTotal.setText(getResources().getString(R.string.money) +
                                            NumberParser.formatNumber(orderDetails.getNeedPay()));
                                    break;
                            }
                            if (status == 0) {
                                orderPayNum.setText(
                                        getResources().getString(R.string.money) + NumberParser.formatNumber(orderDetails.getPrepay()));
                            } else if (status == 3) {
                                orderPayNum.setText(
                                        getResources().getString(R.string.money) + NumberParser.formatNumber(remainingPay + ""));
                            }
                        } else {
                            moneyTotal.setText(getResources().getString(R.string.money) + NumberParser.formatNumber(orderDetails.getNeedPay()));
                            // Any other flag shows needPay as the total. A remainder above zero,
                            // for example 20.0, is shown as an outstanding amount; zero or less
                            // shows the no-money text.
                            if (remainingPay > 0) {// 当剩余尾款大于0说明尾款未支付，应该显示
                                orderPayNum.setText(
                                        getResources().getString(R.string.money) + NumberParser.formatNumber(remainingPay + ""));
                            } else {
                                orderPayNum.setText(getResources().getString(R.string.money_no));
                            }
                        }
                        switch (orderDetails.getStatus()) {
                            case 0:// 待支付
                                orderPayment.setText(getResources().getString(R.string.money_no));
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 1:// 已预约
                                // For a reserved order of type 0, the payment row shows the prepay
                                // unless the user is a super member. Other order types show the
                                // prepay only once a plate is assigned.
                                if (orderDetails.getOrderType() == 0) {
                                    orderPayment.setText(isSuperMember ? getResources().getString(R.string.money_no) :
                                            getResources().getString(R.string.money) +
                                                    NumberParser.formatNumber(orderDetails.getPrepay()));
                                    orderDebt.setText(getResources().getString(R.string.money_no));
                                } else {
                                    if (TextUtils.isEmpty(orderDetails.getVehNo())) {
                                        orderPayment.setText(getResources().getString(R.string.money_no));
                                        orderDebt.setText(getResources().getString(R.string.money_no));
                                    } else {
                                        orderPayment.setText(getResources().getString(R.string.money) +
                                                NumberParser.formatNumber(orderDetails.getPrepay()));
                                        orderDebt.setText(getResources().getString(R.string.money_no));
                                    }
                                }
                                break;
                            case 2:// 用车中
                                orderPayment.setText(isSuperMember ? getResources().getString(R.string.money_no) :
                                        getResources().getString(R.string.money) +
                                                NumberParser.formatNumber(orderDetails.getPrepay()));
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 3:// 待付款
                                // While the final payment is pending (status 3), the debt row
                                // shows remainingPay and the payment row shows the prepay, or the
                                // no-money text for super members.
                                orderPayment.setText(isSuperMember ? getResources().getString(R.string.money_no) :
                                        getResources().getString(R.string.money) +
                                                NumberParser.formatNumber(orderDetails.getPrepay()));
                                orderDebt.setText(getResources().getString(R.string.money) + NumberParser.formatNumber(remainingPay + ""));
                                break;
                            case 4://待确认款项
                            case 5:// 待处理
                            case 6:// 交易成功
                                // Statuses 4, 5 and 6 count the whole needPay as paid and show no
                                // debt.
                                orderPayment.setText(getResources().getString(R.string.money) + NumberParser.formatNumber(orderDetails.getNeedPay()));
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                            case 7:// 已取消
                                orderPayment.setText(isSuperMember ? getResources().getString(R.string.money_no) :
                                        getResources().getString(R.string.money) +
                                                NumberParser.formatNumber(orderDetails.getPrepay()));
                                orderDebt.setText(getResources().getString(R.string.money_no));
                                break;
                        }
                        // The plate is refreshed here so later payment taps forward the server's
                        // plate rather than the intent's.
                        vehNo = orderDetails.getVehNo();
                        // The rental fee is the sum of the time fee and the mileage fee; for
                        // example, 30 plus 12.5 gives 42.5, formatted from the string "42.5".
                        double rentCarTotal = NumberParser.toDouble(orderDetails.getTimeMoney())
                                + NumberParser.toDouble(orderDetails.getMileageMoney());//租车费用（时长+里程）
                        rentCarMoney.setText(getResources().getString(R.string.money) +
                                NumberParser.formatNumber(rentCarTotal + ""));
                        tvServiceFee.setText(getResources().getString(R.string.money) +
                                NumberParser.formatNumber(orderDetails.getServiceMoney()));
                        // The coupon line is written only when the value is non-null and not
                        // exactly the string "0", so a value such as "0.00" is still shown.
                        if (orderDetails.getCouponMoney() != null && !orderDetails.getCouponMoney().equals("0")) {
                            fee_sale.setText(getResources().getString(R.string.money) + " - " + orderDetails.getCouponMoney());
                        }
                        if (!TextUtils.isEmpty(orderDetails.getVehNo())) {
                            tvCarNo.setText(orderDetails.getVehNo());
                            vh_no.setVisibility(View.VISIBLE);
                        } else {
                            vh_no.setVisibility(View.GONE);
                        }
                        violationList = orderDetails.getViolationList();
                        //违章列表不为空，说明有违章条目，否则没有
                        if (violationList.size() > 0) {
                            llNoBreakRule.setVisibility(View.GONE);
                            violationItem = new OrderDetails.ViolationListBean();
                            lvBreakRule.setAdapter(new BreakRuleAdapter());
                        } else {
                            llNoBreakRule.setVisibility(View.VISIBLE);
                        }
                        // The car type is built from brand and sub-type, then a space, then the
                        // type name and type. Null parts appear as the text "null".
                        tvCarType.setText(orderDetails.getVehicleBrand() + orderDetails.getVehicleSubType() + " "
                                + orderDetails.getVehicleTypeName() + orderDetails.getVehicleType());
                       	// The mileage row is hidden when the value is null, contains the unknown
                       	// marker or contains "-". This code never shows it again.
                       	tvMileage.setText(orderDetails.getMileage() != null ? orderDetails.getMileage() + "公里" : "未知");
                        if (orderDetails.getMileage() == null || orderDetails.getMileage().contains("未知") || orderDetails.getMileage().contains("-"))
                            rlMileage.setVisibility(View.GONE);
                        tvBattery.setText(orderDetails.getElectric() != null ? orderDetails.getElectric() : "未知");
                        // An isElectric value of 1 labels the reading as remaining charge, and any
                        // other value labels it as remaining fuel.
                        tvEnergyLabel.setText(orderDetails.getIsElectric() == 1?"剩余电量":"剩余油量");
                        if (orderDetails.getElectric() == null || orderDetails.getElectric().contains("未知"))
                        rlElectric.setVisibility(View.GONE);
                        tvSeatNum.setText(orderDetails.getSeatNum() != null ? orderDetails.getSeatNum() + "座" : "");
                        tvSpeedType.setText(orderDetails.getSpeedMode() != null ? orderDetails.getSpeedMode() : "");
                        tvCompanyName.setText(orderDetails.getCompanyName() != null ? orderDetails.getCompanyName() : "");
                        // A missing picture passes an empty URI string to the drawee view.
                        orderLogoDetails.setImageURI((orderDetails.getVehPic() != null ? orderDetails.getVehPic() : ""));
                        publishVehicleId = orderDetails.getPublishVehicleId();
                        // An invoice status of 1 shows the apply label and 2 shows the processing
                        // label. Any other value hides the label.
                        if (orderDetails.getInvoiceStatus() == 1) {  //可以申请
                            typeInvoiceOrder.setText(R.string.str_apply);
                            typeInvoiceOrder.setVisibility(View.VISIBLE);
                        } else if (orderDetails.getInvoiceStatus() == 2) {  //已经申请
                            typeInvoiceOrder.setText(R.string.str_deawith);
                            typeInvoiceOrder.setVisibility(View.VISIBLE);
                        } else {
                            typeInvoiceOrder.setVisibility(View.GONE);
                        }
                    }
                    // A response at 400 ms clears the flag, so the runnable at 1000 ms skips the
                    // indicator. A response at 1500 ms comes after the indicator was shown, so it
                    // is dismissed here.
                    if (System.currentTimeMillis() - startTime < 1000L) {
                        dialogPending = false;
                    } else {
                        LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String error, String msg) {
                // Errors use the same one-second rule as success, then show the server message as
                // a toast.
                if (System.currentTimeMillis() - startTime < 1000L) {
                    dialogPending = false;
                } else {
                    LoadingManager.getInstance().dismissLoading(OrderDetailActivity.this);
                }
                ToastUtils.showToast(OrderDetailActivity.this, msg);

            }
        });
    }
    /**
     * The adapter has no data of its own: count and items come from the activity's violationList
     * at call time.
     */
    public class BreakRuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return violationList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return violationList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int i, View view, ViewGroup arg2) {
            BreakRuleHolder holder;
            // Recycled rows reuse the holder stored in their tag, and new rows are inflated and
            // tagged once.
            if (view != null)
                holder = (BreakRuleHolder) view.getTag();
            else {
                view = View.inflate(OrderDetailActivity.this,
                        R.layout.item_breakrule_details, null);
                holder = new BreakRuleHolder(view);
                view.setTag(holder);
            }
            int point = violationList.get(i).getPoint();//罚分
            String statusX = violationList.get(i).getStatusX();//状态：N：未处理；Y：已处理
            int payment = violationList.get(i).getPayment();//罚款
            String d = violationList.get(i).getDateStr();///时间
            if (violationList.size() > 0) {
                // The date must be at least 10 characters; only its first 10 are shown, for
                // example "yyyy-MM-dd" out of "yyyy-MM-dd HH:mm".
                holder.breakDate.setText(d.substring(0, 10));//只显示日期部分
                holder.breakCost.setText("罚款" + payment + "元");//罚款金额
                holder.breakPoint.setText("-" + point + "分");//扣的分
                // "N" shows unhandled and "Y" shows handled. Any other value leaves the text a
                // recycled row already had.
                if (statusX.equals("N")) {
                    holder.breakStatus.setText("未处理");
                } else if (statusX.equals("Y")) {
                    holder.breakStatus.setText("已处理");
                }
            }
            return view;
        }
    }
    /**
     * The holder caches the four row views so getView does not look them up again for recycled
     * rows.
     */
    class BreakRuleHolder {
        private TextView breakDate;
        private TextView breakCost;
        private TextView breakPoint;
        private TextView breakStatus;

        public BreakRuleHolder(View view) {
            breakDate = (TextView) view.findViewById(R.id.tv_break_date);
            breakCost = (TextView) view.findViewById(R.id.tv_break_cost);
            breakPoint = (TextView) view.findViewById(R.id.tv_break_point);
            breakStatus = (TextView) view.findViewById(R.id.tv_break_status);
        }
    }
}
