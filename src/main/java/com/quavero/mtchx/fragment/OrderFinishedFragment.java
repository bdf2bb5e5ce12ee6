/*
 * Shows the finished-order list (order type 2) as a paged, pull-to-refresh LRecyclerView. onStart
 * uses the stored user_id to choose between the list and the rlNoLogin panel, and it starts a
 * refresh unless dataLoaded is set. The refresh and load-more listeners set pageIndex and call
 * loadOrders. loadOrders sends an ORDER_LIST request, and its callback either replaces the held
 * orderListBean (page 0) or appends to it, then updates the adapter and the empty-state and error
 * panels. pageIndex and orderListBean are shared between the listeners and these callbacks.
 */
package com.quavero.mtchx.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.OrderRentingAdapter;
import com.quavero.mtchx.helper.LoginHelper;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.OrderListRequest;
import com.quavero.mtchx.net.result.OrderListBean;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class OrderFinishedFragment extends BaseFragment {

    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;

    @BindView(R.id.btn_to_rent)
    Button btnToRent;

    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;

    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    /**
     * adapter holds the order rows; wrapperAdapter wraps it so the LRecyclerView can add its
     * refresh header and load-more footer.
     */
    private OrderRentingAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Zero-based number of the page last requested; reset to 0 on refresh and raised by one on
     * load-more.
     */
    private int pageIndex = 0;
    private boolean dataLoaded = false;
    /**
     * Result of the last page-0 load; later pages are appended into its data list, which is the
     * list the adapter shows.
     */
    private OrderListBean orderListBean;

    public static Fragment newInstance() {
        return new OrderFinishedFragment();
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_renting_or_finished;
    }

    @Override
    protected void initView() {
        super.initView();
        // The shared layout's rent button is hidden for finished orders, and the empty-list hint
        // uses str_no_order1.
        btnToRent.setVisibility(View.GONE);
        tv_hint.setText(R.string.str_no_order1);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        // The 2 given to the adapter matches the order type passed to both loadOrders calls below.
        adapter = new OrderRentingAdapter(2, getContext());
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(wrapperAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadOrders(pageIndex, 2, true);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed load-more rolls it back in onErrors.
                pageIndex++;
                loadOrders(pageIndex, 2, true);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);// 设置头部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);// 设置底部加载颜色
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(">>>>>>>>>>>>>>>>>OrderFinishedFragment-----onStart");
        // A non-empty user_id in shared preferences counts as logged in; with none stored, the
        // list is hidden, rlNoLogin is shown and nothing is requested.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(activity, "user_id", ""))) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            if (!dataLoaded) {
                refresh();
            }
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        // Goes through the list's refresh listener, so pageIndex is reset to 0 before loadOrders
        // runs.
        mRvList.forceToRefresh(); // 触发下拉刷新
    }

    public void loadOrders(final int page, int orderType, final boolean showProgress) {
        // User id and token come from ServerApi fields, not from the preferences checked in
        // onStart; type and page are sent as strings, so page 0 goes out as "0".
        OrderListRequest request = new OrderListRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(orderType),
                String.valueOf(page));
        mNetManager.getData(ServerApi.Api.ORDER_LIST, request, new JsonCallback<OrderListBean>(OrderListBean.class) {
            @Override
            public void onSuccess(OrderListBean result, Call call, Response response) {
                // Page 0 replaces the held result; an empty or missing data list shows
                // noOrderLayout and hides the list without touching the adapter, so its old rows
                // stay in it.
                if (page == 0) {
                    orderListBean = result;
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setDataList(result.getData());
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    // For example, after pages 0 and 1 with 10 rows each, a page 2 with 10 rows
                    // grows orderListBean's list to 30, and the whole list is handed to the
                    // adapter again.
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        orderListBean.getData().addAll(result.getData());
                        adapter.setDataList(orderListBean.getData());
                    } else {
                        // An empty later page marks the end so the footer stops asking for more;
                        // pageIndex keeps the number of that empty page.
                        mRvList.setNoMore(true);
                    }
                }
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                // Roll back only a failed load-more that is still the latest request: with
                // pageIndex 3 and page 3 failing, pageIndex returns to 2 and the next load-more
                // asks for 3 again; if a refresh has set pageIndex to 0 since, it is left alone.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                // Error code -101 replaces both the list and the empty view with the rlNoLogin
                // panel and sets its text to str_check_net, which stays until initView sets the
                // hint again.
                if ("-101".equals(errCode)) {
                    mRvList.refreshComplete(10);
                    tv_hint.setText(R.string.str_check_net);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(activity, errMsg);
                    // Other errors only toast and stop the loading indicator, leaving the current
                    // list unchanged.
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // The callback may arrive after the fragment has left its activity; then only the
                // base handling runs.
                if (getActivity() == null) {
                    return;
                }
                RentalApplication mainApplication = (RentalApplication) getActivity().getApplication();
                if (mainApplication != null) {
                    // Stored login info is cleared before the login screen is opened with the
                    // activity as context.
                    mainApplication.clearLoginInfo();
                    LoginHelper.getInstance(mainApplication).toLogin((Context) getActivity());
                }
            }
        });
    }
}
