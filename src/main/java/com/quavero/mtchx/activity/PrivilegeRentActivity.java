/*
 * Shows a pull-to-refresh list of privilege rentals for the type, city and event passed in the
 * launching Intent, and opens an order screen for a chosen item once a user-status check passes.
 * initView sets the title from type and wires up the list, the adapter and the listeners. initData
 * reads the ids and forces a refresh, and that refresh calls loadPrivilegeList. Results land in
 * privilegeDataList, which the adapter and the click handler both index by position. A loading
 * dialog is shown only when a request is still pending after one second.
 */
package com.quavero.mtchx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.dialog.LoadingDialogManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.PrivilegeAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetPrivilegListRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.PrivilegeListBean;
import com.quavero.mtchx.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PrivilegeRentActivity extends BaseActivity {
    private PrivilegeAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private PrivilegeListBean privilegeListBean;
    private String type;//5：夜租；6：周末租；7：节假日
    private String cityId;
    private String eventId;
    /**
     * Page number sent with each request; both listeners reset it to 1, and nothing in this class
     * advances it.
     */
    private int pageNum = 1;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;//专享列表
    @BindView(R.id.ll_no_car)
    LinearLayout noCarView;

    /**
     * Backing list for the adapter; the positions passed to onItemClick index into it.
     */
    private List<PrivilegeListBean.PrivilegeData> privilegeDataList = new ArrayList<>();
    /**
     * When true, the next successful result is appended instead of replacing the list, and the
     * flag then flips back to false; onRefresh sets it false, so refreshes replace.
     */
    private boolean refreshing = false;
    /**
     * Read by the delayed runnable in loadPrivilegeList; a response that arrives within one second
     * sets it false, so the dialog is skipped.
     */
    private boolean showLoadingDialog = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privilege_rent);
        ButterKnife.bind(this);
        // The extras and the type must both be present, because switching on a null String throws
        // NullPointerException; any value other than 5, 6 or 7 leaves the toolbar title unset by
        // this switch.
        type = getIntent().getExtras().getString("type");
        switch (type){
            case "5":
                initToolBar(getString(R.string.night_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
            case "6":
                initToolBar(getString(R.string.weekend_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
            case "7":
                initToolBar(getString(R.string.holidays_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRvList.setLayoutManager(linearLayoutManager);
        // Status 0 shows a data-error toast, status 1 starts the account-status check before
        // ordering, and any other status does nothing.
        adapter = new PrivilegeAdapter() {
            @Override
            public void onItemClick(int i) {
                if(privilegeDataList.get(i).getStatus() == 0){
                    ToastUtils.show(PrivilegeRentActivity.this,getString(R.string.data_error));
                }else if(privilegeDataList.get(i).getStatus() == 1){
                    checkStatusAndOpenOrder(i);
                }
            }
        };
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerViewAdapter);
        // With load-more off, loads come through the refresh listener, and page 1 is always the
        // page requested.
        mRvList.setLoadMoreEnabled(false);

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum = 1;
                loadPrivilegeList();
            }
        });
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 and replaces the list.
                pageNum = 1;
                refreshing = false;
                loadPrivilegeList();
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator,R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator,R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading),getString(R.string.lrv_load_end),getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        // Both ids default to an empty string and must be set before forceToRefresh, because the
        // refresh request sends them.
        cityId = getIntent().getExtras().getString("cityId","");
        eventId = getIntent().getExtras().getString("eventId","");
        mRvList.forceToRefresh();
    }

    public void loadPrivilegeList(){
        // Start time, compared with the response time to decide whether the delayed dialog is
        // skipped or dismissed.
        final long requestTime = System.currentTimeMillis();
        // The dialog is posted for one second later. A reply at 400 ms sets showLoadingDialog
        // false, so this runnable shows nothing; a reply at 1500 ms finds the dialog already up
        // and dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(showLoadingDialog){
                    LoadingDialogManager.getInstance().show(PrivilegeRentActivity.this);
                }
            }
        },1000);

        // Stored map coordinates default to "0" and are turned into strings by concatenation,
        // since the request takes the location and the page number as strings.
        String lat = SharedPreferencesUtils.get(this,"map_lat","0") + "";
        String lng = SharedPreferencesUtils.get(this,"map_lng","0") + "";
        GetPrivilegListRequest getPrivilegListRequest = new GetPrivilegListRequest(ServerApi.USER_ID,ServerApi.TOKEN,cityId,eventId,lat,lng,pageNum + "");
        mNetManager.getData(ServerApi.Api.GET_PRIVILEGE_LIST, getPrivilegListRequest, new JsonCallback<PrivilegeListBean>(PrivilegeListBean.class) {
            @Override
            public void onSuccess(PrivilegeListBean privilegeListBean, Call call, Response response) {
                handleResult(privilegeListBean, call, response);
            }

            public void handleResult(PrivilegeListBean privilegeListBean, Call call, Response response) {
                // Stored even when null.
                PrivilegeRentActivity.this.privilegeListBean = privilegeListBean;
                // A null bean or null data leaves the list and the views as they were, though the
                // dialog and the refresh indicator are still finished below.
                if(privilegeListBean != null && privilegeListBean.getData() != null){
                    // When not refreshing, the old rows are cleared before the new ones are added;
                    // otherwise the new rows are appended and the flag is reset for the next load.
                    if(!refreshing){
                        privilegeDataList.clear();
                    }else {
                        refreshing = !refreshing;
                    }
                    privilegeDataList.addAll(privilegeListBean.getData());
                    // An empty combined list swaps the list for noCarView; the adapter is updated
                    // only when there are rows to show.
                    if(privilegeDataList.size() == 0) {
                        mRvList.setVisibility(View.GONE);
                        noCarView.setVisibility(View.VISIBLE);
                    }else {
                        mRvList.setVisibility(View.VISIBLE);
                        noCarView.setVisibility(View.GONE);
                        adapter.setData(privilegeDataList);
                    }
                }
                // A fast reply only has to stop the pending show, while a slower one has to close
                // the dialog already on screen.
                if(System.currentTimeMillis() - requestTime < 1000){
                    showLoadingDialog = false;
                }else {
                    LoadingDialogManager.getInstance().dismiss(PrivilegeRentActivity.this);
                }
                // Ends the header or footer loading state on every successful reply, whatever the
                // data held.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                if(System.currentTimeMillis() - requestTime < 1000){
                    showLoadingDialog = false;
                }else {
                    LoadingDialogManager.getInstance().dismiss(PrivilegeRentActivity.this);
                }
                // On failure the list is hidden in favour of noCarView and the server message is
                // toasted; privilegeDataList itself keeps its rows.
                mRvList.setVisibility(View.GONE);
                noCarView.setVisibility(View.VISIBLE);
                ToastUtils.show(PrivilegeRentActivity.this,errorMessage);
                mRvList.refreshComplete(10);
            }
        });
    }

    /**
     * Asks the server for the user's status and opens PrivilegeOrderActivity for item i only when
     * the result is 2.0; any other number shows a not-verified toast.
     */
    private void checkStatusAndOpenOrder(final int i){
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID,ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, userRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                try{
                    // The result arrives as a plain Object and is cast to double. A null or
                    // non-Double result throws, and the catch below prints the exception, so
                    // nothing opens.
                    if((double)result == 2.0){//已认证
                        Bundle bundle = new Bundle();
                        // Each id is passed as a string built by concatenation, together with this
                        // screen's own type value.
                        bundle.putString("eventId",privilegeDataList.get(i).getEventId() + "");
                        bundle.putString("companyTypeId",privilegeDataList.get(i).getCompanyVehicleTypeId() + "");
                        bundle.putString("companyId",privilegeDataList.get(i).getCompanyId() + "");
                        bundle.putString("type",type);
                        bundle.putString("shopId",privilegeDataList.get(i).getShopId() + "");
                        PrivilegeRentActivity.this.startActivity(PrivilegeOrderActivity.class,bundle);
                    }else {//未认证
                        ToastUtils.show(PrivilegeRentActivity.this,getString(R.string.str_no_verify));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {

            }
        });
    }
}
