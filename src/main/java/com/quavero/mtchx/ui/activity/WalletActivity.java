/*
 * Shows the user's wallet: the total and blocked amounts, the deposit button label and a hint, all
 * loaded from the server when the screen starts, restarts or receives a new intent. Clicks go
 * through onClick to a details screen, to a balance recharge that first checks deposit status, to
 * a deposit payment flow, to a protocol page, and to a deposit-return flow. The deposit-return
 * flow validates on the server and then opens one of two dialogs. The wallet field keeps the last
 * wallet response, and depositCode carries the last validation code into the next result report.
 * Callbacks that touch views first check whether the activity is finishing or destroyed.
 */
package com.quavero.mtchx.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetSupportRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.DepositBean;
import com.quavero.mtchx.net.result.StatusBean;
import com.quavero.mtchx.net.result.WalletBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.model.request.ValidateDepositRequest;
import com.meituan.smartcar.model.response.ValidateDepositBean;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.activity.ReturnDepositReasonActivity;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 钱包页面
 */
public class WalletActivity extends BaseActivity {

    /**
     * Page identifier sent with every StatisticsReporter call in this class and returned by
     * getPageName.
     */
    private final String PAGE_NAME = "c_jdq555sj";

    @BindView(R.id.btn_recharge_money)
    Button mBtnRechargeMoney;

    @BindView(R.id.btn_recharge_margin)
    Button mBtnRechargeMargin;

    @BindView(R.id.tv_back_deposit)
    TextView mTvBackDeposit;

    @BindView(R.id.tv_crash_money)
    TextView mTvCrashMoney;

    @BindView(R.id.tv_discount_money)
    TextView mTvDiscountMoney;

    @BindView(R.id.declare)
    TextView mTvDeclare;

    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * Most recent non-null wallet response; only handleWalletResponse assigns it.
     */
    private WalletBean wallet;
    /**
     * Code from the last deposit validation response, sent as return_status by trackDepositResult,
     * where -1 is sent as an empty string; it is 0 until a response sets it.
     */
    private int depositCode;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * 申请退还保证金弹窗
     */
    private void showApplyDepositDialog(String info) {
        // The layout is inflated without a parent and becomes the dialog window's whole content,
        // replacing the default AlertDialog content installed when the dialog is shown.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        // If the dialog has no window, the layout is never attached, though its views are still
        // filled in below.
        if (null != window) {
            window.setContentView(layout);
        }

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
        Button okBtn = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_dialog_title);

