/*
 * Shows a paged list of traffic violations with pull-to-refresh and load-more. Both gestures go
 * through loadPage, whose callback either replaces the cached trafficData (page 0) or appends to
 * it, then switches between the list and an empty-state layout. pageIndex is shared by the
 * listeners and the callback: refresh resets it to 0, load-more advances it, and a failed later
 * page steps it back. A refresh starts from initData and again on every restart.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.TrafficListAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.PageRequest;
import com.quavero.mtchx.net.result.TrafficListBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description :  违章查询
 */
public class TrafficViolationActivity extends BaseActivity {
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    // 适配器
    private TrafficListAdapter adapter;
    // 装饰者模式
    private LRecyclerViewAdapter lRecyclerAdapter;
    private TrafficListBean trafficData;
    /**
     * Zero-based index of the last page requested; it is sent to the server as a string, so page 0
     * goes out as "0".
     */
    private int pageIndex = 0;
    private boolean firstLoad = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again from page 0 each time the activity restarts after being
        // stopped.
        refreshList();
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_v23ssro9";
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_traffic_violation);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_traffic_violation));
        setToolbarBackground(getResources().getColor(R.color.white));

        // 设置可滚动的列表（垂直）
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);

        adapter = new TrafficListAdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadPage(pageIndex);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is raised before the request so the callback gets the page it asked
                // for. If that page fails, the index is lowered again so the next load-more
                // retries the same page.
                pageIndex++;
                loadPage(pageIndex);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        refreshList();
    }

    public void refreshList() {
        // Starts the list's refresh, which goes through the OnRefreshListener set in initView and
        // so loads page 0.
        mRvList.forceToRefresh();
    }

    private void loadPage(final int page) {
        PageRequest request = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, "" + page);
        mNetManager.getData(ServerApi.Api.GET_TRAFFIC_LIST, request, new JsonCallback<TrafficListBean>(TrafficListBean.class) {
            @Override
            public void onSuccess(TrafficListBean data, Call call, Response response) {
                if (page == 0) {
                    trafficData = data;
                    if (trafficData == null || trafficData.getData() == null || trafficData.getData().size() == 0) {
                        mRvList.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        rlNoData.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setTrafficBeans(trafficData.getData());
                    }
                } else {
                    if (data == null || data.getData() == null || data.getData().size() == 0) {
                        // An empty later page marks the end of the data, so the footer stops
                        // asking for more.
                        mRvList.setNoMore(true);
                    } else {
                        // Adds the new rows to the cached list from page 0 and hands that same
                        // grown list back to the adapter. For example, 10 cached items plus a
                        // later page of 10 gives 20.
                        trafficData.getData().addAll(data.getData());
                        adapter.setTrafficBeans(trafficData.getData());
                    }
                }
                // Ends the header or footer indicator in both the first-page and later-page
                // branches.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                ToastUtils.show(TrafficViolationActivity.this, errmsg);
                // A failure rolls the index back only for a later page, and only while pageIndex
                // still equals that page. This way a refresh that reset pageIndex to 0 in the
                // meantime is not pushed to -1.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                mRvList.refreshComplete(10);
                // Visibility follows the data already cached. A failed load-more keeps the
                // existing rows on screen, while a failure with nothing cached shows the empty
                // layout.
                if (trafficData == null || trafficData.getData() == null || trafficData.getData().size() == 0) {
                    mRvList.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
