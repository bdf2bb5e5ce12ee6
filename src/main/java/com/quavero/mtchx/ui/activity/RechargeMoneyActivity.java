/*
 * Lets the user type a wallet top-up amount, shows a discount hint from the server, and passes a
 * valid amount on to the payment screen. Text changes enable or disable the next button right
 * away. They also restart a 500 ms delayed discount query, so a burst of typing sends one request
 * after the last change. Pressing next runs validateAmount, which either shows an error toast or
 * opens RechargePayActivity with the amount.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.DiscountNoticeRequest;
import com.quavero.mtchx.net.result.DiscountNoticeBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeMoneyActivity extends BaseActivity {

    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.et_input_money)
    EditText etInputMoney;
    @BindView(R.id.recharge_next)
    Button rechargeNext;

    /**
     * Created on the thread that builds the activity, so the posted query runs on that thread and
     * can read the text field.
     */
    private Handler handler = new Handler();
    /**
     * The same Runnable instance is posted each time, which lets removeCallbacks cancel the
     * earlier delay before a new one is posted.
     */
    private Runnable pendingQuery = new Runnable() {
        @Override
        public void run() {
            requestDiscountNotice();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_money);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.recharge));
        setListeners();
    }

    private void setListeners() {
        // The activity itself handles clicks; see onClick.
        rechargeNext.setOnClickListener(this);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns clickable and changes colour as soon as the field has any text,
                // before the amount is checked.
                if (s.length() > 0) {
                    rechargeNext.setClickable(true);
                    rechargeNext.setBackgroundResource(R.color.master_color);
                } else {
                    rechargeNext.setClickable(false);
                    rechargeNext.setBackgroundResource(R.color.btn_background);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field posts nothing, so no query is sent for an empty amount while
                // typing.
                if (s.length() > 0) {
                    if (pendingQuery != null) {
                        handler.removeCallbacks(pendingQuery);
                    }
                    handler.postDelayed(pendingQuery, 500);
                }
            }
        });
    }

    /**
     * 请求优惠提示
     */
    private void requestDiscountNotice() {
        // Reads the field when the query runs, not when it was posted, so it sends the latest
        // text.
        String amountStr = etInputMoney.getText().toString().trim();
        DiscountNoticeRequest request = new DiscountNoticeRequest(ServerApi.userId, ServerApi.token, amountStr);
        httpHelper.getData(ServerApi.Api.GET_DISCOUNT_FOR_RECHARGE, request, new JsonCallback<DiscountNoticeBean>(DiscountNoticeBean.class) {
            @Override
            public void onErrors(String errCode, String errInfo) {
                if (isGone()) {
                    return;
                }
                ToastUtil.showToast(RechargeMoneyActivity.this, errInfo);
            }

            @Override
            public void onSuccess(DiscountNoticeBean bean, Call call, Response response) {
                if (isGone()) {
                    return;
                }
                if (bean != null) {
                    // An empty or missing hint leaves the text view showing its previous text.
                    if (!TextUtils.isEmpty(bean.getTishi())) {
                        mTvNotice.setText(bean.getTishi());
                    }
                }
            }
        });
    }

    private boolean isGone() {
        return isFinishing() || isDestroyed();
    }

    private final String pageCode = "c_itl4ic9y";

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected void initData() {
        // Runs once with whatever the field holds at start, before any typing.
        requestDiscountNotice();
    }

    @Override
    protected String getPageCode() {
        return pageCode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the next button is handled here; other ids are left to the superclass call above.
        switch (v.getId()) {
            case R.id.recharge_next:
                StatisticsReporter.reportModelClick(this, "b_b7ih2rg6", pageCode);
                String money = etInputMoney.getText().toString().trim();
                validateAmount(money);
                break;
        }
    }

    private void validateAmount(String money) {
        // The empty check comes first, which makes the charAt calls below safe.
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast(this, "充值金额不能为空");
        } else if (money.length() >= 2 && String.valueOf(money.charAt(0)).equals("0") && !String
                .valueOf(money.charAt(1)).equals(".")) {
            // Rejects a leading zero unless a dot follows it: "05" and "00" are rejected, while
            // "0.5" passes on to the next checks.
            ToastUtil.showLongToast(this, "金额不能以00开头,请输入正确金额");
            etInputMoney.setText("");
        } else if (FormatUtils.parseDoubleSafe(money) < 0.01) {
            etInputMoney.setText("");
            ToastUtil.showLongToast(this, "金额不能小于0.01");
        } else if (money.length() > 10) {
            etInputMoney.setText("");
            ToastUtil.showLongToast(this, "超过充值上限,请修改金额后重试");
        } else {
            Bundle bundle = new Bundle();
            // Forwards the trimmed text exactly as it was entered, not a parsed number.
            bundle.putString("money", money);
            bundle.putString("tag", "pay_tag_wallet_balance");
            openActivity(RechargePayActivity.class, bundle);
        }
    }
}
