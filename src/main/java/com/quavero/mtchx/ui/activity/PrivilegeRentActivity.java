/*
 * Shows a pull-to-refresh list of rental packages for the type given in the launch extras, and
 * lets the user order one. initView sets the title from the type and wires up the list. initData
 * reads the city and event ids and forces a refresh, whose listener calls loadPrivileges to fetch
 * page 1 near the saved map position. handleResult fills the shared privileges list and switches
 * between the list and the empty view. Tapping an item with status 1 calls checkStatusThenOrder,
 * which asks the server for the user status and then opens PrivilegeOrderActivity with that item's
 * ids.
 */
package com.quavero.mtchx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.PrivilegeAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetPrivilegListRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.PrivilegeListBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PrivilegeRentActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in initView; shown in place of the list when a load fails or
     * returns no items.
     */
    @BindView(R.id.ll_no_car)
    LinearLayout noCarView;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    /**
     * The same adapter instance is wrapped by wrapAdapter, so setData on it updates what the list
     * shows.
     */
    private PrivilegeAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter;
    private String cityId;
    /**
     * Sent as a string with each request; every path that loads sets it back to 1 first.
     */
    private int page = 1;
    /**
     * Shared by the adapter, which receives this same instance, and by both click paths, which
     * index it by adapter position. It therefore has to match the displayed order.
     */
    private List<PrivilegeListBean.PrivilegeData> privileges = new ArrayList();
    /**
     * Holds the last successful response; it is replaced on every call to handleResult.
     */
    private PrivilegeListBean privilegeBean; //包车
    /**
     * When true, handleResult appends the new items and resets the flag; when false, it clears the
     * list first.
     */
    private boolean refreshing = false;
    /**
     * Read from the extras; it picks the title and is forwarded unchanged to the order screen.
     */
    private String rentType;
    private String eventId;//活动ID

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privilege_rent);
        // Must run after setContentView, or the bound views cannot be found in the layout.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            rentType = bundle.getString("type");

            // All list setup below happens only when the extras carry a non-empty type.
            if (!TextUtils.isEmpty(rentType)) {
                // A type other than 5, 6 or 7 leaves the title as it was.
                switch (rentType) {
                    case "5"://夜租套餐
                        setTitleText(getString(R.string.night_privilege));
                        setTitleTextColor(getResources().getColor(R.color.white));
                        break;
                    case "6"://周末套餐
                        setTitleText(getString(R.string.weekend_privilege));
                        setTitleTextColor(getResources().getColor(R.color.white));
                        break;
                    case "7"://节改套餐
                        setTitleText(getString(R.string.holidays_privilege));
                        setTitleTextColor(getResources().getColor(R.color.white));
                        break;
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mRvList.setLayoutManager(layoutManager);
                adapter = new PrivilegeAdapter() {
                    @Override
                    public void onItemClick(int position) {
                        // Status 0 only shows a toast, status 1 checks verification before
                        // ordering, and any other status does nothing. Reads privileges, the
                        // displayed list.
                        if (privileges.get(position).getStatus() == 0) {
                            ToastUtil.showToast(PrivilegeRentActivity.this, getString(R.string.data_error));
                        } else if (privileges.get(position).getStatus() == 1) {
                            checkStatusThenOrder(position);
                        }
                    }
                };
                // Wrapped so that the list can add its refresh header and loading footer around
                // the adapter's rows.
                wrapAdapter = new LRecyclerViewAdapter(adapter);
                mRvList.setAdapter(wrapAdapter);
                // With load-more switched off, every load starts from page 1.
                mRvList.setLoadMoreEnabled(false);
                mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Resets to page 1, the same as a refresh.
                        page = 1;
                        loadPrivileges();
                    }
                });
                mRvList.setOnRefreshListener(new OnRefreshListener(){
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads page 1 and replaces the list.
                        page = 1;
                        refreshing = false;
                        loadPrivileges();
                    }
                });

                //设置头部加载颜色
                mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
                //设置底部加载颜色
                mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
                //设置底部加载文字提示
                mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
            }
        }
    }

    @Override
    protected void initData() {
        // Each missing key falls back to an empty string, which is passed to the request as is.
        cityId = getIntent().getExtras().getString("cityId", "");
        eventId = getIntent().getExtras().getString("eventId", "");
        // Starts the first load through the refresh listener rather than by calling loadPrivileges
        // directly.
        mRvList.forceToRefresh();
    }

    /**
     * 加载包车列表数据
     */
    public void loadPrivileges() {
        showLoading(this);

        // The stored values are concatenated onto "" so they become strings; a missing key gives
        // "0".
        String latitude = "" + SharedPreferencesUtils.get(this, "map_lat", "0");
        String longitude = "" + SharedPreferencesUtils.get(this, "map_lng", "0");
        GetPrivilegListRequest request = new GetPrivilegListRequest(ServerApi.userId, ServerApi.token, cityId, eventId,
                latitude, longitude, page + "");
        // The callbacks run after the request completes, so each one first checks that the
        // activity is still alive before it touches any views.
        httpHelper.getData(ServerApi.Api.GET_PRIVILEGE_LIST, request, new JsonCallback(PrivilegeListBean.class) {
            @Override
            public void onErrors(String errCode, String errInfo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // A failure hides the whole list, including items loaded earlier, and shows the
                // empty view.
                mRvList.setVisibility(View.GONE);
                noCarView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(PrivilegeRentActivity.this, errInfo);
                // Ends the refresh indicator; the success path does the same, so the indicator
                // stops after either outcome.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onSuccess(Object o, Call call, okhttp3.Response response) {
                handleResult((PrivilegeListBean) o, call, response);
            }

            public void handleResult(PrivilegeListBean o, Call call, Response response) {
                if (PrivilegeRentActivity.this.isFinishing() || PrivilegeRentActivity.this.isDestroyed()) {
                    return;
                }
                privilegeBean = o;
                // If the body or its data is null, the list and the views are left unchanged; only
                // the loading indicator and the refresh state are cleared.
                if (privilegeBean != null && privilegeBean.getData() != null) {
                    if (refreshing) {
                        refreshing = !refreshing;
                    } else {
                        privileges.clear();
                    }
                    privileges.addAll(privilegeBean.getData());
                    // This is checked on the merged list, so an empty response after an append
                    // still shows the items kept from before.
                    if (privileges.size() == 0) {
                        mRvList.setVisibility(View.GONE);
                        noCarView.setVisibility(View.VISIBLE);
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        noCarView.setVisibility(View.GONE);
                        // Passes the shared list itself, so the adapter and the click handlers see
                        // the same items.
                        adapter.setData(privileges);

                    }
                }
                hideLoading();
                mRvList.refreshComplete(10);
            }
        });
    }

    /**
     * 检查认证状态然后下包车订单
     */
    private void checkStatusThenOrder(final int position) {
        // Queries the current user's status just before ordering, rather than relying on a value
        // cached earlier.
        UserRequest request = new UserRequest(ServerApi.userId, ServerApi.token);
        httpHelper.getData(ServerApi.Api.USER_GET_STATUS, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String errCode, String errInfo) {
            }

            @Override
            public void onSuccess(Object object, Call call, Response response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The status arrives as an Object; the cast works only if it is a Double. Any
                    // other type throws, and the catch below only prints the error. Only a value
                    // equal to 2 opens the order screen; any other value shows the not-verified
                    // toast.
                    if (((double) object) == 2) {
                        Bundle bundle = new Bundle();
                        // Indexes privileges, the merged list, as onItemClick does.
                        bundle.putString("eventId", privileges.get(position).getEventId() + "");
                        bundle.putString("companyTypeId", privileges.get(position).getCompanyVehicleTypeId() + "");
                        bundle.putString("companyId", privileges.get(position).getCompanyId() + "");
                        // Forwards the package type that was received in the extras, so the order
                        // screen knows which kind of package was picked.
                        bundle.putString("type", rentType);
                        bundle.putString("shopId", privileges.get(position).getShopId() + "");
                        openActivity(PrivilegeOrderActivity.class, bundle);
                    } else {
                        ToastUtil.showToast(PrivilegeRentActivity.this, getString(R.string.str_no_verify));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
