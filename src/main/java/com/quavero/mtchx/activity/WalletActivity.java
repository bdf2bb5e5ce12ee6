/*
 * Shows the user's wallet: balance, blocked amount and deposit. It also offers actions to top up,
 * pay a deposit, withdraw the deposit, open a protocol page, read a deposit explanation and open
 * the detail list. initView binds the views, makes this activity the click listener and chooses
 * the layout from two stored preferences. initData and onRestart call loadWalletData, which fills
 * the labels, stores walletBean and depositText, and decides whether the withdraw label is
 * clickable. onClick dispatches by view id, and the withdraw path reads what loadWalletData
 * stored.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.request.WithDrawRequest;
import com.quavero.mtchx.net.result.DepositBean;
import com.quavero.mtchx.net.result.StatusBean;
import com.quavero.mtchx.net.result.WalletBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:钱包页面
 */

public class WalletActivity extends BaseActivity {

    //充值
    @BindView(R.id.btn_recharge_money)
    Button btnRechargeMoney;

    //交保证金
    @BindView(R.id.btn_recharge_margin)
    Button btnRechargeMargin;
    @BindView(R.id.tv_crash_money)
    TextView tvCrashMoney;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_margin)
    TextView tvMargin;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_btn_margin_get)
    TextView mTvBtnMarginGet;
    @BindView(R.id.declare)
    TextView tvDeclare;
    @BindView(R.id.ll_get_deposit)
    LinearLayout mLlGetDeposit;
    /**
     * Deposit from the last wallet response, formatted by NumberParser; it stays null until a
     * response arrives, and onClick opens the withdraw dialog only when it parses to more than
     * zero.
     */
    private String depositText;
    /**
     * Stored DepositType preference; the value 2 hides the deposit row and deposit button and
     * shows a minimum first top-up hint instead.
     */
    private int depositType;
    /**
     * Last wallet response; extractMargin reads its deposit and does nothing while it is null.
     */
    private WalletBean walletBean;
    private ImageView conductionImage;
    /**
     * Stored haveDeposit preference with default -1; only 0 gives the top-up button the
     * red_click_false colour, and any other value, including the default, gets red_light.
     */
    private int haveDeposit;

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_jdq555sj";
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet);
        // Binding must follow setContentView because the binder looks up views in the layout just
        // set; every @BindView field is null before this call.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.personal_wallet));
        setToolbarBackground(getResources().getColor(R.color.white));

        tvDeclare.setOnClickListener(this);
        setClickListeners();
        setToolbarRightTv(getString(R.string.str_details));

        // With no stored value, the default -1 falls to the else branch.
        haveDeposit = (Integer) SharedPreferencesUtils.get(this, "haveDeposit", -1);
        if (haveDeposit == 0){//没有预存
            btnRechargeMoney.setBackgroundColor(getResources().getColor(R.color.red_click_false));
        } else {
            btnRechargeMoney.setBackgroundColor(getResources().getColor(R.color.red_light));
        }
        // This image is not a bound field, so it is looked up directly; its clicks open the
        // deposit-explanation dialog in onClick.
        conductionImage = (ImageView) findViewById(R.id.iv_conduction_for_charge);
        conductionImage.setOnClickListener(this);
        // onClick handles this toolbar text's id by opening the details screen.
        tv_right.setTextColor(getResources().getColor(R.color.master_color));

        depositType = (int) SharedPreferencesUtils.get(this, "DepositType", 0);
        if(2 == depositType){//免保证金
            mLlGetDeposit.setVisibility(View.GONE);
            btnRechargeMargin.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            // minimumMoney defaults to "0", so with nothing stored the hint shows NumberParser's
            // formatting of 0.
            String minimumMoney = NumberParser.format(sp.getString("minimumMoney","0"));
            tvHint.setText("注：首次充值金额不低于"+minimumMoney+"元");
        }else{
            mLlGetDeposit.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            btnRechargeMargin.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        btnRechargeMoney.setOnClickListener(this);
        btnRechargeMargin.setOnClickListener(this);
        mTvBtnMarginGet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then acts only on the ids listed, and
        // any other id falls through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_recharge_money://充值
                rechargeMoney();
                break;
            case R.id.btn_recharge_margin://交保证金
                //友盟统计
                CommonUtils.UmengMap(this, "btn_sidebar_wallet_rechargeMargin", "userid", ServerApi.USER_ID);
                rechargeMargin();
                break;
            case R.id.tv_btn_margin_get:
                MobclickAgent.onEvent(this, "get_Deposit");
                // Taps before loadWalletData succeeds do nothing because depositText is still
                // null; a formatted deposit of 0 is also ignored.
                if(depositText!=null&&Double.parseDouble(depositText)>0) {
                    showExtractDialog();
                }
                break;
            case R.id.declare://声明
                // Appends File.separator to the base address only when the base does not already
                // end with it, then adds the page name.
                String url = "http://api.example" + (!"http://api.example".endsWith(File.separator) ? File.separator : "");
                url += "rechargeprotocol.html";
                startWebViewActivity(url, "充值协议");
                break;
            case R.id.iv_conduction_for_charge://获取保证金规则
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_mark");
                // If no boundMessage is stored, the default label is shown instead.
                String extractMarginMsd = SharedPreferencesUtils.get(this, "boundMessage", "保证金说明").toString();
                if (extractMarginMsd != null && !TextUtils.isEmpty(extractMarginMsd)) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(extractMarginMsd).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // The dialog closes half a second after the button tap rather than at
                            // once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500);
                        }

                    }).create();
                    dialog.show();
                }
                break;
            case R.id.tv_right://查看
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_detail");
                startActivity(RechargeDetailsActivity.class);
                break;
        }
    }

    /**
     * 充值
     */
    private void rechargeMoney() {
        // With an empty user id, both request fields become empty strings; the token is blanked
        // too, because the check tests USER_ID rather than TOKEN.
        UserRequest request = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.USER_ID,
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_SUPPORTV2, request, new JsonCallback<StatusBean>(StatusBean.class) {
            @Override
            public void onErrors(String code, String message) {
                // Errors are only logged, so the user sees no message for this request.
                Logger.log("initStatus---" + message);
            }

            @Override
            public void onSuccess(StatusBean bean, Call call, Response response) {
                if (bean != null) {
                    int isNeedDeposit = bean.getHaveDeposit();
                    // The server's haveDeposit picks the path: 0 shows a pay-deposit toast, 1 logs
                    // an analytics event and opens RechargeMoneyActivity, and any other value does
                    // nothing.
                    switch (isNeedDeposit) {
                        case 0://缴纳保证金
                            ToastUtils.show(WalletActivity.this, getResources().getString(R.string.need_pay_deposit));
                            break;
                        case 1://充值
                            Map<String, String> map = new HashMap<>();
                            map.put("userid",ServerApi.USER_ID);
                            MobclickAgent.onEvent(WalletActivity.this,"btn_sidebar_wallet_rechargeBalance",map);
                            startActivity(RechargeMoneyActivity.class);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 交保证金
     */
    private void rechargeMargin() {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);

        mNetManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, request, new JsonCallback<DepositBean>(DepositBean.class) {

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(WalletActivity.this, message);
            }

            @Override
            public void onSuccess(DepositBean bean, Call call, Response response) {
                if (bean != null) {
                    // Only a bond whose string form is exactly "0.0" counts as exempt; any other
                    // text, such as "0", goes to the deposit branch.
                    String bound = bean.getBond() + "";
                    if (bound.equals("0.0")) {//免保证金

                        ToastUtils.show(WalletActivity.this, "您是免保证金用户,无需充值保证金");
                    } else {//保证金
                        String tip = bean.getTip();
                        // A non-empty server tip is shown instead of opening the payment screen;
                        // only an empty or missing tip leads on to RechargePayActivity, with this
                        // activity's name under "tag".
                        if (tip != null && !TextUtils.isEmpty(tip)) {
                            ToastUtils.show(WalletActivity.this, tip);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "WalletActivity");
                            startActivity(RechargePayActivity.class, bundle);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on restart so the balances are refreshed after returning from another screen.
        loadWalletData();
    }

    private boolean showLoading = true;
    private boolean initialized = false;

    @Override
    protected void initData() {
        loadWalletData();
    }


    /**
     * 载入钱包数据
     */
    private void loadWalletData() {
        // The start time lets the callbacks tell whether the one-second loading runnable has
        // already fired.
        final long startTime = System.currentTimeMillis();
        // show the loading indicator only if the request takes longer than a second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading)
                    LoadingManager.getInstance().show(WalletActivity.this);
            }
        }, 1000);
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_WALLET_DATA, request, new JsonCallback<WalletBean>(WalletBean.class) {
            @Override
            public void onSuccess(WalletBean bean, Call call, Response response) {
                // Under a second, the runnable has not run yet, so clearing showLoading stops it
                // from showing the indicator; otherwise the indicator is up and is dismissed. For
                // example, a reply after 400 ms clears the flag, while one after 1500 ms dismisses
                // the indicator.
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(WalletActivity.this);
                }
                walletBean = bean;
                if (walletBean != null) {
                    // The total and blocked amounts get the money prefix string; the deposit label
                    // gets none.
                    tvCrashMoney.setText(getString(R.string.money) + NumberParser.format(walletBean.getTotalFee()));
                    tvDiscountMoney.setText(getString(R.string.money) + NumberParser.format(walletBean.getBlockedFee()));
                    // depositText is kept for the onClick check that gates the withdraw dialog.
                    depositText = NumberParser.format(walletBean.getDeposit());
                    tvMargin.setText(depositText);//保证金
                    // A null isCanPresent is treated as "1", so only an explicit "0" (after
                    // trimming spaces) disables withdrawal.
                    String isCanPresent = (walletBean.getIsCanPresent() != null) ? walletBean.getIsCanPresent() : "1";
                    if ("0".equals(isCanPresent.trim())) {
                        mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                        mTvBtnMarginGet.setText(R.string.str_margin_get);
                        mTvBtnMarginGet.setClickable(false);
                    } else {
                        mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                        mTvBtnMarginGet.setClickable(true);
                        // Status 1 shows the in-process text and disables the label, overriding
                        // the clickable state set just above.
                        if (walletBean.getStatus() == 1) {//已提现
                            mTvBtnMarginGet.setText(R.string.str_margin_dealwith);
                            mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                            mTvBtnMarginGet.setClickable(false);
                        } else {//正常
                            mTvBtnMarginGet.setText(R.string.str_margin_get);
                            // In the normal case the label is clickable only when the deposit is
                            // above zero; for example, a deposit of 0 leaves it greyed out.
                            if (NumberParser.toDouble(walletBean.getDeposit()) <= 0) {
                                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                                mTvBtnMarginGet.setClickable(false);
                            } else {
                                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.master_color));
                                mTvBtnMarginGet.setClickable(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrors(String code, String message) {
                // Applies the same one-second rule as onSuccess, then shows the server message.
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(WalletActivity.this);
                }
                ToastUtils.show(WalletActivity.this, message);
            }
        });
    }


    /**
     * 提现规则和领取
     */
    private void showExtractDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content is then replaced with the custom
        // layout, so the custom view is what stays on screen; the buttons are found in that
        // layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView dialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialogCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialogOk = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView dialogImage = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        dialogImage.setImageResource(R.mipmap.ic_cry);
        dialogOk.setBackgroundResource(R.color.assist_color);
        dialogCancel.setText(R.string.extract_not);
        dialogOk.setText(R.string.extract_yes);
        dialogMessage.setText(R.string.extract_or_not);

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog, logs an event and starts the withdrawal; cancel only
                // closes the dialog.
                dialog.dismiss();
                CommonUtils.UmengMap(WalletActivity.this, "deposit_confirm", "userid", ServerApi.USER_ID);
                extractMargin();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void extractMargin() {
        // Nothing is sent until a wallet response has been stored, since the amount comes from
        // walletBean's deposit.
        if (walletBean == null) return;
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading)
                    LoadingManager.getInstance().show(WalletActivity.this);
            }
        }, 1000);
        // Sends the raw deposit from the response, turned to text by concatenation, rather than
        // the formatted depositText.
        WithDrawRequest request = new WithDrawRequest(ServerApi.USER_ID, ServerApi.TOKEN, walletBean.getDeposit() + "");
        mNetManager.getData(ServerApi.Api.EXTRACT_MARGIN, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(WalletActivity.this);
                }
                // On success the label switches to the in-process state without reloading the
                // wallet, matching what loadWalletData shows for status 1.
                mTvBtnMarginGet.setText(R.string.str_margin_dealwith);
                mTvBtnMarginGet.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                mTvBtnMarginGet.setClickable(false);
            }

            @Override
            public void onErrors(String code, String message) {
                // Errors only settle the loading indicator and show no toast here; onMessage below
                // shows any message it receives.
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(WalletActivity.this);
                }
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.show(WalletActivity.this, message);
            }
        });

    }

}
