/*
 * Shows a paged, pull-to-refresh list of orders, requested with the constant type argument 2, and
 * opens the order detail screen when an item is tapped. onStart chooses between the list and the
 * not-logged-in layout from the stored user id and, when one exists, forces a refresh. Refresh
 * resets pageIndex to 0 and load-more advances it. loadOrders sends the request, and its callback
 * either replaces the list with page 0 or appends a later page to it. loadData is empty, so data
 * arrives only through these listeners.
 */
package com.quavero.mtchx.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.OrderRentingAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.OrderListRequest;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.net.result.OrderListBean;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.base.BaseFragment;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderFinishedFragment extends BaseFragment {

    @BindView(R.id.rv_order_list)
    LRecyclerView mRvList;

    private OrderRentingAdapter adapter;
    /**
     * Next page to request, where 0 is the first page. The refresh and load-more listeners share
     * it, and loadOrders' error callback rolls it back.
     */
    private int pageIndex = 0;
    @BindView(R.id.noOrderLayout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.rlNoLogin)
    RelativeLayout rlNoLogin;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.btn_to_rent)
    Button btnToRent;

    /**
     * Page 0 reply whose data list also collects every later page. It is the list the adapter
     * shows and the list item taps index into.
     */
    private OrderListBean orderList;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_renting_or_finished;
    }

    public static Fragment newInstance() {
        return new OrderFinishedFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // This screen hides the rent button and shows its own empty-list hint.
        btnToRent.setVisibility(View.GONE);
        tv_hint.setText(R.string.str_no_order1);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        adapter = new OrderRentingAdapter();
        // The wrapper adds the refresh header and load-more footer around the order adapter.
        LRecyclerViewAdapter wrapperAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(wrapperAdapter);

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        bindListeners();
    }

    @Override
    protected void loadData() {

    }

    private void bindListeners() {
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the reply is handled as page 0 and replaces the list.
                pageIndex = 0;
                loadOrders(pageIndex);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the response arrives; a failed page rolls it back in onErrors,
                // so the next load-more retries it.
                pageIndex++;
                loadOrders(pageIndex);
            }
        });
        adapter.setOnItemClickListener(new OrderRentingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position indexes orderList's data, the same list the adapter was given, so the
                // tapped item and the order always line up.
                List<OrderBean> orderBeanList = orderList.getData();
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("status", orderBeanList.get(position).getStatus());
                intent.putExtra("orderNo", orderBeanList.get(position).getOrderNo());
                intent.putExtra("vehNo", orderBeanList.get(position).getVehNo());
                startActivity(intent);
                StatisticsReporter.reportModelClick(getActivity(), "b_kwhiorxp", "c_m23hbkfr");

            }
        });
    }
    private boolean isActivityInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Login state here comes from the stored preference rather than from ServerApi.userId.
        // Because this runs on every start, the list is forced to refresh each time the fragment
        // becomes visible again.
        String userId = (String) SharedPreferencesUtils.get(activity, "user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            refreshList();
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void refreshList() {
        mRvList.forceToRefresh();
    }

    public void loadOrders(final int pageIndex) {
        // The parameter shadows the field. The callbacks read this captured value as the requested
        // page and read OrderFinishedFragment.this.pageIndex as the shared counter.
        OrderListRequest request = new OrderListRequest(ServerApi.userId, ServerApi.token, String.valueOf(2), String.valueOf(pageIndex));
        netManager.getData(ServerApi.Api.GET_ORDER_LIST, request, new JsonCallback(OrderListBean.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleOrderList((OrderListBean) o, call, response);
            }

            @Override
            public void onErrors(String errcode, String msg) {
                // Rolls back only when the counter still points at the failed page. For example,
                // if page 3 fails while the counter is 3, the counter becomes 2. If a refresh has
                // already reset it to 0, it is left alone, and page 0 is never rolled back. This
                // runs before the activity check so the counter stays consistent even when the UI
                // is skipped.
                if (pageIndex > 0 && OrderFinishedFragment.this.pageIndex == pageIndex) {
                    OrderFinishedFragment.this.pageIndex--;
                }
                if (isActivityInvalid()) {
                    return;
                }
                // -101: network unavailable
                if ("-101".equals(errcode)) {
                    // The network error reuses the not-logged-in layout with a check-network hint
                    // and hides both the list and the empty layout.
                    mRvList.refreshComplete(10);
                    tv_hint.setText(R.string.str_check_net);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    return;
                }
                // For other errors, the loaded list is kept, the server message is shown, and the
                // refresh or load-more indicator is ended.
                ToastUtil.showToast(activity, msg);
                mRvList.refreshComplete(10);
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // Logs out and opens login only while the fragment is attached to an activity.
                if (getActivity() != null) {
                    RentalApplication myApplication = (RentalApplication) getActivity().getApplication();
                    if (myApplication != null) {
                        myApplication.logout();
                        UserCenterConfig.getInstance().startLogin(getActivity());
                    }
                }
            }

            public void handleOrderList(OrderListBean o, Call call, Response response) {
                if (isActivityInvalid()) {
                    return;
                }
                // Decides by the requested page rather than the shared counter. Page 0 replaces
                // the list, or shows the empty layout when the reply has no orders. Any later page
                // is appended to the first page's list, and the whole list is handed back to the
                // adapter.
                if (pageIndex == 0) {
                    orderList = o;
                    if (o != null && o.getData() != null && o.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setOrders(o.getData());
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    if (o != null && o.getData() != null && o.getData().size() > 0) {
                        orderList.getData().addAll(o.getData());
                        adapter.setOrders(orderList.getData());
                    } else
                        mRvList.setNoMore(true);
                }
                // Ends the refresh or load-more indicator for every reply that reaches this point,
                // whether it filled, emptied or extended the list.
                mRvList.refreshComplete(10);
            }

        });
    }

}
