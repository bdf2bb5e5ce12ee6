/*
 * Shows a paged list of records from the WALLET_PAY_LIST endpoint on an LRecyclerView with
 * pull-to-refresh and load-more. Both gestures go through loadPage, whose callbacks share
 * pageIndex and the accumulated rechargeList. Page 0 replaces the list or switches to the empty
 * container, and later pages append to it. A refresh is forced when data is first loaded and
 * whenever the activity restarts.
 */
package com.quavero.mtchx.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class InvoiceActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.rl_has_list)
    RelativeLayout rlHasList;
    @BindView(R.id.rl_no_list)
    RelativeLayout rlNoList;
    /**
     * Zero-based index of the last page requested. Refresh resets it, load-more advances it, and a
     * failed load-more rolls it back.
     */
    private int pageIndex = 0;

    private RechargeListAdapter adapter;
    private LRecyclerViewAdapter wrappedAdapter;

    @Override
    protected void onRestart() {
        super.onRestart();
        mRvList.forceToRefresh();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_details);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.invoice_str));
        setToolbarBackground(getResources().getColor(R.color.white));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        adapter = new RechargeListAdapter(this);
        wrappedAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(wrappedAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 tells the callback to replace the list instead of appending to it.
                pageIndex = 0;
                loadPage(pageIndex);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadPage(pageIndex);
            }
        });
        // 设置下拉刷新Progress的颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置上拉加载Progress的颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置上拉加载提示文字
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        mRvList.forceToRefresh();
    }

    /**
     * Holds the page 0 result, and later pages append into its data list, so a successful first
     * page must have set it before any load-more result arrives.
     */
    private RechargeListBean rechargeList;

    private void loadPage(final int page) {
        RechargeDetailsRequest request = new RechargeDetailsRequest(ServerApi.USER_ID, ServerApi.TOKEN, page + "", "2");
        mNetManager.getData(ServerApi.Api.WALLET_PAY_LIST, request, new JsonCallback(RechargeListBean.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleResponse((RechargeListBean) data, call, response);
            }

            public void handleResponse(RechargeListBean result, Call call, Response response) {
                Logger.log(page + "------>");
                // Page 0 replaces everything; a null or empty result hides the list and shows the
                // empty container instead.
                if (page == 0) {
                    rechargeList = result;
                    if (result == null || result.getData() == null || result.getData().size() == 0) {
                        rlHasList.setVisibility(View.GONE);
                        rlNoList.setVisibility(View.VISIBLE);
                    } else {
                        rlNoList.setVisibility(View.GONE);
                        rlHasList.setVisibility(View.VISIBLE);
                        adapter.setData(result.getData());
                    }
                } else {
                    // An empty later page marks the end, so the list stops offering load-more.
                    // Otherwise the new items are appended and the whole accumulated list goes to
                    // the adapter.
                    if (result == null || result.getData() == null || result.getData().size() == 0) {
                        mRvList.setNoMore(true);
                    } else {
                        rechargeList.getData().addAll(result.getData());
                        adapter.setData(rechargeList.getData());
                    }
                }
                // The list is told that loading has finished on success and on error, so its
                // header or footer progress stops.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // For example, pageIndex is 2 and load-more asks for page 3, which fails;
                // pageIndex goes back to 2, so the next load-more asks for page 3 again. Page 0 is
                // never rolled back, and a failure for a page that is no longer the current one
                // leaves pageIndex alone.
                if (page > 0 && pageIndex == page) {
                    pageIndex -= 1;
                }
                ToastUtils.show(InvoiceActivity.this, errorMsg);
                mRvList.refreshComplete(10);
            }
        });
    }
}
