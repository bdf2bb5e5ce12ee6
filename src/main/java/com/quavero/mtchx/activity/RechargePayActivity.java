/*
 * Payment screen that collects one payment (an account recharge, a deposit, an order, a debt or a
 * traffic fine) through WeChat, Alipay or the account balance. initView binds the views and
 * subscribes to EventBus, then initData reads the "tag" extra and setupByTag fills the amount,
 * title and row visibility for that source. A row click routes by tag to requestRecharge,
 * requestOrderPay or requestBalancePay, which post to the server through mNetManager. WeChat and
 * Alipay replies are handed to NewPayUtils, and Alipay's outcome returns through payHandler. A
 * coupon event can lower couponPrice and replace eventId before any payment request is built.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.bean.WxPayBean;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.util.PayResult;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.BalancePayRequest2;
import com.quavero.mtchx.net.request.PayRequest;
import com.quavero.mtchx.net.request.RechargeDespositRequest;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.AliMap;
import com.quavero.mtchx.net.result.CouponListBean;
import com.quavero.mtchx.net.result.DepositBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.NewPayUtils;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值界面（
 */
public class RechargePayActivity extends BaseActivity {


    /**
     * These fields are assigned by RechargePayActivity$$ViewBinder during ButterKnife.bind and
     * must keep package visibility so that class can write them.
     */
    @BindView(R.id.tv_money_count)
    TextView tvMoneyCount; //充值钱数
    @BindView(R.id.rl_unionpay)
    RelativeLayout rlUnionpay; //银联
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;  //支付宝
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;  //微信
    @BindView(R.id.recharge_type)
    TextView rechargeType; //标题信息
    @BindView(R.id.rl_left_pay)
    RelativeLayout rlLeftPay; //支付余额
    @BindView(R.id.v_left_pay)
    View vLeftPay;
    @BindView(R.id.v_unionpay)
    View vUnionpay;

    //优惠券
    @BindView(R.id.rl_chose_coupon)
    RelativeLayout rl_chose_coupon;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;


	/**
	 * Read from the intent in initData and forwarded unchanged to the balance-payment success
	 * screen.
	 */
	private	String extraValue;//额外传递的值

    /**
     * tag names the screen that opened this one and selects every branch in setupByTag and the
     * three pay methods; orderType is only forwarded on balance success.
     */
    private String tag,orderType;

    /**
     * Amount as text; it comes from the intent, or from the server for WalletActivity, and
     * requestBalancePay overwrites it with the coupon-reduced value.
     */
    private String money;

    private String orderNo;

    /**
     * Only "1" and "3" are acted on for OrderDetailActivity; any other value changes neither the
     * title nor the request.
     */
    private String typeFlag;

    /**
     * Shared with the delayed runnable in loadMarginNum: once the reply clears it, the spinner
     * that would appear at 1000 ms is never shown.
     */
    private boolean showLoading = true;
    /**
     * Defaults to 0 when the extra is absent, and that 0 is still sent as "0" in order and fine
     * requests.
     */
    private int violationId;

    /**
     * Choosing a coupon overwrites this event id, and a non-empty value switches requestRecharge
     * to RechargeDespositRequest2.
     */
    private String eventId;  //优惠券

    /**
     * Subtracted from money in requestOrderPay and requestBalancePay; it stays 0.00 until
     * getCouponEvent receives a coupon.
     */
    private double couponPrice = 0.00;


