/*
 * Shows the user's expired coupons in a paged, pull-to-refresh list, with separate layouts for an
 * empty result and for a missing login or network. initView wires the list, adapter and listeners
 * and asks for page 0. Refresh resets pageIndex to 0, load-more raises it, and both call
 * loadCoupons. The callback of loadCoupons shows the list, the empty layout or the no-more footer,
 * and moves pageIndex back when a page fails. onStart chooses between the list and the login
 * layout from the stored user id.
 */
package com.quavero.mtchx.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.CouponAdapter;
import com.meituan.passport.UserCenter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CouponListRequest;
import com.quavero.mtchx.net.result.CouponListBean;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description:已过期优惠券界面
 */
public class PastCouponActivity extends BaseActivity {

    @BindView(R.id.tv_coupon_introduction)
    TextView tvCouponIntroduction;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    /**
     * Page most recently requested, shared by both listeners and the request callback; page 0 is
     * the only one that can switch to the empty layout.
     */
    private int pageIndex = 0;

    private CouponAdapter couponAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pastcoupon);
        ButterKnife.bind(this);

        initToolBar(getString(R.string.past_coupon_foruse));
        setToolbarBackground(getResources().getColor(R.color.white));
        initExtras();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        couponAdapter = new CouponAdapter(this,"");
        // The coupon adapter is wrapped so the list can place its refresh header and load-more
        // footer around the rows.
        lRecyclerAdapter = new LRecyclerViewAdapter(couponAdapter);
        mRvList.setAdapter(lRecyclerAdapter);

        loadCoupons(pageIndex,true);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadCoupons(pageIndex,true);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, onErrors lowers it again, so
                // the next load-more asks for the same page.
                pageIndex = pageIndex + 1;
                loadCoupons(pageIndex,true);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(
                getString(R.string.lrv_loading),
                getString(R.string.lrv_load_end),
                getString(R.string.lrv_load_fail));
    }

    private void initExtras() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    public void loadCoupons(final int page, boolean first) {

        CouponListRequest request = new CouponListRequest(ServerApi.USER_ID, ServerApi.TOKEN,"",String.valueOf(page),2);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPON, request, new JsonCallback(CouponListBean.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CouponListBean bean = (CouponListBean) o;
                handleCoupons(bean,call,response);
            }

            public void handleCoupons(CouponListBean bean,Call call, Response response){
                // A null bean gives a null list, and the checks below keep that null from reaching
                // the adapter.
                List<CouponListBean.DataBean> coupons = bean == null ? null : bean.getData();
                // An empty later page only marks the end: page 3 with no data calls
                // setNoMore(true), leaves the adapter untouched and keeps the rows already shown.
                if (page == 0) {
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    } else {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        couponAdapter.setCoupons(coupons);
                    }
                } else {
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        couponAdapter.setCoupons(coupons);
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                // Every outcome, empty or not, ends the running refresh or load-more indicator.
                mRvList.refreshComplete(10);
            }


            @Override
            public void onErrors(String code, String msg) {
                // The rollback applies only to a later page that is still current. If page 2 fails
                // while pageIndex is 2, pageIndex becomes 1. A failed page 0, or a page overtaken
                // by a refresh that reset pageIndex to 0, leaves pageIndex alone.
                if (page > 0 && pageIndex == page) {
                    pageIndex = pageIndex - 1;
                }
                // "-101" is the network failure code
                if ("-101".equals(code)) {
                    // The network case hides both the list and the empty layout and reuses the
                    // login layout to show a check-network message.
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    ToastUtils.show(PastCouponActivity.this, msg);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // After the base handling, the session is ended through the application and the
                // login screen is started from this activity.
                RentalApplication application = (RentalApplication) getApplication();
                if (application != null) {
                    application.logout();
                    UserCenter.getInstance(application).startLogin((Context) PastCouponActivity.this);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Object user_id = SharedPreferencesUtils.get(this, "user_id", "");
        // A stored non-empty user id counts as logged in; forceToRefresh starts a refresh through
        // the refresh listener, which resets pageIndex and loads page 0 again.
        if (!TextUtils.isEmpty((String) user_id)) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            mRvList.forceToRefresh();
        } else {
            // Without a user id the list is hidden and the login layout is shown, and no request
            // is sent.
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }
}
