/*
 * Shows a paged pull-to-refresh list of records with a separate empty-state layout. Refresh resets
 * pageIndex to 0 and load-more increments it, and both then call requestRechargeList with the page
 * to fetch. A page-0 result replaces the stored rechargeListBean. Later pages are appended to that
 * stored bean's data list, and the whole list is handed back to the adapter. A loading dialog is
 * shown only if a request is still pending after one second.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.dialog.LoadingDialogManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.RechargeListAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.RechargeDetailsRequest;
import com.quavero.mtchx.net.result.RechargeListBean;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeDetailsActivity extends BaseActivity {
    private RechargeListAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.rl_has_list)
    RelativeLayout rlHasList;
    @BindView(R.id.rl_no_list)
    RelativeLayout rlNoList;
    /**
     * Zero-based page counter; when a load-more fails, onErrors rolls it back so the same page is
     * asked for again.
     */
    private int pageIndex = 0;
    /**
     * Holds the page-0 result, whose data list grows as later pages arrive, so later pages rely on
     * page 0 having returned a data list.
     */
    private RechargeListBean rechargeListBean;
    /**
     * Read by the delayed runnable; a reply within one second sets it false, so the dialog is not
     * shown.
     */
    private boolean showLoadingDialog = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_details);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_details));
        setToolbarBackground(getResources().getColor(R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        adapter = new RechargeListAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                requestRechargeList(pageIndex);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                requestRechargeList(pageIndex);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh listener, so page 0 is requested first.
        mRvList.forceToRefresh();
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_ecydfizx";
    }

    private void requestRechargeList(final int page) {
        final long requestTime = System.currentTimeMillis();
        // Shown one second after the request unless a reply came first. A reply at 300 ms sets
        // showLoadingDialog false, while a reply at 1200 ms dismisses the dialog shown at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoadingDialog) {
                    LoadingDialogManager.getInstance().show(RechargeDetailsActivity.this);
                }
            }
        }, 1000);
        RechargeDetailsRequest request = new RechargeDetailsRequest(ServerApi.USER_ID, ServerApi.TOKEN, page + "", "1");
        mNetManager.getData(ServerApi.Api.WALLET_PAY_LIST, request, new JsonCallback<RechargeListBean>(RechargeListBean.class) {
            @Override
            public void onSuccess(RechargeListBean rechargeListBean, Call call, Response response) {
                handleResult(rechargeListBean, call, response);
            }

            public void handleResult(RechargeListBean rechargeListBean, Call call, Response response) {
                Logger.log("-------充值>>" + page + "------>");
                // Only page 0 chooses between the two layouts, and it replaces whatever was loaded
                // before.
                if (page == 0) {
                    RechargeDetailsActivity.this.rechargeListBean = rechargeListBean;
                    if (rechargeListBean == null || rechargeListBean.getData() == null || rechargeListBean.getData().size() == 0) {
                        rlHasList.setVisibility(View.GONE);
                        rlNoList.setVisibility(View.VISIBLE);
                    } else {
                        rlNoList.setVisibility(View.GONE);
                        rlHasList.setVisibility(View.VISIBLE);
                        adapter.setData(rechargeListBean.getData(), 1);
                    }
                } else {
                    // An empty later page marks the end of the list instead of changing the
                    // layout, so earlier rows stay visible.
                    if (rechargeListBean == null || rechargeListBean.getData() == null || rechargeListBean.getData().size() == 0) {
                        mRvList.setNoMore(true);
                    } else {
                        // Appends in place to the page-0 list and passes the whole list to the
                        // adapter; page 0 with 10 rows followed by page 1 with 4 rows leaves 14.
                        RechargeDetailsActivity.this.rechargeListBean.getData().addAll(rechargeListBean.getData());
                        adapter.setData(RechargeDetailsActivity.this.rechargeListBean.getData(), 1);
                    }
                }
                // Ends the refresh or load-more indicator before the dialog is handled.
                mRvList.refreshComplete(10);
                if (System.currentTimeMillis() - requestTime < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingDialogManager.getInstance().dismiss(RechargeDetailsActivity.this);
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                // The rollback happens only if pageIndex still equals the failed page. If a
                // load-more of page 3 fails, pageIndex goes back to 2 and the next load-more asks
                // for page 3 again. If a refresh has reset pageIndex to 0 in the meantime, it is
                // left alone, and a page-0 failure needs no rollback.
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                ToastUtils.show(RechargeDetailsActivity.this, errorMessage);
                mRvList.refreshComplete(10);
                if (System.currentTimeMillis() - requestTime < 1000) {
                    showLoadingDialog = false;
                } else {
                    LoadingDialogManager.getInstance().dismiss(RechargeDetailsActivity.this);
                }
            }
        });
    }
}
