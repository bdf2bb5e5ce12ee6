/*
 * Lets the user pay one order by balance, WeChat, Alipay, or, in cash-pay mode, by cash or written
 * payment, then moves to the next screen. initView binds the views, initData reads the order from
 * the intent and chooses which tiles show, and onClick cleans the amount and dispatches to one
 * submit method per tile. Each submit method builds a request from the shared fields and sends it
 * through mNetManager. On success, the callbacks or payHandler refresh other screens and either
 * return a result to the caller or open the order detail screen, as isCashPay decides.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.pay.WXPayInfo;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.PayResult;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.BalancePayRequest;
import com.quavero.mtchx.net.request.CashPayRequest;
import com.quavero.mtchx.net.request.FineRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.AliMap;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.utils.NewPayUtils;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * description:支付页面
 */

public class PayActivity extends BaseActivity {
    @BindView(R.id.tv_pay_money)
    TextView mPayMoney;
    @BindView(R.id.rl_weixin_pay)
    RelativeLayout weixinPay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout aliPay;
    @BindView(R.id.rl_balance_pay)
    RelativeLayout balancePay;
    @BindView(R.id.rl_cash_pay)
    RelativeLayout cashPay;
    @BindView(R.id.rl_pay_encourage)
    RelativeLayout rlPayEncourage;
    @BindView(R.id.et_extra)
    EditText etExtra;
    @BindView(R.id.rl_written_pay)
    RelativeLayout rlWrittenPay;

    /**
     * Display amount as passed in the intent and shown unchanged in mPayMoney; payAmount is
     * derived from it.
     */
    private String payMoney;
    private String orderId;
    /**
     * Amount sent to the server. It is recomputed from payMoney at the start of every click, and
     * every submit path begins with a click, so it is set whenever a request is built.
     */
    private String payAmount;
    /**
     * Order type from the intent, forced to "6" in cash-pay mode. It is converted to an int for
     * the order detail screen and appended to the WeChat pay tag.
     */
    private String orderType = "";
    /**
     * Cash-pay mode flag, read once in initData. It decides which tiles appear, whether pay type
     * "5" or "1" is sent, and whether a successful payment returns a result or opens order detail.
     */
    private boolean isCashPay;