    /** 支付宝支付结果 */
    private Handler payHandler = new Handler() {
        // Receives Alipay results from NewPayUtils.aliPay, which is given this handler; only what
        // == 1 is handled, and its obj must be a Map of result fields.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                     /* 判断resultStatus 为9000则代表支付成功 */
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // On success this screen and the two screens that can lead to it are finished;
                    // on any other status the user stays here and can try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(RechargePayActivity.this, "");

                        ActivityStack.getInstance().finishActivity(RechargeMoneyActivity.class);
                        ActivityStack.getInstance().finishActivity(TrafficViolationDetailsActivity.class);
                        ActivityStack.getInstance().finishActivity(RechargePayActivity.class);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtils.show(RechargePayActivity.this, "");

                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void initView() {
        // The content view is set before ButterKnife.bind, because the binder's lookups need the
        // inflated layout.
        setContentView(R.layout.activity_recharge_pay);
        ButterKnife.bind(this);
        // Registration is what lets getCouponEvent receive coupon events posted elsewhere.
        EventBus.getDefault().register(this);
        initToolBar(getString(R.string.recharge));
        setToolbarBackground(getResources().getColor(R.color.white));
        bindClickListeners();
        // The UnionPay row and its divider are hidden for every tag, so only WeChat, Alipay and
        // balance can be chosen.
        rlUnionpay.setVisibility(View.GONE);
        vUnionpay.setVisibility(View.GONE);
    }


    /**
     * The activity is the listener for all four rows, and onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        rlUnionpay.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlLeftPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Extras are read after initView, so setupByTag can write into views that are already
        // bound.
        orderType = getIntent().getStringExtra("orderType");
        extraValue = getIntent().getStringExtra("");
        tag = getIntent().getStringExtra("tag");
        // Without a tag no amount or title is set up.
        if (tag != null) {
            setupByTag();
        }
    }

    /**
     * Each case hides the coupon row, then sets the title and the amount label, and for orders,
     * debts, fines and deposits it also shows the balance row.
     */
    private void setupByTag() {
        switch (tag) {
            case "RechargeMoneyActivity":
                //充值
                rl_chose_coupon.setVisibility(View.GONE);
                // The "0.00" fallback is used only when the extras bundle lacks "money".
                money = getIntent().getExtras().getString("money","0.00");
                rechargeType.setText(getString(R.string.str_pay));
                eventId = getIntent().getExtras().getString("eventId");
                tvMoneyCount.setText(getString(R.string.money) + money + "");
                break;
            case "WalletActivity":
                //保证金
                rl_chose_coupon.setVisibility(View.GONE);
                rechargeType.setText(R.string.str_recharge_margin);
                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                // The deposit amount is not passed in, so it is fetched from the server and money
                // is filled asynchronously.
                loadMarginNum();
                break;
            case "OrderDetailActivity":
                //缴订单
                rl_chose_coupon.setVisibility(View.GONE);
                orderNo = getIntent().getExtras().getString("orderNo");
                money = getIntent().getExtras().getString("money","0.00");
                Logger.debug("money---" + money);
                // Only order payments normalise the amount here; the other tags show the raw extra
                // text.
                money = NumberParser.formatMoney(money);
                Logger.debug("actureMoney---" + money);
                typeFlag = getIntent().getStringExtra("typeFlag");
                // Flag "1" is titled as an order payment and "3" as a debt payment; both reuse the
                // pay toolbar title.
                if ("1".equals(typeFlag)) {
                    initToolBar(getString(R.string.pay));
                    rechargeType.setText(R.string.str_pay_num);
                } else if ("3".equals(typeFlag)) {
                    initToolBar(getString(R.string.pay));
                    rechargeType.setText(R.string.str_debt_num);
                }
                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                tvMoneyCount.setText(getString(R.string.money) + money + "");
                break;
            case "TrafficViolationDetailsActivity":
                //缴罚款
                rl_chose_coupon.setVisibility(View.GONE);
                money = getIntent().getExtras().getString("money","0.00");
                orderNo =getIntent().getExtras().getString("orderNo");
                typeFlag = getIntent().getStringExtra("typeFlag");
                // Kept for the fine's balance payment, where it is sent as the time argument, and
                // for every PayRequest.
                violationId = getIntent().getExtras().getInt("violationId");
                initToolBar(getString(R.string.dealwith_fine));
                rechargeType.setText(R.string.fine_num);
                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                tvMoneyCount.setText(getString(R.string.money) + money);
                break;
            case "PrivilegeFragment":
                rl_chose_coupon.setVisibility(View.GONE);
                money = getIntent().getExtras().getString("money","0.00");
                eventId = getIntent().getExtras().getString("eventId");
                rechargeType.setText(R.string.str_recharge_privilege);
                tvMoneyCount.setText(getString(R.string.money) + money);
                break;
        }

    }

    /**
     * 获取缴纳保证金数
     */
    private void loadMarginNum() {
        // startTime lets both callbacks tell whether the reply beat the one-second spinner delay.
        final long startTime = System.currentTimeMillis();
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner appears only if no reply has arrived by 1000 ms, which avoids a
                // flash on fast responses.
                if (showLoading)
                    LoadingManager.getInstance().show(RechargePayActivity.this);
            }
        }, 1000); // 注意是1000，不是100
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, request, new JsonCallback(DepositBean.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                handleDeposit((DepositBean) model, call, response);
            }

            public void handleDeposit(DepositBean model, Call call, Response response) {
                // Example: a reply at 400 ms sets showLoading false, so the 1000 ms runnable skips
                // show(); a reply at 1500 ms finds the spinner already visible and hides it.
                if (System.currentTimeMillis() - startTime < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().hide(RechargePayActivity.this);
                }
                // money becomes the server bond as text, and that later feeds requestRecharge or
                // the balance dialog.
                if (model != null) {
                    money = model.getBond() + "";
                    tvMoneyCount.setText(getString(R.string.money) + model.getBond());
                    // The server decides whether balance payment is offered for the deposit:
                    // isVisible 0 hides the row.
                    if (model.getIsVisible() == 0) {
                        rlLeftPay.setVisibility(View.GONE);
                    } else {
                        rlLeftPay.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // Same timing rule as the success path, so the spinner never outlives the request.
                if (System.currentTimeMillis() - startTime < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().hide(RechargePayActivity.this);
                }
                ToastUtils.show(RechargePayActivity.this, message);
                // Without a known deposit amount every payment row is disabled, so no request can
                // go out with an empty money.
                rlUnionpay.setClickable(false);
                rlUnionpay.setEnabled(false);
                rlAlipay.setClickable(false);
                rlAlipay.setEnabled(false);
                rlWeixin.setClickable(false);
                rlWeixin.setEnabled(false);
                rlLeftPay.setClickable(false);
                rlLeftPay.setEnabled(false);

            }
        });

    }

	@Override
	protected Activity getSubActivityInstance() {
		return this;
	}

	@Override
    protected String getBuriedPointPageName() {
        return "";
    }


    @Override
    public void onClick(View v) {
        // The base class sees the click first, such as toolbar handling, before the payment ids
        // are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_alipay:
                //支付宝
                CommonUtils.UmengMap(RechargePayActivity.this, "pay_by_Alipay", "tag", tag);
                payByAlipay();
                break;
            case R.id.rl_weixin:
                //微信
                CommonUtils.UmengMap(RechargePayActivity.this, "pay_by_weChat", "tag", tag);
                payByWeChat();
                break;
            case R.id.rl_left_pay:
                //账户余额
                CommonUtils.UmengMap(RechargePayActivity.this, "pay_by_account", "tag", tag);
                payByBalance();
                break;
        }
    }

    /**
     * 支付宝方式支付
     */
    public void payByAlipay() {
        // Recharge type "1" is a top-up and "2" a deposit; payType "2" asks the server for an
        // Alipay order. Orders pass typeFlag as the pay type, and fines use "2".
        switch (tag) {
            case "RechargeMoneyActivity":
                //充值
                requestRecharge("1", "2", money);
                break;
            case "WalletActivity":
                //保证金
                requestRecharge("2", "2", money);
                break;
            case "OrderDetailActivity":
                //缴订单
                if ("1".equals(typeFlag)) {
                    requestOrderPay("1", "2", money, orderNo);
                } else if ("3".equals(typeFlag)) {
                    requestOrderPay("3", "2", money, orderNo);
                }
                break;
            case "TrafficViolationDetailsActivity":
                //缴罚款
                requestOrderPay("2", "2", money, orderNo);
                break;
            case "PrivilegeFragment":
                requestRecharge("1", "2", money);
                break;
        }
    }

    /**
     * 微信方式支付
     */
    public void payByWeChat() {
        // Same routing as payByAlipay, but with payType "1", so the server returns WeChat
        // parameters.
        switch (tag) {
            case "RechargeMoneyActivity":
                //充值
                requestRecharge("1", "1", money);
                break;
            case "WalletActivity":
                //保证金
                requestRecharge("2", "1", money);
                break;
            case "OrderDetailActivity":
                //缴订单
                if ("1".equals(typeFlag)) {
                    requestOrderPay("1", "1", money, orderNo);
                } else if ("3".equals(typeFlag)) {
                    requestOrderPay("3", "1", money, orderNo);
                }
                break;
            case "TrafficViolationDetailsActivity":
                //缴罚款
                requestOrderPay("2", "1", money, orderNo);
                break;
            case "PrivilegeFragment":
                requestRecharge("1", "1", money);
                break;

        }
    }

    /**
     * 账户余额支付
     */
    public void payByBalance() {
        // Only deposits, orders, debts and fines have a balance route; deposits first ask for
        // confirmation.
        switch (tag) {
            case "WalletActivity":
                //保证金
                showLeftPayDialog();
                break;
            case "OrderDetailActivity":
                //缴订单
                if ("1".equals(typeFlag)) {
                    requestBalancePay("1", orderNo, "");
                } else if ("3".equals(typeFlag)) {
                    requestBalancePay("3", orderNo, "");
                }
                break;
            case "TrafficViolationDetailsActivity":
                //缴罚款
                requestBalancePay("2", orderNo, violationId + "");
                break;
        }
    }


    /**
     * 完成自定义弹出框
     */
    private void showLeftPayDialog() {

        // Inflated with no parent because it becomes the dialog window's whole content.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and then its window content is replaced with the custom
        // layout.
        dialog.show();

        dialog.getWindow().setContentView(layout);

        TextView tv_dialog_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);
        dialog_cancel.setText(R.string.str_no);
        dialog_ok.setText(R.string.str_yes);
        tv_dialog_message.setText(R.string.str_leftmoney_pay);


        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cast type "4" marks a deposit paid from the balance; orderNo is unset for the
                // WalletActivity tag.
                requestBalancePay("4", orderNo, "");
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 充值
     */
    private void requestRecharge(String type, String payType, String money) {

        // 展示请求框
        LoadingManager.getInstance().show(RechargePayActivity.this);
        // A non-empty eventId (from an intent or a chosen coupon) selects the request type that
        // carries it; otherwise the plain deposit request is sent.
        Object request=null;
        if(!TextUtils.isEmpty(eventId)){
            request = new RechargeDespositRequest2(ServerApi.USER_ID, ServerApi.TOKEN, type, payType, money + "",eventId,"AA");
        }else{
            request = new RechargeDespositRequest(ServerApi.USER_ID, ServerApi.TOKEN, type, payType, money + "","AA");
        }
        // The reply's payType, not the argument, decides which payment SDK is launched.
        mNetManager.getData(ServerApi.Api.RECHARGE, request, new JsonCallback(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                handlePayResult((WXAndAliPayBean) model, call, response);
            }

            ;

            public void handlePayResult(WXAndAliPayBean model, Call call, Response response) {


                // The spinner is dismissed before the SDK call, so the payment app's UI is not
                // covered.
                LoadingManager.getInstance().dismiss();
                try {
                    String payType = model.getPayType();
                    // "1" copies the seven WeChat signing fields into a WxPayBean; "2" wraps
                    // Alipay's single order string; any other value launches nothing.
                    if ("1".equals(payType)) {
                        //微信支付
                        WxPayBean wxPayBean = new WxPayBean();
                        wxPayBean.setPayType(model.getPayType());

                        WxPayBean.ResultMap resultMap = new WxPayBean.ResultMap();
                        resultMap.setPackageX(model.getResultMap().getPackageX());
                        resultMap.setAppid(model.getResultMap().getAppid());
                        resultMap.setSign(model.getResultMap().getSign());
                        resultMap.setPartnerid(model.getResultMap().getPartnerid());
                        resultMap.setPrepayid(model.getResultMap().getPrepayid());
                        resultMap.setNoncestr(model.getResultMap().getNoncestr());
                        resultMap.setTimestamp(model.getResultMap().getTimestamp());

                        wxPayBean.setResultMap(resultMap);
                        NewPayUtils.wxPay(RechargePayActivity.this, wxPayBean);
                    } else if ("2".equals(payType)) {
                        // 支付宝支付

                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(model.getPayType());
                        AliMap.ResultMapBean aliResult = new AliMap.ResultMapBean();
                        aliResult.setResult(model.getResultMap().getResult());
                        aliMap.setResultMap(aliResult);
                        // The instance returned here is discarded, and aliPay is then called
                        // statically with payHandler, which receives the result.
                        NewPayUtils.getNewPayUtils();
                        NewPayUtils.aliPay(RechargePayActivity.this, aliMap.getResultMap().getResult(), payHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String errorCode, String message) {

                // 隐藏请求框
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(RechargePayActivity.this, message);
            }


        });

    }

    /**
     * 缴订单
     */
    private void requestOrderPay(final String payType, final String payChannel, final String money, final String orderNo) {

       // Example: money "50.00" with a 5.0 coupon gives 45.0, which DoubleUtils formats; money
       // itself is not changed here.
       final String payAmount = CommonUtils.DoubleUtils(ValueOfUtils.stringToDouble(money)-couponPrice);
        //展示请求框
        LoadingManager.getInstance().show(RechargePayActivity.this);

        // violationId and eventId are always sent, so they are "0" and null when the tag sets
        // neither.
        PayRequest request = new PayRequest(ServerApi.USER_ID, ServerApi.TOKEN, payType,
                payChannel, payAmount+"", orderNo, violationId + "",eventId);
        // The reply is handled exactly as in requestRecharge: payType "1" starts WeChat and "2"
        // starts Alipay with payHandler.
        mNetManager.getData(ServerApi.Api.ORDER_PAY, request, new JsonCallback(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                handlePayResult((WXAndAliPayBean) model, call, response);
            }

            public void handlePayResult(WXAndAliPayBean model, Call call, Response response) {

                //隐藏请求框
                LoadingManager.getInstance().dismiss();

                try {
                    String payType = model.getPayType();
                    if ("1".equals(payType)) {
                        //微信支付
                        WxPayBean wxPayBean = new WxPayBean();
                        wxPayBean.setPayType(model.getPayType());

                        WxPayBean.ResultMap resultMap = new WxPayBean.ResultMap();
                        resultMap.setPackageX(model.getResultMap().getPackageX());
                        resultMap.setAppid(model.getResultMap().getAppid());
                        resultMap.setSign(model.getResultMap().getSign());
                        resultMap.setPartnerid(model.getResultMap().getPartnerid());
                        resultMap.setPrepayid(model.getResultMap().getPrepayid());
                        resultMap.setNoncestr(model.getResultMap().getNoncestr());
                        resultMap.setTimestamp(model.getResultMap().getTimestamp());

                        wxPayBean.setResultMap(resultMap);
                        NewPayUtils.wxPay(RechargePayActivity.this, wxPayBean);

                    } else if ("2".equals(payType)) {
                        // 支付宝支付
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(model.getPayType());
                        AliMap.ResultMapBean aliResult = new AliMap.ResultMapBean();
                        aliResult.setResult(model.getResultMap().getResult());
                        aliMap.setResultMap(aliResult);
                        NewPayUtils.getNewPayUtils();
                        NewPayUtils.aliPay(RechargePayActivity.this, aliMap.getResultMap().getResult(), payHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String errorCode, String message) {

                //隐藏请求框
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(RechargePayActivity.this, message);
            }


        });

    }



    /**
     * 余额支付
     */
    private void requestBalancePay(final String castType, final String orderNo, final String time) {
        // This writes the reduced amount back into money, so the success screen receives what was
        // actually charged.
        money = CommonUtils.DoubleUtils(ValueOfUtils.stringToDouble(money)-couponPrice);
        //展示请求框
        LoadingManager.getInstance().show(RechargePayActivity.this);
        // time carries violationId for fines and is empty for orders and deposits.
        BalancePayRequest2 request = new BalancePayRequest2(ServerApi.USER_ID, ServerApi.TOKEN, castType, orderNo, time, money + "",eventId,ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.BALANCE_PAY, request, new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object model, Call call, Response response) {
                //支付成功，注意此处
                Handler handler = new Handler();
                // Success waits 3000 ms with the spinner still up before opening
                // PaySucessForBalanceActivity and finishing the payment screens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().dismiss();
                        Intent intent = new Intent(RechargePayActivity.this, PaySucessForBalanceActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("money", money);
                        intent.putExtra("castType", castType);
						intent.putExtra("",extraValue);
                        intent.putExtra("orderType", orderType);
                        RechargePayActivity.this.startActivity(intent);

                        // The recharge and fine screens are closed along with this one, so back
                        // navigation does not return to a paid item.
                        ActivityStack.getInstance().finishActivity(RechargeMoneyActivity.class);
                        ActivityStack.getInstance().finishActivity(TrafficViolationDetailsActivity.class);
                        ActivityStack.getInstance().finishActivity(RechargePayActivity.class);
                    }
                }, 3000);


            }

            @Override
            public void onErrors(String errorCode, String message) {
                //支付失败，注意此处
                Handler handler1 = new Handler();
                // The spinner is kept for the same 3000 ms on failure, in step with the success
                // path.
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().dismiss();
                    }
                }, 3000);
            }

            @Override
            public void onMessage(final String errorCode, final String message) {
                // The server's message is toasted after the same three-second delay, so it appears
                // once the spinner has gone.
                super.onMessage(errorCode, message);
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(RechargePayActivity.this, message);
                    }
                }, 3000);
            }
        });
    }

    /**
     * 显示优惠券
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCouponEvent(MessageEvent messageEvent){
        // Only the "coupon" tag is handled; this runs on the main thread, so it can update the
        // label directly.
        switch (messageEvent.getTag()){
            case "coupon":
                CouponListBean.DataBean coupon = (CouponListBean.DataBean)messageEvent.getT();
                if(coupon!=null){
                    // The price is kept for later subtraction in requestOrderPay and
                    // requestBalancePay; a null coupon leaves the earlier values.
                    couponPrice=coupon.getCouponPrice();
                    tv_coupon_price.setText("- "+String.valueOf(couponPrice)+"");
                    // The coupon's event id replaces any id taken from the intent and is sent with
                    // the next request.
                    eventId = String.valueOf(coupon.getEventId());
                }
                break;
        }
    }
}
