/*
 * Lists the user's promotions in a cover-flow carousel with a row of dots under it, and acts on a
 * tapped item according to its type. initData starts loadPrivileges, whose callbacks either show
 * the no-network layout or fill the shared coupons list and then rebuild the carousel
 * (setupCoverFlow) and the dots (buildPageIndicator). Selection events from the carousel recolor
 * the dots kept in indicatorViews. Clicks lead to a rental screen, a recharge payment screen, a
 * discount-coupon request or login, depending on the item type and whether a stored user id
 * exists.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.garsanex.utils.DensityUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.FancyCoverFlowSampleAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.DiscountCouponRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.PrivilegeBean;
import com.quavero.mtchx.net.result.PrivilegeBean.DataBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠券
 */
public class PrivilegeActivity extends BaseActivity {

    private static final String TAG = PrivilegeActivity.class.getSimpleName();

    @BindView(R.id.fancycoverflow)
    FancyCoverFlow mFancy;
    @BindView(R.id.rl_cricle)
    RelativeLayout rl_cricle;
    @BindView(R.id.ll_no_network)
    LinearLayout   ll_no_network;

    private LinearLayout       indicatorContainer; //自定义UI实现轮播图指示器的容器
    private ArrayList<View>    indicatorViews;     //用于保存自定义轮播图指示器的容器，方便对其中的子元素进行操作
    /**
     * Carousel positions, dot indices and click positions all index this list. A successful load
     * replaces the list; otherwise it is cleared and refilled with one placeholder of type "0".
     */
    private List<DataBean>     coupons = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivilegeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the session user, token, coupon price and coupon id. Both callbacks only dismiss the
     * loading indicator, and failures are also logged, so the screen itself does not change.
     */
    private void requestDiscountCoupon(String couponPrice, String couponId) {
        showLoading(this);
        DiscountCouponRequest couponRequest = new DiscountCouponRequest(
                ServerApi.userId, ServerApi.token, couponPrice, couponId);
        netHelper.getData(ServerApi.Api.GET_DISCOUNT_COUPOM, couponRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String code, String msg) {
                // A response that arrives after the activity is finishing or destroyed is ignored,
                // so it never acts on a screen that is going away.
                if (isFinishing() || isDestroyed()){
                    return;
                }
                hideLoading();
                Logger.logInfo(TAG, "/api/veh/event/clickPreference.do failed error code is " + code + " error message is " + msg);
            }

            @Override
            public void onSuccess(Object obj, Call call, Response response) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                hideLoading();
            }
        });
    }

    private void loadPrivileges() {
        ll_no_network.setVisibility(View.GONE);
        showLoading(this);
        // A null token is sent as an empty string.
        UserRequest request = new UserRequest(ServerApi.userId, ServerApi.token == null ? "" : ServerApi.token);
        netHelper.getData(ServerApi.Api.GET_EVENTS, request, new JsonCallback<PrivilegeBean>(PrivilegeBean.class) {
            @Override
            public void onErrors(String code, String msg) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                hideLoading();
                // Code "-101" shows only the no-network layout. Any other error becomes a single
                // placeholder card showing the server's message.
                if("-101".equals(code)){
                    ll_no_network.setVisibility(View.VISIBLE);
                    mFancy.setVisibility(View.GONE);
                    rl_cricle.setVisibility(View.GONE);
                }else {
                    mFancy.setVisibility(View.VISIBLE);
                    rl_cricle.setVisibility(View.VISIBLE);
                    ll_no_network.setVisibility(View.GONE);
                    DataBean dataBean = new DataBean();
                    dataBean.setNoCoupon(msg);
                    // Type "0" matches no case in the click switch, so tapping the placeholder
                    // does nothing.
                    dataBean.setType("0");
                    coupons.clear();
                    coupons.add(dataBean);
                    setupCoverFlow();
                    buildPageIndicator();
                }
            }

            @Override
            public void onSuccess(PrivilegeBean obj, Call call, Response response) {
                handleEvents(obj, call, response);
            }

            public void handleEvents(PrivilegeBean obj, Call call, Response response) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                mFancy.setVisibility(View.VISIBLE);
                rl_cricle.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                hideLoading();
                // Non-empty data becomes the new list and gets one dot per item. Null or empty
                // data becomes a placeholder card, and the dots are not rebuilt in that branch.
                if (obj != null && obj.getData() != null && obj.getData().size() > 0) {
                    coupons = obj.getData();
                    buildPageIndicator();
                } else {
                    DataBean dataBean = new DataBean();
                    dataBean.setNoCoupon("当前无优惠券可用");
                    dataBean.setType("0");
                    coupons.clear();
                    coupons.add(dataBean);
                }
                // The adapter is rebuilt in both branches, after coupons has its final contents.
                setupCoverFlow();
            }
        });
    }

    /**
     * 构造轮播页的下方的指示器UI
     *
     */
    private void buildPageIndicator() {
        // The container is emptied, then detached and re-added. This lets the method run again
        // without addView throwing because the container already has a parent.
        indicatorContainer.removeAllViews();//先移除之前的view
        //添加或更新指示器容器
        rl_cricle.removeView(indicatorContainer);
        RelativeLayout.LayoutParams params_container = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_container.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_container.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_cricle.addView(indicatorContainer, params_container);

        // Each dot is 8dp square, with 10dp margins on the right and bottom, converted to pixels.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(this,8), DensityUtils.dp2px(this,8));
        //给指示器添加边距
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(this,10), DensityUtils.dp2px(this,10));

        //初始化indicatorViews，先清空所有之前的指示器，然后根据轮播图实际页数来添加indicatorView
        indicatorViews.clear();

        //构建用于指示当前页的小圆点
        for (int j = 0; j < coupons.size(); j++) {
            View view = new View(this);
            // The first dot starts grey and the rest white. onItemSelected later moves the grey to
            // the selected position.
            if (j == 0) {
                //当前页为第一页时，需要设置第一个指示器为灰色
                view.setBackgroundResource(R.drawable.circle_grey);
            } else {
                view.setBackgroundResource(R.drawable.circle_white);
            }
            indicatorContainer.addView(view, layoutParams);
            indicatorViews.add(view);
        }
    }

    /**
     * 添加画廊的滑动监听，方便处理滑动时指示器的状态
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Every dot is recolored on each selection, so only the dot at the selected index is
            // grey. For example, with 3 dots and position 1, dots 0 and 2 turn white and dot 1
            // turns grey.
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
    };

    /**
     * 画廊轮播设置
     */
    private void setupCoverFlow() {
        // Each call makes a new adapter over the current coupons list, so list changes appear only
        // when this method runs again.
        FancyCoverFlowSampleAdapter mAdapter = new FancyCoverFlowSampleAdapter(this, coupons);
        mFancy.setAdapter(mAdapter);
        // Unselected items keep full alpha and are scaled to 0.8. A negative 10dp spacing makes
        // neighbours overlap, and rotation is zero.
        mFancy.setUnselectedAlpha(1.0f);
        mFancy.setUnselectedSaturation(0.0f);
        mFancy.setUnselectedScale(0.8f);
        mFancy.setSpacing(DensityUtils.dp2px(this, -10));
        mFancy.setMaxRotation(0);
        mFancy.setScaleDownGravity(0.2f);
        mFancy.setActionDistance(Integer.MAX_VALUE);
        mFancy.setOnItemSelectedListener(mOnItemSelectedListener);
        mFancy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login is judged by the user_id stored in shared preferences, read as "" when
                // absent, not by ServerApi.userId.
                String userId = (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "user_id", "");
                if (coupons != null && coupons.size() > 0){
                    DataBean dataBean = coupons.get(position);
                    // Types "5" to "7" open the rental screen. "1" requests a discount coupon. "2"
                    // opens recharge payment. "3" and "4" do nothing, and any other value,
                    // including the placeholder "0", matches no case.
                    switch (dataBean.getType()) {
                        //跳转租车界面
                        case "5":
                        case "6":
                        case "7":
                        if (!TextUtils.isEmpty(userId)) {
                            Bundle bundle = new Bundle();
                            // The city id is fixed. Latitude and longitude come from the stored
                            // map values and default to "0".
                            bundle.putString("cityId", "2417");
                            bundle.putString("eventId", "" + coupons.get(position).getId());
                            bundle.putString("lat", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lat", "0"));
                            bundle.putString("lng", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lng", "0"));
                            bundle.putString("type", coupons.get(position).getType());
                            openActivity(PrivilegeRentActivity.class, bundle);
                        } else {
                            // Without a stored user id, login starts instead of the rental screen.
                            UserCenterConfig.getInstance().startLogin(PrivilegeActivity.this);
                        }
                        break;
                        case "1":
                        case "2":
                        if (!TextUtils.isEmpty(userId)) {
                            // Type "1" posts the coupon price and id. Type "2" opens the recharge
                            // screen with the event's real-pay amount, the tag "pay_tag_privilege"
                            // and the event id, then reports the click.
                            if  ("1".equals(coupons.get(position).getType())){
                                requestDiscountCoupon("" + coupons.get(position).getCouponPrice(), "" + coupons.get(position).getId());
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("money", "" + coupons.get(position).getEventRealpay());
                                bundle.putString("tag", "pay_tag_privilege");
                                bundle.putString("eventId", "" + coupons.get(position).getId());
                                openActivity(RechargePayActivity.class, bundle);
                                StatisticsReporter.reportModelClick(PrivilegeActivity.this, "b_fy1hmyd6",
                                        "c_hlpndc1i");
                            }
                        } else {
                            UserCenterConfig.getInstance().startLogin(PrivilegeActivity.this);
                        }
                        break;
                        case "3":
                        case "4":
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privilege);
        ButterKnife.bind(this);
        setToolbarTitle("优惠");
        llBack = (LinearLayout) findViewById(R.id.ll_image_back);
        setTitleBarColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // indicatorViews is created before the request starts, and indicatorContainer right after
        // loadPrivileges returns. Both must exist before a callback reaches buildPageIndicator.
        indicatorViews = new ArrayList<>();
        loadPrivileges();
        indicatorContainer = new LinearLayout(this);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageCode() {
        return "c_hlpndc1i";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow simply closes this screen.
            case R.id.ll_image_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dot views kept for recoloring once the activity is destroyed.
        indicatorViews.clear();
    }
}
