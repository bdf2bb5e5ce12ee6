/*
 * Shows a cover-flow carousel of promotional events loaded from the server, with a row of dots
 * that tracks the selected item, plus a toolbar action that opens a dialog to redeem a code.
 * initView binds the layout, and initData starts the event request. The callbacks fill privileges,
 * which feeds both the carousel adapter and the dot count. Tapping an item branches on its type
 * string to claim a coupon, open a payment screen or open a rental screen, and sends users without
 * a stored user_id to login. Both the load and the redeem request show the loading spinner only if
 * no response has arrived within one second.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.manager.ActivityStack;
import com.garsanex.braretix.manager.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.garsanex.utils.DensityUtils;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.FancyCoverFlowSampleAdapter;
import com.quavero.mtchx.helper.LoginHelper;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.DiscountCouponRequest;
import com.quavero.mtchx.net.request.ReddeemRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.PrivilegeBean;
import com.quavero.mtchx.net.result.RedeemCodeBean;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠活动
 */
public class PrivilegeActivity extends BaseActivity {

    @BindView(R.id.fancycoverflow)
    FancyCoverFlow mFancy;
    @BindView(R.id.rl_cricle)
    RelativeLayout rl_cricle;

    private LinearLayout backLayout;
    private TextView exchangeText;
    private List<PrivilegeBean.DataBean> privileges = new ArrayList<>();
    private ArrayList<View> indicatorViews;
    private LinearLayout indicatorLayout;

    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    // 兑换优惠券弹出框
    private AlertDialog redeemDialog;

    private String redeemCode;//兑换优惠券的验证码
    /**
     * Once a response arrives in under a second, this is set false and never set back to true, so
     * every later delayed spinner in this activity is skipped too.
     */
    private boolean showLoadingDialog = true;


    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, or the required view lookups would find
        // nothing.
        setContentView(R.layout.activity_privilege);
        ButterKnife.bind(this);
        initToolBar("优惠");
        backLayout = (LinearLayout) findViewById(R.id.ll_image_back);
        exchangeText = (TextView) findViewById(R.id.tv_right);
        exchangeText.setVisibility(View.VISIBLE);
        exchangeText.setText("兑换优惠券");
        // The click is routed to this activity's onClick, whose tv_right case opens the redeem
        // dialog.
        exchangeText.setOnClickListener(this);