    /**
     * initData writes to the views bound here, so this must run first. The cash tile gets no
     * listener here; initData adds one only in cash-pay mode.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay);
        initToolBar("");
        ButterKnife.bind(this);
        balancePay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        weixinPay.setOnClickListener(this);
        rlWrittenPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Values are read straight from the extras bundle, so the activity must be started with
        // extras attached.
        Bundle bundle = getIntent().getExtras();
        payMoney = bundle.getString("payMoney");
        orderId = bundle.getString("orderId");
        orderType = bundle.getString("orderType");
        isCashPay = bundle.getBoolean("", false);
        // Cash-pay mode replaces whatever order type was passed in.
        if (isCashPay) {
            orderType = "6";
        }
        mPayMoney.setText(payMoney);

        if (isCashPay) {
            cashPay.setVisibility(View.VISIBLE);
            cashPay.setOnClickListener(this);
            rlPayEncourage.setVisibility(View.VISIBLE);
            // The written-pay tile's visibility is settled later by the server reply; until then
            // it keeps its layout visibility.
            checkWrittenPayVisible();
        } else {
            cashPay.setVisibility(View.GONE);
            rlPayEncourage.setVisibility(View.GONE);
            rlWrittenPay.setVisibility(View.GONE);
        }
        // Balance payment needs a logged-in user, so the tile is hidden while ServerApi.USER_ID is
        // empty.
        if (TextUtils.isEmpty(ServerApi.USER_ID)) {
            balancePay.setVisibility(View.GONE);
        } else {
            balancePay.setVisibility(View.VISIBLE);
        }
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
        super.onClick(v);
        // Turns the display amount into a plain number. The currency sign becomes a newline, which
        // the second trim removes only when the sign sits at an edge: " ¥12.50 " trims to
        // "¥12.50", becomes "\n12.50", then "12.50". This runs for every click, including back, so
        // payMoney must be non-null.
        payAmount = payMoney.trim().replace('¥', '\n').trim();
        switch (v.getId()) {
            // The order detail screen is opened with status 0 here, while successful payments open
            // it with status 1.
            case R.id.ll_image_back:
                //关闭用车页和下单页，跳转到订单详情页
                ActivityStack.getInstance().finishActivity(UseCarActivity.class);
                ActivityStack.getInstance().finishActivity(NewOrderActivity.class);
                Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderNo", orderId);
                intent.putExtra("flag", 1);
                intent.putExtra("status", 0);
                intent.putExtra("orderType", ValueOfUtils.stringToInt(orderType));
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                ActivityStack.getInstance().finishActivity(PayActivity.class);
                break;
            case R.id.rl_balance_pay:
                submitBalancePay();
                break;
            case R.id.rl_ali_pay:
                // Both gateways send pay type "5" in cash-pay mode and "1" otherwise. The channel
                // argument is "1" for WeChat and "2" for Alipay.
                if (isCashPay) {
                    submitOrderPay("2", "5");
                } else {
                    submitOrderPay("2", "1");
                }
                break;
            case R.id.rl_weixin_pay:
                if (isCashPay) {
                    submitOrderPay("1", "5");
                } else {
                    submitOrderPay("1", "1");
                }
                break;
            // The cash and written-pay tiles share one request and differ only in invoiceType: "1"
            // for cash, "2" for written pay.
            case R.id.rl_cash_pay:
                submitCashPay("1");
                break;
            case R.id.rl_written_pay:
                submitCashPay("2");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled, so holding the key does not open
        // several order detail screens. It takes the same exit as the toolbar back case and
        // returns true to consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            //关闭用车页和下单页，跳转到订单详情页
            ActivityStack.getInstance().finishActivity(UseCarActivity.class);
            ActivityStack.getInstance().finishActivity(NewOrderActivity.class);
            Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
            intent.putExtra("orderNo", orderId);
            intent.putExtra("flag", 1);
            intent.putExtra("status", 0);
            intent.putExtra("orderType", ValueOfUtils.stringToInt(orderType));
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ActivityStack.getInstance().finishActivity(PayActivity.class);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 提交现金支付请求
     */
    private void submitCashPay(final String invoiceType) {
        // The loading dialog opened here is closed by the success and error callbacks.
        LoadingManager.getInstance().showLoading(this);
        CashPayRequest cashPayRequest = null;
        // An empty extra field is sent as "0" instead of an empty string; submitOrderPay and
        // submitBalancePay follow the same rule.
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            cashPayRequest = new CashPayRequest(payAmount, orderId, ServerApi.TOKEN, ServerApi.USER_ID, invoiceType, "0");
        } else {
            cashPayRequest = new CashPayRequest(payAmount, orderId, ServerApi.TOKEN, ServerApi.USER_ID, invoiceType, etExtra.getText().toString().trim());
        }

