/*
 * Recharge screen where the user types an amount or picks a preset offer, and both choices lead to
 * RechargePayActivity. A number filter and a text watcher check the typed amount. Each change also
 * requests a discount notice from the server, which is shown in tv_notice. initView binds the
 * views and installs the listeners, and initData sets up the two-column offer grid and loads it.
 * onClick passes the typed amount on to RechargePayActivity.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.RechargePrivilegeAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.DiscountNoticeRequest;
import com.quavero.mtchx.net.request.RechargePrivilegeRequest;
import com.quavero.mtchx.net.result.DiscountNoticeBean;
import com.quavero.mtchx.net.result.RechargePrivilegeBean;
import com.quavero.mtchx.view.SpaceItemDecoration;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 充值界面
 */

public class RechargeMoneyActivity extends BaseActivity {
    @BindView(R.id.et_input_money)
    EditText etInputMoney;
    @BindView(R.id.recharge_next)
    Button rechargeNext;
    @BindView(R.id.rvList)
    RecyclerView mRvList;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    private String money;
    private RechargePrivilegeAdapter privilegeAdapter;
    private List<RechargePrivilegeBean.DataBean> privilegeList;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, and binding must come before the
        // listener setup below, because those steps use the bound fields.
        setContentView(R.layout.activity_recharge_money);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.recharge));
        initInputListeners();
        setMoneyInputFilter();
        // The first notice request is sent with the still-empty amount.
        requestDiscountNotice();
    }

    private void setMoneyInputFilter() {
        // A decimal number keyboard is requested, while the filter below limits what can be
        // inserted.
        etInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etInputMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If the field is empty and "." is typed, "0." is inserted, so the amount never
                // starts with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // 小数点后最多两位
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // For dest "12.34", index is 2 and substring ".34" has length 3, so with two
                    // digits after the point any further insertion is dropped by returning "".
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                // Returning null tells Android to accept the source unchanged.
                return null;
            }
        }
        });
    }

    private void initInputListeners() {
        rechargeNext.setOnClickListener(this);
        // The button starts unclickable with the inactive colour until some text is entered.
        rechargeNext.setClickable(false);
        rechargeNext.setBackgroundResource(R.color.btn_background);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && s != null){
                    // "05" is cleared because a leading 0 must be followed by a point, while "0.5"
                    // passes.
                    if (s.length()>=2&&String.valueOf(s.charAt(0)).equals("0")&&!String.valueOf(s.charAt(1)).equals(".")){
                        //小数点前第一位数为0时，需在第二位输入小数点
                        ToastUtils.showToast(RechargeMoneyActivity.this, "金额不能以00开头,请输入正确金额");
                        // setText("") runs this watcher again with empty text, so the else branch
                        // also sends a notice request for the empty amount.
                        etInputMoney.setText("");
                    } else if (String.valueOf(s).equals("0.00")){
                        etInputMoney.setText("");
                        ToastUtils.showToast(RechargeMoneyActivity.this,"金额不能小于0.01");
                    } else if (s.length() > 10) {
                        etInputMoney.setText("");
                        ToastUtils.showToast(RechargeMoneyActivity.this,"超过充值上限,请修改金额后重试");
                    }
                    // This runs after each non-empty change, including the branches above that
                    // cleared the field.
                    rechargeNext.setClickable(true);
                    rechargeNext.setBackgroundResource(R.color.master_color);
                    requestDiscountNotice();
                } else {
                    requestDiscountNotice();
                }
            }
        });
    }

    /**
     * 请求充值金额优惠信息
     */
    private void requestDiscountNotice() {
        // The trimmed field text is stored in money and sent with the user id and token, so an
        // empty field sends an empty amount.
        money = etInputMoney.getText().toString().trim();
        DiscountNoticeRequest discountNoticeRequest = new DiscountNoticeRequest(ServerApi.USER_ID, ServerApi.TOKEN, money);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_FOR_RECHARGE, discountNoticeRequest, new JsonCallback<DiscountNoticeBean>(DiscountNoticeBean.class) {
            @Override
            public void onSuccess(DiscountNoticeBean result, Call call, Response response) {
                handleNotice(result, call, response);
            }

            public void handleNotice(DiscountNoticeBean bean, Call call, Response response) {
                // The notice is only changed when the result has a tip, so otherwise the previous
                // text stays.
                if (bean != null && bean.getTishi() != null) {
                    tv_notice.setText(bean.getTishi());
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(RechargeMoneyActivity.this, msg);
            }
        });
    }

    @Override
    protected void initData() {
        // Two columns in a vertical grid, with d16 spacing between items.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.d16);
        mRvList.addItemDecoration(new SpaceItemDecoration(space));
        privilegeAdapter = new RechargePrivilegeAdapter() {
            @Override
            public void onItemClick(int pos) {
                // privilegeList is null until the offer request succeeds, so clicks before then do
                // nothing.
                if (privilegeList != null) {
                    Bundle bundle = new Bundle();
                    // The offer's real pay amount and its id as a string are passed, tagged
                    // "PrivilegeFragment" to mark where the payment came from.
                    bundle.putString("money", privilegeList.get(pos).getEventRealpay());
                    bundle.putString("tag", "PrivilegeFragment");
                    bundle.putString("eventId", privilegeList.get(pos).getId() + "");
                    startActivity(RechargePayActivity.class, bundle);
                }

            }
        };
        mRvList.setAdapter(privilegeAdapter);
        requestRechargePrivileges();
    }

    private void requestRechargePrivileges() {
        RechargePrivilegeRequest rechargePrivilegeRequest = new RechargePrivilegeRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_RECHARGE_EVENTS_LIST, rechargePrivilegeRequest, new JsonCallback<RechargePrivilegeBean>(RechargePrivilegeBean.class) {
            @Override
            public void onSuccess(RechargePrivilegeBean result, Call call, Response response) {
                handlePrivileges(result, call, response);
            }

            public void handlePrivileges(RechargePrivilegeBean bean, Call call, Response response) {
                // A null result, missing data or an empty list hides both the hint and the grid.
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                    mTvHint.setVisibility(View.GONE);
                    mRvList.setVisibility(View.GONE);
                } else {
                    // The list is kept so that onItemClick can look up the clicked position.
                    privilegeList = bean.getData();
                    privilegeAdapter.setData(privilegeList);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                super.onErrors(code, msg);
                // On error only the hint is hidden, and the grid stays visible with whatever the
                // adapter holds.
                mTvHint.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_itl4ic9y";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.recharge_next:
                money = etInputMoney.getText().toString().trim();
                // Only the exact texts "0" and "0.0" are rejected here, and the text watcher has
                // already cleared "0.00".
                if (money.equals("0") || money.equals("0.0")) {
                    ToastUtils.showToast(this, "充值金额不能为0");
                } else if (money == null || TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(this, "充值金额不能为空");
                } else {
                    // A valid amount such as "12.5" is passed as money, tagged
                    // "RechargeMoneyActivity".
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    bundle.putString("tag", "RechargeMoneyActivity");
                    startActivity(RechargePayActivity.class, bundle);
                }
                break;
        }
    }

}
