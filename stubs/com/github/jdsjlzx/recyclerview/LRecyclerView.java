// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView that asks for the next page when
// scrolled to its end, refreshes on request and shows an empty view when the list is empty. No pull animation.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean loading;
    private View emptyView;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager layoutManager = getLayoutManager();
                // Only a LinearLayoutManager or its GridLayoutManager subclass asks for the next
                // page here, while the library also does so for a StaggeredGridLayoutManager.
                if (dy > 0 && layoutManager instanceof LinearLayoutManager && getAdapter() != null
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    public void loadMore() {
        if (loadMoreEnabled && !noMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void forceToRefresh() {
        if (refreshListener != null) {
            loading = true;
            noMore = false;
            refreshListener.onRefresh();
        }
    }

    public void refreshComplete(int pageSize) {
        loading = false;
    }

    public void setNoMore(boolean noMore) {
        this.loading = false;
        this.noMore = noMore;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Does nothing, as there is no header or footer here, like the two methods below, while the
     * library styles its refresh header and load-more footer.
     */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
    }
}