        mNetManager.getData(ServerApi.Api.PAY_MONEY, cashPayRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // Outside cash-pay mode, a successful cash request only closes the loading dialog
                // and the user stays on this screen.
                if (isCashPay) {
                    Intent broadIntent = new Intent();
                    broadIntent.setAction(AppConfig.ACTION_REFRESH_HOME);
                    broadIntent.putExtra("refreshHome", true);
                    sendBroadcast(broadIntent);
                    EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));
                    Intent intent = new Intent();
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("money", payAmount);
                    // The caller receives isSuccess and the paid amount through the result intent.
                    setResult(RESULT_OK, intent);
                    ActivityStack.getInstance().finishActivity(PayActivity.class);
                }
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                // Server messages are also shown as a toast after the base handling.
                super.onMessage(code, message);
                ToastUtils.show(PayActivity.this, message);
            }
        });
    }

    /**
     * 根据userId查询是否为签约用户
     * 1:签约；0：未签约
     */
    private void checkWrittenPayVisible() {
        LoadingManager.getInstance().showLoading(this);
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_SIGN_USER, userRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                try {
                    String signUser = (String) data;
                    // The reply is cast to String. "0" hides the tile, "1" shows it, and any other
                    // value leaves the current visibility.
                    if ("0".equals(signUser)) {
                        rlWrittenPay.setVisibility(View.GONE);
                    } else if ("1".equals(signUser)) {
                        rlWrittenPay.setVisibility(View.VISIBLE);
                    }
                    LoadingManager.getInstance().closeLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.show(PayActivity.this, message);
            }
        });
    }

    /**
     * 微信支付宝支付  (payChannel 1：微信 2：支付宝)
     */
    private void submitOrderPay(final String payChannel, String payType) {
        String extra = "";
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            extra = "0";
        } else {
            extra = etExtra.getText().toString().trim();
        }
        // No loading dialog is shown for gateway payments. The reply carries the parameters that
        // NewPayUtils needs to start the payment.
        FineRequest fineRequest = new FineRequest(payAmount, payChannel, payType, ServerApi.USER_ID, ServerApi.TOKEN, orderId, extra);
        mNetManager.getData(ServerApi.Api.PAY_ORDER, fineRequest, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean data, Call call, Response response) {
                try {
                    // The reply's resultMap fields are copied one by one into a WXPayInfo, the
                    // type NewPayUtils.wxPay takes.
                    if ("1".equals(payChannel)) {
                        WXPayInfo wxPayInfo = new WXPayInfo();
                        wxPayInfo.setPayType(data.getPayType());
                        WXPayInfo.ResultMap resultMap = new WXPayInfo.ResultMap();
                        resultMap.setPackageX(data.getResultMap().getPackageX());
                        resultMap.setAppid(data.getResultMap().getAppid());
                        resultMap.setSign(data.getResultMap().getSign());
                        resultMap.setPartnerid(data.getResultMap().getPartnerid());
                        resultMap.setPrepayid(data.getResultMap().getPrepayid());
                        resultMap.setNoncestr(data.getResultMap().getNoncestr());
                        resultMap.setTimestamp(data.getResultMap().getTimestamp());
                        wxPayInfo.setResultMap(resultMap);
                        if (wxPayInfo.getResultMap() != null) {
                            if (isCashPay) {//微信现金支付
                                // The tag differs by mode. With orderId "A1" and payAmount "12.50"
                                // it is "A1,12.50" in cash-pay mode; with orderType "2" it is
                                // "A1,1,1,2" otherwise.
                                NewPayUtils.wxPay(PayActivity.this, wxPayInfo, orderId + "," + payAmount);
                            } else {
                                NewPayUtils.wxPay(PayActivity.this, wxPayInfo, orderId + ",1,1," + orderType);
                            }
                        } else {
                            ToastUtils.show(PayActivity.this, "");
                        }
                    } else if ("2".equals(payChannel)) {
                        AliMap aliMap = new AliMap();
                        aliMap.setPayType(data.getPayType());
                        AliMap.ResultMapBean resultMapBean = new AliMap.ResultMapBean();
                        resultMapBean.setResult(data.getResultMap().getResult());
                        aliMap.setResultMap(resultMapBean);
                        if (aliMap.getResultMap().getResult() != null) {
                            // Alipay gets the order string together with payHandler, whose
                            // handleMessage receives the outcome.
                            NewPayUtils.aliPay(PayActivity.this, aliMap.getResultMap().getResult(), payHandler);
                        } else {
                            ToastUtils.show(PayActivity.this, "");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is only printed, and the user stays on
                    // this screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Gateway errors are only shown as a toast; there is no loading dialog to close.
                ToastUtils.show(PayActivity.this, ("") + msg);
            }
        });
    }

    /**
     * 余额支付
     */
    private void submitBalancePay() {
        LoadingManager.getInstance().showLoading(this);
        // The initial value is always overwritten: "5" in cash-pay mode, "1" for ordinary payment.
        String paytype = "1";
        if (isCashPay) {//余额现金支付
            paytype = "5";
        } else {//普通支付
            paytype = "1";
        }
        String extra = "";
        if (TextUtils.isEmpty(etExtra.getText().toString().trim())) {
            extra = "0";
        } else {
            extra = etExtra.getText().toString().trim();
        }
        BalancePayRequest request = new BalancePayRequest(ServerApi.USER_ID, ServerApi.TOKEN, paytype, orderId, "", payAmount, extra, ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.BALANCE_PAY, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // Success first refreshes the home and scan screens, then takes the route chosen
                // by isCashPay.
                LoadingManager.getInstance().closeLoading();
                //支付成功后通知刷新首页和扫码页
                Intent broadIntent = new Intent();
                broadIntent.setAction(AppConfig.ACTION_REFRESH_HOME);
                broadIntent.putExtra("refreshHome", true);
                sendBroadcast(broadIntent);
                EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));

                if (isCashPay) {//余额现金支付

                    Intent intent = new Intent();
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("money", payAmount);
                    setResult(RESULT_OK, intent);
                    ActivityStack.getInstance().finishActivity(PayActivity.class);
                } else {//普通支付
                    //关闭下单页和用车页，跳转到订单详情页
                    ActivityStack.getInstance().finishActivity(NewOrderActivity.class);
                    ActivityStack.getInstance().finishActivity(UseCarActivity.class);
                    Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderNo", orderId);
                    intent.putExtra("flag", 1);
                    // Status 1 marks the order as paid on the detail screen; the back exit passes
                    // 0.
                    intent.putExtra("status", 1);
                    intent.putExtra("orderType", ValueOfUtils.stringToInt(orderType));
                    PayActivity.this.startActivity(intent);
                    ActivityStack.getInstance().finishActivity(PayActivity.class);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.show(PayActivity.this, message);
            }
        });
    }


    /**
     * Created with the looper of the thread that builds the activity. Only what == 1 is handled,
     * and obj must then be the Alipay result map that PayResult reads.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    // 支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" takes the same success path as balance payment. "8000" shows
                    // pay_text_commit, "4000" shows pay_text_installapp, and any other status
                    // shows the failure text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, R.string.pay_text_paymentsuccess, Toast.LENGTH_SHORT).show();

                        //支付成功后通知刷新首页和扫码页
                        Intent broadIntent = new Intent();
                        broadIntent.setAction(AppConfig.ACTION_REFRESH_HOME);
                        broadIntent.putExtra("refreshHome", true);
                        sendBroadcast(broadIntent);
                        EventBus.getDefault().post(new MessageEvent("ScanActivity", "1"));

                        if (isCashPay) {//现金支付
                            Intent intent = new Intent();
                            intent.putExtra("isSuccess", true);
                            intent.putExtra("money", payAmount);
                            setResult(RESULT_OK, intent);
                            ActivityStack.getInstance().finishActivity(PayActivity.class);
                        } else {//普通支付
                            ActivityStack.getInstance().finishActivity(NewOrderActivity.class);
                            ActivityStack.getInstance().finishActivity(UseCarActivity.class);
                            Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderNo", orderId);
                            intent.putExtra("flag", 1);
                            intent.putExtra("status", 1);
                            intent.putExtra("orderType", ValueOfUtils.stringToInt(orderType));
                            startActivity(intent);
                            ActivityStack.getInstance().finishActivity(PayActivity.class);
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, R.string.pay_text_commit, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(PayActivity.this, R.string.pay_text_installapp, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, R.string.pay_text_paymentfial, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