        iv.setImageResource(R.mipmap.ic_cry);
        tvTitle.setText(info);
        // The cancel button opens ReturnDepositReasonActivity, while the red ok button only
        // dismisses the dialog and reports a click.
        cancelBtn.setText(R.string.draw_back);
        okBtn.setText(R.string.no_draw_back);
        okBtn.setBackgroundColor(getResources().getColor(R.color.red));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsReporter.reportModelClick(WalletActivity.this, "b_kwvwa18s", PAGE_NAME);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the Umeng event, opens the reason screen, dismisses the dialog and then
                // reports the click.
                CommonUtils.UmengMap(WalletActivity.this, "deposit_confirm", "userid", ServerApi.userId);
                Intent intent = new Intent(WalletActivity.this, ReturnDepositReasonActivity.class);
                WalletActivity.this.startActivity(intent);
                dialog.dismiss();
                StatisticsReporter.reportModelClick(WalletActivity.this, "b_atkzmgvr", PAGE_NAME);
            }
        });
    }

    /**
     * 上报接口返回结果
     */
    private void trackReturnResult(String code, String message) {
        // Wraps the server code and message in a JSONObject under the "custom" key; if building it
        // throws, the event is still reported with an empty params map.
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject();
            json.put("return_result", code);
            json.put("return_message", message);
            params.put("custom", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsReporter.reportModelClick(this, "b_2hw7wd5u", params,
            PAGE_NAME);
    }

    /**
     * 退还保证金结果上报
     */
    private void trackDepositResult(String code, String message) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject();
            json.put("return_result", code);
            json.put("return_message", message);
            // The ternary yields an empty string for -1 and the boxed int otherwise, so
            // depositCode 3 is stored as the number 3 and -1 as "".
            json.put("return_status", depositCode == -1 ? "" : depositCode);
            params.put("custom", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsReporter.reportModelClick(this, "b_a5aomdg1", params,
            PAGE_NAME);
    }

    /**
     * 退还保证金提示
     */
    private void showDepositHintDialog(String info) {
        // Uses the same layout as the apply dialog, but hides the cancel button, so the single
        // button only dismisses.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        if (null != window) {
            window.setContentView(layout);
        }

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
        Button okBtn = (Button) layout.findViewById(R.id.dialog_ok);

        ImageView iv = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        iv.setImageResource(R.mipmap.ic_cry);

        tvTitle.setText(info);

        cancelBtn.setVisibility(View.GONE);
        okBtn.setText(R.string.got_it);
        okBtn.setBackgroundColor(getResources().getColor(R.color.red));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, because the binding looks up required
        // views in it and throws if they are missing.
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initToolbar(getString(R.string.personal_wallet));
        setToolbarColor(getResources().getColor(R.color.white));
        // Each listener is this activity, so every tap is dispatched through onClick by view id.
        bindClickListeners();
        setRightText(getString(R.string.str_details));

    }

    private void bindClickListeners() {
        mBtnRechargeMoney.setOnClickListener(this);
        mBtnRechargeMargin.setOnClickListener(this);
        mTvBackDeposit.setOnClickListener(this);
        mTvDeclare.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        //退款加下滑线
        mTvBackDeposit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // rightText is the toolbar text set in initViews, tinted here and handled in onClick as
        // tv_right.
        rightText.setTextColor(getResources().getColor(R.color.master_color));
        // First wallet load; onRestart and onNewIntent call it again so the amounts refresh.
        loadWalletData();
    }

    /**
     * 加载钱包页面
     */
    private void loadWalletData() {
        setPageActivity(this);
        UserRequest mUserRequest = new UserRequest(ServerApi.userId, ServerApi.token);
        netManager.getData(ServerApi.Api.GET_WALLET_DATA, mUserRequest, new JsonCallback<WalletBean>(WalletBean.class) {

            @Override
            public void onSuccess(WalletBean resultBean, Call call, Response response) {
                handleWalletResponse(resultBean, call, response);
            }

            @Override
            public void onErrors(String code, String message) {
                // On failure, after the guard, it hides the loading state and toasts the server
                // message; the previous amounts stay on screen.
                if (isFinishedOrDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtil.showToast(WalletActivity.this, message);
            }
        });
    }

    /**
     * Guards callbacks that arrive after the user has left, when the views may no longer be
     * usable.
     */
    private boolean isFinishedOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    @SuppressLint("SetTextI18n")
    private void handleWalletResponse(WalletBean resultBean, Call call, Response response) {
        // Loading is hidden even when resultBean is null, in which case no view changes.
        if (isFinishedOrDestroyed()) {
            return;
        }
        hideLoading();
        if (resultBean != null) {
            wallet = resultBean;
            // Each amount is the money string followed by FormatUtils.formatDecimal of the value.
            mTvCrashMoney.setText(getString(R.string.money) + FormatUtils.formatDecimal(wallet.getTotalFee()));
            mTvDiscountMoney.setText(getString(R.string.money) + FormatUtils.formatDecimal(wallet.getBlockedFee()));

            // The return-deposit link is clickable and tinted only when the server allows an
            // application; the validation callbacks set it clickable again until the next wallet
            // load.
            if (wallet.isCanApplyDeposit()) {
                mTvBackDeposit.setTextColor(getResources().getColor(R.color.master_color));
                mTvBackDeposit.setClickable(true);
            } else {
                mTvBackDeposit.setTextColor(getResources().getColor(R.color.text_grey));
                mTvBackDeposit.setClickable(false);
            }

            // The bond fills the deposit_money format argument, and the hint is rendered from HTML
            // with the query time filled in.
            mBtnRechargeMargin.setText(getResources().getString(R.string.deposit_money, wallet.getBond()));
            mTvHint.setText(
                    Html.fromHtml(getResources().getString(R.string.tint_deposit, wallet.getQueryIllegalTime())));
        }
    }

    /**
     * 充值余额
     */
    private void requestDepositStatus() {
        // Sends the stored city area id and a fixed version string.
        GetSupportRequest request = new GetSupportRequest(getCityAreaId(), "1.0.220");

        netManager.getData(ServerApi.Api.GET_SUPPORTV3, request, new JsonCallback<StatusBean>(StatusBean.class) {
            @Override
            public void onSuccess(StatusBean data, Call call, Response response) {
                handleStatus(data, call, response);
            }

            @Override
            public void onErrors(String code, String message) {
                // Failure is only logged, so no toast appears and no guard is needed.
                Logger.logInfo("initStatus---" + message);
            }
        });
    }

    private void handleStatus(StatusBean data, Call call, Response response) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (data == null) {
            return;
        }
        // A haveDeposit of 0 toasts that a deposit is required, and 1 logs a Umeng event and opens
        // RechargeMoneyActivity; any other value does nothing.
        switch (data.getHaveDeposit()) {
            case 0:
                ToastUtil.showToast(this, getResources().getString(R.string.need_pay_deposit));
                break;
            case 1:
                Map<String, String> map = new HashMap<>();
                map.put("userid", ServerApi.userId);
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_rechargeBalance", map);

                openActivity(RechargeMoneyActivity.class);
                break;
        }
    }

    /**
     * Returns the stored int as text, or "0" when no id is stored; a stored 310100 gives "310100".
     */
    public String getCityAreaId() {
        return String.valueOf(preferences.getInt(ParamKeys.cityAreaIdKey, 0));
    }

    /**
     * 充值保证金
     */
    private void loadMarginDeposit() {
        UserRequest request = new UserRequest(ServerApi.userId, ServerApi.token);
        netManager.getData(ServerApi.Api.GET_MARGIN_NUM_NEW, request, new JsonCallback<DepositBean>(DepositBean.class) {
            @Override
            public void onSuccess(DepositBean data, Call call, Response response) {
                handleDeposit(data, call, response);
            }

            @Override
            public void onErrors(String code, String message) {
                // Errors only toast after the guard, with no loading state to hide here.
                if (isFinishedOrDestroyed()) {
                    return;
                }
                ToastUtil.showToast(WalletActivity.this, message);
            }

            @Override
            public void onMessage(String code, String message) {
                // The base handling runs first; the code and message are then reported only if the
                // activity is still alive.
                super.onMessage(code, message);
                if (isFinishedOrDestroyed()) {
                    return;
                }
                trackReturnResult(code, message);
            }
        });
    }

    private void handleDeposit(DepositBean data, Call call, Response response) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (data == null) {
            return;
        }
        // A non-empty tip is shown as a toast and stops the flow; an empty or null tip opens
        // RechargePayActivity with the bond as a string and a fixed tag.
        String tip = data.getTip();
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showToast(WalletActivity.this, tip);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("bond", String.valueOf(data.getBond()));
            bundle.putString("tag", "pay_tag_wallet_deposit");
            openActivityWithBundle(RechargePayActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // tv_right is the toolbar's right text.
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "btn_sidebar_wallet_detail");

                openActivity(RechargeDetailsActivity.class);
                StatisticsReporter.reportModelClick(this, "b_27pkvr1j", PAGE_NAME);
                break;

            case R.id.btn_recharge_money:
                //充值余额
                StatisticsReporter.reportModelClick(this, "b_tlry5spu", PAGE_NAME);
                // Recharge does not open directly; handleStatus decides from the deposit status.
                requestDepositStatus();
                break;

            case R.id.btn_recharge_margin:
                StatisticsReporter.reportModelClick(this, "b_2hw7wd5u", PAGE_NAME);

                //充值保证金
                CommonUtils.UmengMap(WalletActivity.this, "btn_sidebar_wallet_rechargeMargin", "userid", ServerApi.userId);

                loadMarginDeposit();
                break;

            case R.id.declare:
                StatisticsReporter.reportModelClick(this, "b_vbq6e1ds", PAGE_NAME);
                ProtocolActivity.start(this, "rechargeprotocol.html");
                break;

            case R.id.tv_back_deposit:
                // Disabled before the request so repeated taps cannot send duplicate validations;
                // onErrors and handleValidateDeposit enable it again.
                mTvBackDeposit.setClickable(false);
                validateDeposit();
                break;
        }
    }

    /**
     * 退还保证金
     */
    private void validateDeposit() {
        setPageActivity(this);

        ValidateDepositRequest request = new ValidateDepositRequest();
        netManager.getData(ServerApi.Api.DEPOSIT_VERIFICATION, request,
            new JsonCallback<ValidateDepositBean>(ValidateDepositBean.class) {
                @Override
                public void onSuccess(ValidateDepositBean response, Call call, okhttp3.Response httpResponse) {
                    handleValidateDeposit(response, call, httpResponse);
                }

                @Override
                public void onMessage(String code, String message) {
                    // Reports the result with the current depositCode, then resets it to -1 so a
                    // later report without a new code sends an empty status.
                    super.onMessage(code, message);
                    if (isFinishedOrDestroyed()) {
                        return;
                    }
                    trackDepositResult(code, message);
                    depositCode = -1;
                }

                @Override
                public void onErrors(String code, String message) {
                    if (isFinishedOrDestroyed()) {
                        return;
                    }
                    // Re-enabled on failure so the user can retry.
                    mTvBackDeposit.setClickable(true);
                    hideLoading();
                    ToastUtil.showToast(WalletActivity.this, message);
                }
            });
    }

    private void handleValidateDeposit(ValidateDepositBean response, Call call, Response httpResponse) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The link is re-enabled and loading hidden before any dialog, even when response is null;
        // then no dialog opens and depositCode is left unchanged.
        mTvBackDeposit.setClickable(true);
        hideLoading();
        if (response != null) {
            // An applicable deposit gets the two-button apply dialog; otherwise the one-button
            // hint dialog shows the server's info text.
            if (response.isApplyDeposit()) {
                showApplyDepositDialog(response.getInfo());
            } else {
                showDepositHintDialog(response.getInfo());
            }
            // Stored for the next trackDepositResult call.
            depositCode = response.getCode();
        }
    }

    @Override
    protected Activity getPageActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the wallet when an existing instance receives a new intent.
        super.onNewIntent(intent);
        loadWalletData();
    }

    @Override
    protected void onRestart() {
        // Reloads when the activity comes back from the stopped state, for example after a
        // recharge screen closes, so the amounts reflect any change.
        super.onRestart();
        loadWalletData();
    }
}
