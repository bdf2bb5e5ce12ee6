/*
 * Lists the charging piles of one station with pull-to-refresh and no load-more. `initView` builds
 * an `LRecyclerView` around a `ChargeStakeListAdapter` and hooks refresh to `loadStakeList`.
 * `initData` reads the station code from the intent extras and runs the first load. Each server
 * reply switches between the list container and the empty-state container and ends the refresh
 * indicator.
 */
package com.quavero.mtchx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.ChargeStakeListAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.ChargeStakeListRequest;
import com.quavero.mtchx.net.result.ChargeStakeListBean;
import com.quavero.mtchx.ui.base.BaseActivity;

import okhttp3.Call;
import okhttp3.Response;

public class ChargeStakeListActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.rl_has_list)
    RelativeLayout mRlHasList;
    @BindView(R.id.tv_no_data_hint)
    TextView mTvNoDataHint;
    @BindView(R.id.rl_no_list)
    RelativeLayout mRlNoList;

    /**
     * Defaults to "", so a refresh before `initData` still sends a request, just with an empty
     * code.
     */
    private String chargeStationCode = "";

    private ChargeStakeListAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.common_simple_list);
        ButterKnife.bind(this);

        initTitle("");

        //创建线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);

        adapter = new ChargeStakeListAdapter(this);

        //设置adapter
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerViewAdapter);

        // Only pull-to-refresh is active; paging is never triggered.
        mRvList.setLoadMoreEnabled(false);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStakeList();
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);

    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made until the user pulls to refresh.
        if (bundle != null) {
            chargeStationCode = bundle.getString("chargeStationCode", "");
            loadStakeList();
        }
    }

    private void loadStakeList() {

        ChargeStakeListRequest request = new ChargeStakeListRequest(chargeStationCode);

        netHelper.getData(ServerApi.Api.GET_CHARGE_PILE_LIST, request, new JsonCallback<ChargeStakeListBean>(ChargeStakeListBean.class) {
            @Override
            public void onSuccess(ChargeStakeListBean chargeStakeListBean, Call call, Response response) {
                // A null bean, null data and an empty list are all treated the same way and show
                // the no-data layout.
                if (chargeStakeListBean != null && chargeStakeListBean.getData() != null && chargeStakeListBean.getData().size() > 0) {
                    LogUtils.log("----getStakeList--onSuccess>");
                    mRlNoList.setVisibility(View.GONE);
                    mRlHasList.setVisibility(View.VISIBLE);
                    adapter.setStakes(chargeStakeListBean.getData());
                } else {
                    mRlHasList.setVisibility(View.GONE);
                    mRlNoList.setVisibility(View.VISIBLE);
                }
                // Called on both success and error so the refresh header always stops spinning
                // after a reply.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String message) {

                LogUtils.log("=getStakeList==error===" + message);
                ToastUtils.show(ChargeStakeListActivity.this, message);
                // The list and container visibility are left as they were; only the toast and the
                // end of the refresh change.
                mRvList.refreshComplete(10);
            }
        });
    }
}
