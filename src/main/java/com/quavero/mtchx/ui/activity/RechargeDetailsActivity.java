/*
 * Lists the user's wallet payment records, page by page, with pull-to-refresh and load-more.
 * Refresh resets the page to 0, and load-more increments it. Both call loadPayList, whose
 * callbacks compare the page they requested with the current page field. Page 0 replaces the list
 * and chooses between the list layout and the empty layout. Later pages append to the list or mark
 * the end of it.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.RechargeListAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.RechargeDetailsRequest;
import com.quavero.mtchx.net.result.PayBean;
import com.quavero.mtchx.net.result.RechargeListBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RechargeDetailsActivity extends BaseActivity {

    @BindView(R.id.rl_has_list)
    RelativeLayout rlHasList;
    @BindView(R.id.rl_no_list)
    RelativeLayout rlNoList;
    /**
     * Null until the first non-empty page 0 arrives; after that it is the response's own list, and
     * later pages are appended to it.
     */
    private List<PayBean> payList;
    private RechargeListAdapter adapter;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    /**
     * Zero-based; 0 is the first page, and it decides whether a result replaces the list or
     * extends it.
     */
    private int page=0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_details);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.str_details));
        setTitleTextColor(getResources().getColor(R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        adapter = new RechargeListAdapter(this);
        // Wrapped so the list can show its refresh header and load-more footer.
        LRecyclerViewAdapter wrapAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(wrapAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadPayList(page);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is made; a failed load-more steps it back,
                // so the next load-more asks for that page again.
                page+=1;
                loadPayList(page);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    /**
     * pageIndex is captured at call time, so the callbacks know which page they answer even if the
     * page field has changed since.
     */
    private void loadPayList(final int pageIndex) {
        showLoading(this);
        RechargeDetailsRequest request = new RechargeDetailsRequest(ServerApi.userId, ServerApi.token, (pageIndex + ""),"1");
        httpHelper.getData(ServerApi.Api.WALLET_PAY_LIST, request, new JsonCallback<RechargeListBean>(RechargeListBean.class) {
            @Override
            public void onErrors(String errCode, String errInfo) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // Only a failed later page is rolled back, and only if no newer request has moved
                // page on. For example, page 2 fails while page is still 2, so page becomes 1 and
                // the next load-more asks for 2 again.
                if (pageIndex > 0 && page == pageIndex) {
                    page = pageIndex - 1;
                }
                ToastUtil.showToast(RechargeDetailsActivity.this, errInfo);
                mRvList.refreshComplete(10);
            }

            @Override
            public void onSuccess(RechargeListBean o, Call call, Response response) {
                handleResult(o, call, response);

            }

            public void handleResult(RechargeListBean o, Call call, Response response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // A null or empty result counts as no data.
                if (o != null && o.getData() != null && !o.getData().isEmpty()) {
                    if (pageIndex == 0) {
                        rlNoList.setVisibility(View.GONE);
                        rlHasList.setVisibility(View.VISIBLE);
                        // Page 0 swaps in a new list, so a refresh drops every page loaded before
                        // it.
                        payList = o.getData();
                        adapter.setData(payList);
                    } else {
                        payList.addAll(o.getData());
                        adapter.setData(payList);
                    }

                } else {
                    if (pageIndex == 0) {
                        rlHasList.setVisibility(View.GONE);
                        rlNoList.setVisibility(View.VISIBLE);
                    } else {
                        // An empty later page means the end has been reached; the footer stops
                        // offering more.
                        mRvList.setNoMore(true);
                    }
                }
                // Called on every path that gets past the lifecycle check, so the refresh or
                // load-more indicator always stops.
                mRvList.refreshComplete(10);
            }
        });
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh listener, so it starts at page 0.
        mRvList.forceToRefresh();
    }

    @Override
    protected String getPageCode() {
        return "c_ecydfizx";
    }
}
