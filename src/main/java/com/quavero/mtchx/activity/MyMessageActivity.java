/*
 * Shows the user's push messages as a paged list with pull-to-refresh and load-more. initView
 * wraps MessageAdapter in an LRecyclerViewAdapter and wires refresh to reload page 0 and load-more
 * to fetch the next page. initData loads page 0. requestMessages sends each page through the base
 * class's network manager. Its callback replaces or extends the shared messages list, switches
 * between the list and the empty-text view, and ends the refresh indicator. A loading dialog
 * appears only if a reply is still pending after one second, which the showLoading flag
 * coordinates.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.MessageAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.PageRequest;
import com.quavero.mtchx.net.result.Message;
import com.quavero.mtchx.net.result.MessageListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.tv_no_message)
    TextView mTvNoMessage;
    /**
     * Wraps adapter so the LRecyclerView can add its refresh header and load-more footer.
     */
    private LRecyclerViewAdapter lRecyclerAdapter;
    private MessageAdapter adapter;
    /**
     * Accumulates every page loaded so far; a page-0 reply clears it first.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Last page asked for. Load-more raises it before sending, and a failed load-more lowers it
     * again.
     */
    private int pageIndex = 0;
    /**
     * Set to false whenever a reply comes within one second, which stops the delayed dialog from
     * showing. Nothing shown sets it back to true, so once it is false, later requests from this
     * screen show no dialog.
     */
    private boolean showLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initToolBar("消息中心");
        setToolbarBackground(getResources().getColor(R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the list instead of appending to it.
                pageIndex = 0;
                requestMessages(pageIndex);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                requestMessages(pageIndex);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

    }

    @Override
    protected void initData() {
        requestMessages(0);
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_waf32oxa";
    }

    /**
     * 消息列表
     *
     * @param page
     */
    public void requestMessages(final int page) {
        final long startTime = System.currentTimeMillis();
        // The dialog is scheduled, not shown at once: after 1000 ms it appears only if showLoading
        // is still true by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (showLoading){
                    LoadingManager.getInstance().show(MyMessageActivity.this);
                }
            }
        }, 1000);
        PageRequest request = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(page));
        mNetManager.getData(ServerApi.Api.GET_PUSH_MESSAGE_LIST, request, new JsonCallback<MessageListBean>(MessageListBean.class) {
            @Override
            public void onSuccess(MessageListBean messageListBean, Call call, Response response) {
                handleMessages(messageListBean, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                // Rolls back only a load-more page that is still the newest request, so the next
                // load-more asks for it again. For example, pageIndex 3 failing on page 3 drops to
                // 2, and the next load-more retries 3. Page 0 is never rolled back.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                // The empty text replaces the list only when nothing was loaded before, so a
                // failed later page keeps the messages already shown.
                if (messages.isEmpty()) {
                    mRvList.setVisibility(View.GONE);
                    mTvNoMessage.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(MyMessageActivity.this, errorMessage);
                mRvList.refreshComplete(10);
                // A failure within one second means the dialog has not shown yet, so clearing the
                // flag keeps it from appearing. Otherwise the dialog is up and gets dismissed.
                if (System.currentTimeMillis() - startTime < 1000) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(MyMessageActivity.this);
                }
            }

            public void handleMessages(MessageListBean messageListBean, Call call, Response response) {
                // A null bean or null data changes nothing in the list, but the indicator and
                // dialog are still settled below.
                if (messageListBean != null && messageListBean.getData() != null) {
                    // An empty page 0 means there are no messages, so the empty text is shown. An
                    // empty later page means the end was reached: addAll adds nothing and
                    // setNoMore stops further load-more.
                    if (messageListBean.getData().size() == 0) {
                        if (page == 0) {
                            messages.clear();
                            mRvList.setVisibility(View.GONE);
                            mTvNoMessage.setVisibility(View.VISIBLE);
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mTvNoMessage.setVisibility(View.GONE);
                            messages.addAll(messageListBean.getData());
                            adapter.setData(messages);
                            mRvList.setNoMore(true);
                        }
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        mTvNoMessage.setVisibility(View.GONE);
                        // A non-empty page 0 replaces the list, and any later page is appended.
                        // For example, pages 0 and 1 with 10 messages each give 20 entries.
                        if (page == 0) {
                            messages.clear();
                        }
                        messages.addAll(messageListBean.getData());
                        adapter.setData(messages);
                    }
                }
                mRvList.refreshComplete(10);
                long endTime = System.currentTimeMillis();
                // Same one-second rule as in onErrors: either prevent the pending dialog or
                // dismiss the one already shown.
                if (endTime - startTime < 1000){
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().dismiss(MyMessageActivity.this);
                }
            }
        });
    }

}