        setToolbarBackground(getResources().getColor(R.color.white));

    }

    @Override
    protected void initData() {
        indicatorViews = new ArrayList<>();
        loadPrivileges();
        indicatorLayout = new LinearLayout(this);
    }

    private void loadPrivileges() {
        ll_no_network.setVisibility(View.GONE);
        // Delayed-spinner pattern: if the response comes at 400 ms, the callback sets
        // showLoadingDialog false and the runnable at 1000 ms shows nothing; if it comes at 1500
        // ms, the spinner is already up and the callback dismisses it instead.
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoadingDialog) {
                    LoadingManager.getInstance().show(PrivilegeActivity.this);
                }
            }
        }, 1000);
        // A null USER_ID is sent as an empty string; TOKEN is passed as is.
        UserRequest request = new UserRequest(ServerApi.USER_ID == null ? "" : ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_EVENTS, request, new JsonCallback<PrivilegeBean>(PrivilegeBean.class) {

            @Override
            public void onSuccess(PrivilegeBean privilegeBean, Call call, Response response) {
                mFancy.setVisibility(View.VISIBLE);
                rl_cricle.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingManager.getInstance().dismiss(PrivilegeActivity.this);
                }

                // Real data replaces the list and rebuilds the dots. Otherwise one placeholder
                // item of type "0" is shown, which matches no case in the click switch, and the
                // dots are not rebuilt in this branch.
                if (privilegeBean != null && privilegeBean.getData() != null && privilegeBean.getData().size() > 0) {
                    privileges = privilegeBean.getData();
                    updateIndicators();
                } else {
                    PrivilegeBean.DataBean dataBean = new PrivilegeBean.DataBean();
                    dataBean.setNoCoupon("当前无优惠券可用");
                    dataBean.setType("0");
                    privileges.clear();
                    privileges.add(dataBean);
                }

                // The adapter is rebuilt from privileges after the list has been replaced, so it
                // shows the new items.
                setupCoverFlow();
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                // Error code "-101" switches to the no-network panel and hides both the carousel
                // and the dots. Any other error shows a single placeholder card carrying the
                // server's message, with one dot.
                if ("-101".equals(errno)) {
                    if ((System.currentTimeMillis() - startTime) < 1000) {
                        showLoadingDialog = false;
                    } else {
                        LoadingManager.getInstance().dismiss(PrivilegeActivity.this);
                    }
                    ll_no_network.setVisibility(View.VISIBLE);
                    mFancy.setVisibility(View.GONE);
                    rl_cricle.setVisibility(View.GONE);
                } else {
                    mFancy.setVisibility(View.VISIBLE);
                    rl_cricle.setVisibility(View.VISIBLE);
                    ll_no_network.setVisibility(View.GONE);
                    if ((System.currentTimeMillis() - startTime) < 1000) {
                        showLoadingDialog = false;
                    } else {
                        LoadingManager.getInstance().dismiss(PrivilegeActivity.this);
                    }
                    PrivilegeBean.DataBean dataBean = new PrivilegeBean.DataBean();
                    dataBean.setNoCoupon(errmsg);
                    dataBean.setType("0");
                    privileges.clear();
                    privileges.add(dataBean);
                    setupCoverFlow();
                    updateIndicators();
                }
            }
        });


    }

    /**
     * The layout is emptied and detached before it is re-added, because adding a view that already
     * has a parent throws on Android; this lets the method run more than once.
     */
    private void updateIndicators() {
        indicatorLayout.removeAllViews();
        rl_cricle.removeView(indicatorLayout);

        RelativeLayout.LayoutParams centerParams;
        centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_cricle.addView(indicatorLayout, centerParams);

        // Each dot is an 8 dp square with a 10 dp margin on its right and bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8));
        layoutParams.setMargins(0, 0, DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 10));


        indicatorViews.clear();
        // One dot is created per privilege, so three events give three dots. The first dot starts
        // grey, and onItemSelected repaints them later.
        for (int i = 0; i < privileges.size(); i++) {
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.circle_grey);
            } else {
                view.setBackgroundResource(R.drawable.circle_white);
            }

            indicatorLayout.addView(view, layoutParams);
            indicatorViews.add(view);
        }

    }

    /**
     * Called after each load, so a fresh adapter replaces the old one. Unselected items stay fully
     * opaque and are scaled to 80 %, a negative spacing of 10 dp makes neighbours overlap, and no
     * rotation is applied.
     */
    private void setupCoverFlow() {
        mFancy.setAdapter(new FancyCoverFlowSampleAdapter(this, privileges));
        mFancy.setUnselectedAlpha(1.0f);
        mFancy.setUnselectedSaturation(0.0f);
        mFancy.setUnselectedScale(0.8f);
        mFancy.setSpacing(DensityUtils.dip2px(this, -10));
        mFancy.setMaxRotation(0);
        mFancy.setScaleDownGravity(0.2f);
        mFancy.setActionDistance(Integer.MAX_VALUE);

        mFancy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The dot whose index equals the selected position turns grey and all others turn
                // white, which relies on indicatorViews having one entry per adapter item.
                for (int i = 0; i < indicatorViews.size(); i++) {
                    View indicator = indicatorViews.get(i);
                    if (i == position) {
                        indicator.setBackgroundResource(R.drawable.circle_grey);
                    } else {
                        indicator.setBackgroundResource(R.drawable.circle_white);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mFancy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty user_id in SharedPreferences (the default) counts as not logged in, and
                // each actionable case below then opens login instead.
                String user_id = (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "user_id", "");
                if (privileges != null && privileges.size() > 0) {
                    switch (privileges.get(position).getType()) {
                        // Price and id are turned into strings by concatenating with "", and
                        // exchangeCoupon sends them to the server.
                        case "1":   //发送点击的优惠券的Id
                            if (!TextUtils.isEmpty(user_id)) {
                                exchangeCoupon(privileges.get(position).getCouponPrice() + "", privileges.get(position).getId() + "");
                            } else {
                                LoginHelper.getInstance(getApplication()).toLogin((Context) PrivilegeActivity.this);
                            }
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(user_id)) {
                                Bundle bundle = new Bundle();
                                // The payment screen gets the event's real-pay amount as "money",
                                // together with a fixed tag and the event id.
                                bundle.putString("money", privileges.get(position).getEventRealpay() + "");
                                bundle.putString("tag", "PrivilegeFragment");
                                bundle.putString("eventId", privileges.get(position).getId() + "");
                                startActivity(RechargePayActivity.class, bundle);
                            } else {
                                LoginHelper.getInstance(getApplication()).toLogin((Context) PrivilegeActivity.this);
                            }
                            break;
                        case "3":
                            break;
                        // Types "5", "6" and "7" share one rental screen, which gets a fixed
                        // cityId, the stored map coordinates (each defaulting to "0") and the type
                        // itself. Types "3", "4", "8" and the placeholder "0" do nothing.
                        case "5":
                        case "6":
                        case "7":
                            if (!TextUtils.isEmpty(user_id)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("cityId", "2417");
                                bundle.putString("eventId", privileges.get(position).getId() + "");
                                bundle.putString("lat", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lat", "0"));
                                bundle.putString("lng", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lng", "0"));
                                bundle.putString("type", privileges.get(position).getType());
                                startActivity(PrivilegeRentActivity.class, bundle);
                            } else {
                                LoginHelper.getInstance(getApplication()).toLogin((Context) PrivilegeActivity.this);
                            }
                            break;
                        case "4":
                            break;
                        case "8":
                            break;

                    }
                }
            }
        });

    }

    /**
     * 弹出兑换优惠卷对话框
     */
    private void showRedeemDialog() {
        // The dialog is shown first and then its window content is set to the same layout; the
        // button and edit field are looked up afterwards, so they come from that window content.
        redeemDialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.edittext_dialog, null);
        redeemDialog.setView(v);
        redeemDialog.show();

        redeemDialog.getWindow().setContentView(R.layout.edittext_dialog);
        Button button = (Button) redeemDialog.findViewById(R.id.btn_confirm_dh);
        final EditText editText = (EditText) redeemDialog.findViewById(R.id.edit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is kept in the redeemCode field, which redeemCode() reads when
                // it builds the request. A blank entry only sets an error on the field and sends
                // nothing.
                redeemCode = editText.getText().toString();
                if (isBlank(redeemCode)) {
                    editText.setError(getResources().getString(R.string.cant_null));
                } else {
                    redeemCode();
                }
            }
        });

    }

    /**
     * 兑换优惠券
     */
    private void redeemCode() {
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoadingDialog) {
                    LoadingManager.getInstance().show(PrivilegeActivity.this);
                }
            }
        }, 1000);
        // The request carries only the user id and the entered code; no token is sent.
        ReddeemRequest request = new ReddeemRequest(ServerApi.USER_ID, redeemCode);
        mNetManager.getData(ServerApi.Api.GET_REDEEMCODE, request, new JsonCallback<RedeemCodeBean>(RedeemCodeBean.class) {

            @Override
            public void onSuccess(RedeemCodeBean indexBean, Call call, Response response) {
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingManager.getInstance().dismiss(PrivilegeActivity.this);
                }

                ToastUtils.show(PrivilegeActivity.this, "恭喜你,兑换成功!");
                // The dialog closes only on success; on error it stays open with a toast, so the
                // user can correct the code and try again.
                redeemDialog.dismiss();
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                if ((System.currentTimeMillis() - startTime) < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingManager.getInstance().dismiss(PrivilegeActivity.this);
                }
                ToastUtils.show(PrivilegeActivity.this, errmsg);
            }
        });

    }

    /**
     * True for null, "" or whitespace-only input, for example "   ".
     */
    private static boolean isBlank(String str) {
        return (null == str || "".equals(str) || "".equals(str.trim()));
    }

    /**
     * 兑换优惠券
     *
     * @param price1 价格
     * @param id     优惠券id
     */
    private void exchangeCoupon(String price1, String id) {
        // Unlike the other requests, the spinner shows at once here, and both outcomes close it
        // with dismissCurrent.
        LoadingManager.getInstance().show(this);
        DiscountCouponRequest request = new DiscountCouponRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                price1, id);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPOM, request, new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                LoadingManager.getInstance().dismissCurrent();
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                LoadingManager.getInstance().dismissCurrent();
            }

            @Override
            public void onMessage(String errno, String errmsg) {
                // After JsonCallback's own handling, any message it routes here is also shown to
                // the user as a toast.
                super.onMessage(errno, errmsg);
                ToastUtils.show(PrivilegeActivity.this, errmsg);
            }
        });
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_hlpndc1i";
    }

    @Override
    public void onClick(View v) {
        // The back layout closes this activity through ActivityStack, the toolbar's right text
        // opens the redeem dialog, and other ids are ignored.
        switch (v.getId()) {

            case R.id.ll_image_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_right:
                //兑换优惠券
                showRedeemDialog();

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the dot views once the activity is destroyed.
        indicatorViews.clear();
    }
}
