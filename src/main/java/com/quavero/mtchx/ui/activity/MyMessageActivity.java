/*
 * Shows the user's messages in a pull-to-refresh, load-more list that fetches one page at a time
 * from the server and opens each message's target on tap. initViews binds the views and builds the
 * adapters, then calls setListeners, which needs those adapters. initData then requests the first
 * page. Refresh and load-more share the pageNum field with loadMessages, whose callbacks replace
 * or extend the messages list behind the adapter. Tapping an unread message also reports it as
 * read.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.MessageAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.MessageListRequest;
import com.quavero.mtchx.net.request.SetReadMessageRequest;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.model.response.MessageBean;
import com.meituan.smartcar.model.response.MessageListBean;
import com.meituan.smartcar.model.response.SetReadMessageBean;
import com.meituan.smartcar.ui.activity.CouponListActivity;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyMessageActivity extends BaseActivity {
    private static final String TAG = MyMessageActivity.class.getSimpleName();
    /**
     * Holds every message loaded so far, in page order. Click positions index straight into this
     * list, so it must stay in step with what the adapter shows.
     */
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * The last page requested, where 1 is the first page. Refresh resets it, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int pageNum = 1;

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.rl_no_message)
    RelativeLayout mRlNoMessage;

    private MessageAdapter messageAdapter;
    LRecyclerViewAdapter recyclerViewAdapter;

    private void setListeners() {
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success callback clear the list before adding the result, so a
                // refresh replaces the list rather than appending to it.
                pageNum = 1;
                loadMessages(pageNum);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request and is stepped back if the
                // request fails. After a failed page 3 the counter returns to 2, and the next
                // load-more asks for page 3 again.
                pageNum += 1;
                loadMessages(pageNum);
            }
        });

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MessageBean messageBean = messages.get(position);
                if (messageBean != null) {
                    switch (messageBean.getMsgType()) {
                        case 1:
                            // A link message with no URL opens nothing. The break leaves only the
                            // switch, so the message is still marked read below.
                            if (TextUtils.isEmpty(messageBean.getMsgUrl())) {
                                Logger.logInfo(TAG, "message url is empty return");
                                break;
                            }
                            openWebView(messageBean.getMsgUrl(), "消息内容", true);
                            break;
                        case 2:
                            startActivity(new Intent(MyMessageActivity.this, CouponListActivity.class));
                            break;
                    }

                    // Status 0 is treated as unread. The row is marked read locally at once,
                    // without waiting for the server reply, whose result is only logged.
                    if (messageBean.getMsgStatus() == 0) {
                        setMessageRead(messageBean.getMsgId());
                        messageAdapter.markRead(messageBean, position);
                    }
                }
            }
        });
    }

    public void setMessageRead(long msgId) {
        // Sends the current user id and token with the message id. Success or failure is only
        // logged, and the screen does not change either way.
        SetReadMessageRequest setReadMessageRequest = new SetReadMessageRequest(ServerApi.userId, ServerApi.token, msgId);
        httpHelper.getData(ServerApi.Api.SET_MESSAGE_READ, setReadMessageRequest, new JsonCallback<SetReadMessageBean>(SetReadMessageBean.class) {
            @Override
            public void onSuccess(SetReadMessageBean data, Call call, Response response) {
                if (data != null) {
                    Logger.logInfo(TAG, "Set message read result is " + data.status);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                Logger.logInfo(TAG, "Set message read failed please check your network");
            }
        });
    }

    /**
     * The parameter shadows the field. The callbacks use the page that was requested, not the
     * field, which may have moved on by the time the reply arrives.
     */
    public void loadMessages(int pageNum) {
        showLoadingDialog(this);
        MessageListRequest messageListRequest = new MessageListRequest(ServerApi.userId, ServerApi.token, pageNum);
        httpHelper.getData(ServerApi.Api.GET_MESSAGE_LIST, messageListRequest, new JsonCallback<MessageListBean>(MessageListBean.class) {
            @Override
            public void onSuccess(MessageListBean data, Call call, Response response) {

                // Once the activity is finishing or destroyed, the reply is dropped before any
                // view is touched.
                if (isFinishing() || isDestroyed())
                    return;

                dismissLoadingDialog();
                if (data != null && data.getData() != null) {
                    if (data.getData().size() == 0) {
                        // An empty first page clears the list and hides the recycler. An empty
                        // later page keeps the list and marks that no more pages exist.
                        if (pageNum <= 1) {
                            messages.clear();
                            mRvList.setVisibility(View.GONE);
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mRvList.setNoMore(true);
                        }
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        // Page 1 replaces the loaded messages, and any later page is appended
                        // after them. For example, 10 messages loaded plus a page 2 of 10 gives
                        // 20.
                        if (pageNum <= 1) {
                            messages.clear();
                        }
                        messages.addAll(data.getData());
                        messageAdapter.setMessages(messages);
                    }
                }
                // This is reached even when the data or its list is null, so the pull or load-more
                // indicator stops after every reply that gets this far.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String error_code, String error_msg) {

                if (isFinishing() || isDestroyed())
                    return;

                dismissLoadingDialog();
                // The counter is rolled back only when the failed page is still the current one.
                // If a refresh resets the field to 1 before page 3 fails, the field stays at 1. A
                // failure on page 1 never lowers it.
                if (pageNum > 1 && MyMessageActivity.this.pageNum == pageNum) {
                    MyMessageActivity.this.pageNum -= 1;
                }
                // An error hides the list only while no message has been loaded.
                if (messages.isEmpty()) {
                    mRvList.setVisibility(View.GONE);
                }
                ToastUtil.showToast(MyMessageActivity.this, error_msg);
                mRvList.refreshComplete(10);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        setTitleText("消息中心");
        setTitleBarColor(getResources().getColor(R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        // The adapters must be built before setListeners runs, because it attaches the click
        // listener to recyclerViewAdapter.
        messageAdapter = new MessageAdapter();
        recyclerViewAdapter = new LRecyclerViewAdapter(messageAdapter);
        mRvList.setAdapter(recyclerViewAdapter);
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        mRvList.setEmptyView(mRlNoMessage);
        setListeners();
    }

    @Override
    protected void initData() {
        // Starts from page 1, because nothing has changed pageNum yet.
        loadMessages(pageNum);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageId() {
        return "c_waf32oxa";
    }
}
