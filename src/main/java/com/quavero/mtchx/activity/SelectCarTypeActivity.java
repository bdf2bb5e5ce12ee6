/*
 * Shows brand and car-type entries in a pull-to-refresh list and returns the chosen row to the
 * caller. initData wires the adapter, disables load-more and forces a refresh, which calls
 * loadBrandList. The response either fills the adapter or shows the empty view. Tapping a row
 * finishes with RESULT_OK and the position.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.CarTypeListAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.SelectCarRequest;
import com.quavero.mtchx.net.result.CallMessage;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCarTypeActivity extends BaseActivity {
    @BindView(R.id.ll_no_type)
    LinearLayout noTypeView;// 没有车型
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    private int pageIndex = 0;
    private CarTypeListAdapter adapter;
    private List<CallMessage.TypeNameBean> typeList;

    private LRecyclerViewAdapter refreshAdapter;// 刷新的adapter
    private boolean loadingFlag = false;
    private boolean firstLoadFlag = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_cartype);
        // Binding follows setContentView so that the annotated views exist.
        ButterKnife.bind(this);
        initToolBar("");
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        adapter = new CarTypeListAdapter() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The position is sent as a String rather than an int, so the reader must use
                // getStringExtra.
                intent.putExtra("position", position + "");
                Logger.log("position:" + position);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        // The LRecyclerViewAdapter wraps the item adapter so the list can host its refresh header.
        refreshAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(refreshAdapter);

        // All types arrive in one response, so only pull-to-refresh is enabled.
        mRvList.setLoadMoreEnabled(false);
        // 设置下拉刷新回调
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadBrandList();
            }
        });
        // The first load goes through the same onRefresh path as a manual pull.
        mRvList.forceToRefresh();
    }

    /**
     * 获取品牌／车型
     */
    private void loadBrandList() {
        // The request carries the user id, the token and an id read from preferences, which is 0
        // when none is stored.
        SelectCarRequest request = new SelectCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, "" + sp.getInt(AppConfig.PREF_KEY_ID, 0));
        mNetManager.getData(ServerApi.Api.GET_BRANDLIST, request, new JsonCallback<CallMessage>(CallMessage.class) {
            @Override
            public void onSuccess(CallMessage callMessage, Call call, Response response) {
                handleBrandList(callMessage, call, response);
            }

            public void handleBrandList(CallMessage calloney, Call call, Response response) {
                // A null response, a null list and an empty list all show the empty view.
                if (calloney == null || calloney.getTypeName() == null || calloney.getTypeName().size() == 0) {
                    mRvList.setVisibility(View.GONE);
                    noTypeView.setVisibility(View.VISIBLE);
                } else {
                    mRvList.setVisibility(View.VISIBLE);
                    noTypeView.setVisibility(View.GONE);
                    typeList = calloney.getTypeName();// 品牌／车型
                    adapter.setTypes(typeList);
                }
                // refreshComplete runs in both branches and in onErrors, so the refresh indicator
                // never stays spinning.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                // On error the list is hidden as in the empty case, and the server message is
                // toasted.
                mRvList.setVisibility(View.GONE);
                noTypeView.setVisibility(View.VISIBLE);
                mRvList.refreshComplete(10);
                ToastUtils.show(SelectCarTypeActivity.this, errMsg);
            }
        });
    }
}
