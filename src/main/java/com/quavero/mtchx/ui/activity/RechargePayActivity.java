/*
 * Shows one payment screen whose amount, labels and visible pay rows depend on the "tag" intent
 * extra, and sends the matching request when a pay row is tapped. initData reads the tag and
 * closes the screen if it is empty. Otherwise initPayViewByTag fills the shared fields money,
 * orderNo, couponCode and eventId, either from the intent or, for deposits without a "bond" extra,
 * from a server call. Taps on rl_weixin go through payByTag to rechargeDeposit or payOrder with
 * pay type "1", while taps on rl_left_pay go through payByBalance. Each network callback leaves
 * the views alone when the activity is finishing or destroyed, and otherwise hides the loading
 * view it opened.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.braretix.model.AppResponse;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.BalancePayRequest2;
import com.quavero.mtchx.net.request.PayRequest;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.result.DepositBean;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.NewPayUtils;
import com.meituan.smartcar.model.request.MTZCBaseRequest;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.meituan.smartcar.utils.NumberParser;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 充值界面
 */

public class RechargePayActivity extends BaseActivity {
    /**
     * Set once in initData from the "tag" extra, and every switch in this class branches on it. A
     * value that matches no case leaves the layout defaults in place, and taps on either row then
     * only send analytics.
     */
    private String tag;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.tv_money_count)
    TextView tvMoneyCount;
    /**
     * Amount as a string, shared by the label and by every pay request. It comes from the "money"
     * extra, the "bond" extra or the deposit response. payOrder and payByBalance overwrite it with
     * the formatted value before sending.
     */
    private String money;
    @BindView(R.id.recharge_type)
    TextView rechargeType;
    private String orderNo;
    private String couponCode;
    @BindView(R.id.rl_left_pay)
    RelativeLayout rlLeftPay;
    @BindView(R.id.v_left_pay)
    View vLeftPay;
    /**
     * Read from the intent only for the wallet-balance and privilege tags. When it is non-empty,
     * rechargeDeposit uses the constructor that carries it, while payOrder and payByBalance pass
     * it on as it is.
     */
    private String eventId;

    /**
     * Page id returned by getPageId and sent with each click report in onClick.
     */
    private final String mPageId = "c_1o35j8li";

    /**
     * ButterKnife.bind must come before bindClickListeners, because the listeners are set on the
     * bound fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_pay);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.recharge));
        setTitleBarColor(getResources().getColor(R.color.white));
        bindClickListeners();
    }

    @Override
    protected void initData() {
        // An empty or absent tag leaves nothing to pay for, so the screen closes without
        // configuring any view.
        tag = getIntent().getStringExtra("tag");
        if (TextUtils.isEmpty(tag)) {
            finish();
        } else {
            initPayViewByTag();
        }
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected String getPageId() {
        return mPageId;
    }

    /**
     * The activity itself is the listener, so both rows arrive in onClick, which dispatches on
     * view id.
     */
    private void bindClickListeners() {
        rlWeixin.setOnClickListener(this);
        rlLeftPay.setOnClickListener(this);
    }

    private void initPayViewByTag() {
        // tag is non-empty here because initData only calls this after the isEmpty check; a switch
        // on a null String would throw.
        switch (tag) {
            case "pay_tag_use_car_deposit":
            case "pay_tag_wallet_deposit":
                // 充值保证金
                rechargeType.setText(R.string.str_recharge_margin);
                vLeftPay.setVisibility(View.VISIBLE);
                loadMarginDeposit();
                break;
            case "pay_tag_wallet_balance":// 余额充值
                money = getMoneyFromIntent();
                rechargeType.setText(getString(R.string.str_pay));
                // 先判断 intent 是否存有数据
                if (getIntent().getExtras() != null) {
                    eventId = getIntent().getExtras().getString("eventId");
                }
                // The label shows the parsed amount, while money keeps the intent string, which
                // rechargeDeposit sends unchanged.
                tvMoneyCount.setText(getString(R.string.money) + FormatUtils.parseDoubleSafe(money) + " 元");
                break;
            case "pay_tag_order": // 订单支付
                orderNo = getOrderNoFromIntent();
                money = getMoneyFromIntent();
                // 先判断 intent 是否存有数据
                if (getIntent().getExtras() != null) {
                    couponCode = getIntent().getExtras().getString("couponCode");
                }
                setTitleText(getString(R.string.pay));
                rechargeType.setText(R.string.str_pay_num);
                // When the parsed amount equals 0, rl_weixin is hidden and only the balance row is
                // offered.
                if (FormatUtils.parseDoubleSafe(money) == 0) {
                    rlWeixin.setVisibility(View.GONE);
                } else {
                    rlWeixin.setVisibility(View.VISIBLE);
                }
                rlLeftPay.setVisibility(View.VISIBLE);
                vLeftPay.setVisibility(View.VISIBLE);
                tvMoneyCount.setText(getString(R.string.money) + money + " 元");
                break;
            case "pay_tag_privilege": // 支付会员
                money = getMoneyFromIntent();
                // 先判断 intent 是否存有数据
                if (getIntent().getExtras() != null) {
                    eventId = getIntent().getExtras().getString("eventId");
                }
                rechargeType.setText(R.string.str_recharge_privilege);
                tvMoneyCount.setText(getString(R.string.money) + money);
                break;
        }
    }

    /**
     * Returns "0.00" when extras exist but lack "money", and "" when the intent has no extras at
     * all. A missing amount can therefore reach callers as either form.
     */
    private String getMoneyFromIntent() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("money", "0.00") : "";
    }

    /**
     * Returns null when extras exist without "orderNo" (the Bundle.getString default), and "" when
     * there are no extras.
     */
    private String getOrderNoFromIntent() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("orderNo") : "";
    }

    /**
     * A non-empty "bond" extra is used directly as the deposit amount and no request is made.
     * Otherwise the amount comes from GET_MARGIN_NUM_NEW, and the loading view stays up until one
     * of the callbacks dismisses it.
     */
    private void loadMarginDeposit() {
        String stringExtra = getIntent().getStringExtra("bond");
        if (!TextUtils.isEmpty(stringExtra)) {
            money = stringExtra;
            tvMoneyCount.setText(getString(R.string.money) + stringExtra);
        } else {
            showLoading(this);
            MTZCBaseRequest request = new MTZCBaseRequest();
            requestHelper.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, request, new JsonCallback<DepositBean>(DepositBean.class) {
                @Override
                public void onSuccess(DepositBean depositBean, Call call, Response response) {
                    // The response can arrive after the user has left the screen, so nothing is
                    // touched on a finishing or destroyed activity.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    if (depositBean != null) {
                        // 后台是否配置错误信息
                        String tips = depositBean.getTip();
                        // A non-empty tip from the server means the deposit amount is not usable.
                        // The tip is shown, money keeps its previous value and both pay rows are
                        // disabled.
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtil.showToast(RechargePayActivity.this, tips);
                            rlWeixin.setClickable(false);
                            rlWeixin.setEnabled(false);
                            rlLeftPay.setClickable(false);
                            rlLeftPay.setEnabled(false);
                        } else {
                            // The bond from the response becomes both the value later sent by
                            // rechargeDeposit and the label text.
                            money = String.valueOf(depositBean.getBond());
                            tvMoneyCount.setText(getString(R.string.money) + money);
                            int isVisible = depositBean.getIsVisible();
                            // An isVisible of 0 hides the balance row; any other value shows it.
                            if (isVisible == 0) {
                                rlLeftPay.setVisibility(View.GONE);
                            } else {
                                rlLeftPay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onMessage(String code, String message) {
                    // Only the loading view is dismissed here; unlike onErrors, both pay rows stay
                    // enabled.
                    super.onMessage(code, message);
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                }

                @Override
                public void onErrors(String errorCode, String message) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    ToastUtil.showToast(RechargePayActivity.this, message);
                    // On this path money was never set, so both rows are disabled and no payment
                    // can be sent without an amount.
                    rlWeixin.setClickable(false);
                    rlWeixin.setEnabled(false);
                    rlLeftPay.setClickable(false);
                    rlLeftPay.setEnabled(false);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_left_pay:
                CommonUtils.UmengMap(this, "pay_by_account", "tag", tag);
                payByBalance();// 用余额支付
                StatisticsReporter.reportModelClick(RechargePayActivity.this, "b_v615a3df", mPageId);
                break;
            case R.id.rl_weixin://充值
                CommonUtils.UmengMap(this, "pay_by_weChat", "tag", tag);
                payByTag("1");
                StatisticsReporter.reportModelClick(RechargePayActivity.this, "b_vs8jlsmy", mPageId);
                break;
        }
    }

    /**
     * 用余额支付，目前仅订单支付
     */
    public void payByBalance() {
        // Only the order tag sends a balance payment, with the same cast type "3" that payOrder
        // uses. Every other tag falls through without a request.
        switch (tag) {
            case "pay_tag_order":
                payByBalance("3", orderNo, couponCode);
                break;
        }
    }

    /**
     * The tag selects the cast type: "1" for wallet balance and privilege, "2" for both deposit
     * tags, and "3" for an order. The order case also carries the order number and coupon code.
     */
    private void payByTag(String payType) {
        switch (tag) {
            case "pay_tag_wallet_balance":
                rechargeDeposit("1", payType, money);// 余额充值
                break;
            case "pay_tag_use_car_deposit":
            case "pay_tag_wallet_deposit":
                rechargeDeposit("2", payType, money);// 充值保证金
                break;
            case "pay_tag_order":
                payOrder("3", payType, money, orderNo, couponCode);// 订单支付
                break;
            case "pay_tag_privilege":
                rechargeDeposit("1", payType, money);
                break;
        }
    }

    /**
     * 充值
     */
    private void rechargeDeposit(String castType, String payType, String costs) {
        // The loading view is shown before the request and dismissed in onSuccess or onErrors.
        showLoading(this);
        RechargeDespositRequest2 request;
        // A non-empty eventId selects the constructor that includes it; otherwise the request is
        // built without an event.
        if (!TextUtils.isEmpty(eventId)) {
            request = new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, castType, payType,
                    "" + costs, eventId, "AA");
        } else {
            request = new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, castType, payType,
                    "" + costs, "AA");
        }
        requestHelper.getData(ServerApi.Api.RECHARGE, request, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean wxAndAliPayBean, Call call, Response response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Only a response payType of "1" starts the client payment; any other value
                    // just leaves the screen as it is.
                    if (("1").equals(wxAndAliPayBean.getPayType())) {
                        // The pay parameters are packed into AppResponse fields by position:
                        // package goes into packageName, appid into appName, sign into
                        // versionName, partnerid into downloadUrl, prepayid into md5, noncestr
                        // into fileSize and timestamp into description. NewPayUtils.wxPay has to
                        // read them back from the same fields.
                        AppResponse appResponse = new AppResponse();
                        appResponse.setMessage(wxAndAliPayBean.getPayType());
                        AppResponse.AppInfo appInfo = new AppResponse.AppInfo();
                        appInfo.setPackageName(wxAndAliPayBean.getResultMap().getPackageX());
                        appInfo.setAppName(wxAndAliPayBean.getResultMap().getAppid());
                        appInfo.setVersionName(wxAndAliPayBean.getResultMap().getSign());
                        appInfo.setDownloadUrl(wxAndAliPayBean.getResultMap().getPartnerid());
                        appInfo.setMd5(wxAndAliPayBean.getResultMap().getPrepayid());
                        appInfo.setFileSize(wxAndAliPayBean.getResultMap().getNoncestr());
                        appInfo.setDescription(wxAndAliPayBean.getResultMap().getTimestamp());
                        appResponse.setAppInfo(appInfo);
                        NewPayUtils.wxPay(RechargePayActivity.this, appResponse, tag);
                    }
                } catch (Exception e) {
                    // Any exception while reading the result, such as a null result map, is only
                    // printed, and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                ToastUtil.showToast(RechargePayActivity.this, message);
            }
        });
    }

    /**
     * 订单付款
     */
    private void payOrder(String castType, String payType, String price, String orderNo, String couponCode) {
        // The price goes through NumberParser and CommonUtils.DoubleUtils, so afterwards money
        // holds the formatted amount rather than the intent string.
        money = CommonUtils.DoubleUtils(NumberParser.parseDouble(price));
        showLoading(this);
        PayRequest request = new PayRequest(ServerApi.userId, ServerApi.token, castType, payType,
                "" + money, orderNo, "", eventId, couponCode);
        requestHelper.getData(ServerApi.Api.ORDER_PAY, request, new JsonCallback<WXAndAliPayBean>(WXAndAliPayBean.class) {
            @Override
            public void onSuccess(WXAndAliPayBean wxAndAliPayBean, Call call, Response response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // This uses the same field mapping as rechargeDeposit, so a change to either
                    // must be made in both.
                    if (("1").equals(wxAndAliPayBean.getPayType())) {
                        AppResponse appResponse = new AppResponse();
                        appResponse.setMessage(wxAndAliPayBean.getPayType());
                        AppResponse.AppInfo appInfo = new AppResponse.AppInfo();
                        appInfo.setPackageName(wxAndAliPayBean.getResultMap().getPackageX());
                        appInfo.setAppName(wxAndAliPayBean.getResultMap().getAppid());
                        appInfo.setVersionName(wxAndAliPayBean.getResultMap().getSign());
                        appInfo.setDownloadUrl(wxAndAliPayBean.getResultMap().getPartnerid());
                        appInfo.setMd5(wxAndAliPayBean.getResultMap().getPrepayid());
                        appInfo.setFileSize(wxAndAliPayBean.getResultMap().getNoncestr());
                        appInfo.setDescription(wxAndAliPayBean.getResultMap().getTimestamp());
                        appResponse.setAppInfo(appInfo);
                        NewPayUtils.wxPay(RechargePayActivity.this, appResponse, tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                ToastUtil.showToast(RechargePayActivity.this, message);
            }
        });
    }

    /**
     * 余额支付
     */
    private void payByBalance(String castType, String orderNo, String couponCode) {
        // money is normalised the same way as in payOrder, and the success screen receives this
        // normalised value.
        money = CommonUtils.DoubleUtils(NumberParser.parseDouble(money));
        showLoading(this);
        // Only this request carries ServerApi.cityId; the other pay requests are built without it.
        BalancePayRequest2 request = new BalancePayRequest2(ServerApi.userId, ServerApi.token, castType, orderNo, "",
                money + "", eventId, ServerApi.cityId, couponCode);
        // The body is never read, so Object is enough as the type; reaching onSuccess alone leads
        // to the result screen.
        requestHelper.getData(ServerApi.Api.BALANCE_PAY, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                // The result screen gets the order number, amount and cast type, plus the "vehNo"
                // extra copied from this activity's own intent. This screen then finishes, so Back
                // does not return to it.
                Intent intent = new Intent(RechargePayActivity.this, PaySucessForBalanceActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("money", money);
                intent.putExtra("castType", castType);
                intent.putExtra("vehNo", getIntent().getStringExtra("vehNo"));
                startActivity(intent);
                finish();
            }

            @Override
            public void onErrors(String code, String message) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                ToastUtil.showToast(message);
            }

            @Override
            public void onMessage(String code, String message) {
                // As in the deposit lookup, a message response only dismisses the loading view and
                // leaves the screen open.
                super.onMessage(code, message);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }
        });
    }

}
