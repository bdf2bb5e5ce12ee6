/*
 * Shows a paged list of the user's traffic violations with pull-to-refresh and load-more, plus a
 * help line that can be called. A refresh loads page 0 and replaces trafficList. Each load-more
 * raises currentPage and appends that page's rows to the same list before handing it to the
 * adapter. An empty first page swaps the view to a one-row "no data" adapter. A failed request
 * rolls the page counter back and shows the no-network layout only when nothing has been loaded
 * yet. The help button opens a PhoneCallPopup, and its confirm button goes through the
 * EasyPermissions request before the dial intent starts.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.TrafficViolationAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.PageRequest;
import com.quavero.mtchx.net.result.TrafficListBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.PhoneCallPopup;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 违章列表
 */

public class TrafficViolationActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private LinearLayout noNetLayout;
    private TextView reloadButton;
    private TrafficViolationAdapter listAdapter;
    /**
     * Both wrapped adapters are built once in initViews and swapped on the same LRecyclerView, so
     * switching between list and empty state never rebuilds them.
     */
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrappedListAdapter;
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter wrappedNoDataAdapter;
    private LinearLayout backLayout;
    private LinearLayout helpCallLayout;
    /**
     * Zero-based index of the last requested page; reset to 0 by every refresh and raised by each
     * load-more.
     */
    private int currentPage = 0;
    private TrafficListBean trafficList;
    private NoDataAdapter noDataAdapter;

    private void loadTrafficList(int page) {
        // The page index is sent as a string together with the stored user id and token.
        PageRequest request = new PageRequest(ServerApi.userId, ServerApi.token, page + "");

        netHelper.getData(ServerApi.Api.GET_TRAFFIC_LIST, request, new JsonCallback<TrafficListBean>(TrafficListBean.class) {
            @Override
            public void onSuccess(TrafficListBean object, Call call, Response response) {
                // Network replies can land after the user has left the page, so views are not
                // touched then.
                if (isFinishing() || isDestroyed()) return;

                // Page 0 replaces all data; any later page is appended to trafficList.
                if (page == 0) {
                    trafficList = object;
                    // A null reply, null data or zero rows on the first page shows the empty-state
                    // row and turns off load-more, so no next page is asked for.
                    if (trafficList == null || trafficList.getData() == null || trafficList.getData().size() == 0) {
                        recyclerView.setAdapter(wrappedNoDataAdapter);
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.setVisibility(View.VISIBLE);
                        wrappedNoDataAdapter.notifyDataSetChanged();
                        noNetLayout.setVisibility(View.GONE);
                    } else {
                        noNetLayout.setVisibility(View.GONE);
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setAdapter(wrappedListAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        listAdapter.setViolations(trafficList.getData());
                    }

                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    // Restores the real list adapter in case the empty-state adapter was showing.
                    if (recyclerView.getAdapter() != wrappedListAdapter) recyclerView.setAdapter(wrappedListAdapter);
                    if (object == null || object.getData() == null || object.getData().size() == 0) {
                        // An empty later page marks the end of the list in the footer; currentPage
                        // keeps the empty page's index.
                        recyclerView.setNoMore(true);
                    } else {
                        // Appends into the list held by trafficList itself and passes that same
                        // list back, so the adapter always gets every page loaded since the last
                        // refresh.
                        trafficList.getData().addAll(object.getData());
                        listAdapter.setViolations(trafficList.getData());

                    }
                    noNetLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Ends the header or footer loading state for both the first-page and later-page
                // branches.
                recyclerView.refreshComplete(10);
            }


            @Override
            public void onErrors(String code, String msg) {
                if (isFinishing() || isDestroyed()) return;
                ToastUtil.showToast(TrafficViolationActivity.this, msg);
                // Rolls back a failed load-more so the next one retries the same page. For
                // example, currentPage goes 2→3, page 3 fails, and it drops back to 2. The
                // equality check skips the rollback if a refresh has since reset currentPage to 0.
                if (page > 0 && currentPage == page) {
                    currentPage--;
                }
                recyclerView.refreshComplete(10);
                // The no-network layout with its reload button replaces the list only when nothing
                // is loaded; otherwise the rows already shown stay visible.
                if (trafficList == null || trafficList.getData() == null || trafficList.getData().size() == 0) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private String phoneNumber;
    private PhoneCallPopup callPopup;

    /**
     * Prefers the number held in ServerApi.mobile and falls back to the bundled resource number
     * when that is null or empty.
     */
    private void initPhoneNumber() {
        if (!TextUtils.isEmpty(ServerApi.mobile)) {
            phoneNumber = ServerApi.mobile;
        } else {
            phoneNumber = getResources().getString(R.string.phone_number);
        }
    }

    private void checkCallPermission() {
        String[] perms = new String[]{
                ""
        };
        // When the permission is already held the call starts at once; otherwise the result
        // arrives in onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(this, "" + getString(R.string.request_call_phone_permission), 0,
                    perms);
        }

    }

    private void callPhone() {
        Intent intent = new Intent("", Uri.parse("" + phoneNumber));
        try {
            startActivity(intent);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        callPhone();
    }

    public void showPermissionDeniedDialog(List<String> perms, String name) {
        // A permanently denied permission leads to a dialog pointing to app settings; a plain
        // denial shows nothing, and the user can tap the button again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            new AppSettingsDialog.Builder(this, name)
                    .setTitle("")
                    .setPositiveButton("")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消
                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //拒绝
        showPermissionDeniedDialog(perms, "" + getString(R.string.request_call_phone_permission));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_traffic_violation);

        recyclerView = (LRecyclerView) findViewById(R.id.rvList);
        noNetLayout = (LinearLayout) findViewById(R.id.rl_no_net);
        reloadButton = (TextView) findViewById(R.id.btn_reload);
        backLayout = (LinearLayout) findViewById(R.id.ll_voilation_list_back);
        helpCallLayout = (LinearLayout) findViewById(R.id.ll_violation_list_help_call);
        setStatusBarColor(getResources().getColor(R.color.white), 0x42);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        listAdapter = new TrafficViolationAdapter(this);
        // The library adapter wraps the plain adapter so the view can add its own refresh header
        // and load-more footer.
        wrappedListAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(listAdapter);

        noDataAdapter = new NoDataAdapter();
        wrappedNoDataAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(noDataAdapter);

        // The list adapter is the starting one; loadTrafficList swaps in the empty-state adapter
        // only after an empty first page.
        recyclerView.setAdapter(wrappedListAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                loadTrafficList(currentPage);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored until some rows exist, so currentPage is never raised past
                // an empty or failed first page.
                if (trafficList != null && trafficList.getData() != null && trafficList.getData().size() != 0) {
                    currentPage++;
                    loadTrafficList(currentPage);
                }    }
        });
        recyclerView.setHeaderViewColor(R.color.black, R.color.black, R.color.white);
        recyclerView.setFooterViewColor(R.color.black, R.color.black, R.color.white);
        recyclerView.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        // The three buttons share this activity as their listener and are told apart by view id in
        // onClick.
        reloadButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        helpCallLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initPhoneNumber();
        refreshList();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public void refreshList() {
        // Starts the view's refresh, which reaches the onRefresh listener above and loads page 0.
        recyclerView.forceToRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_voilation_list_back:
                finish();
                break;
            case R.id.ll_violation_list_help_call:
                // The number is read again on each tap, so a value set in ServerApi.mobile after
                // the page opened is used.
                initPhoneNumber();
                callPopup = new PhoneCallPopup(this, new CallClickListener(), phoneNumber);
                // The popup is anchored to the bottom centre of the root layout with no offset.
                callPopup.showAtLocation((View) findViewById(R.id.vio_list_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
                break;

            case R.id.btn_reload:
                // Posted through TaskExecutor so the refresh runs on the UI thread.
                TaskExecutor.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshList();
                    }
                });
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 0 each time the page returns from being stopped, for example after the
        // dialer closes.
        refreshList();
    }

    private class CallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the confirm button starts a call; every button, confirm included, closes the
            // popup.
            if (v.getId() == R.id.call_no) {
                checkCallPermission();

            }
            callPopup.dismiss();
        }
    }

    /**
     * Always reports exactly one row, which inflates the no-data layout; binding has nothing to
     * fill in.
     */
    private class NoDataAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return 1;
        }

        public NoDataViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.activity_violation_nodata, parent, false);

            return new NoDataViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindNoDataHolder((NoDataViewHolder) holder, position);

        }

        public void bindNoDataHolder(NoDataViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        public NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }
}
