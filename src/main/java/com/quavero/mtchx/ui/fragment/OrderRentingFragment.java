/*
 * Shows the signed-in user's current rental orders as a paged list with pull-to-refresh and
 * load-more. Both gestures go through loadOrders, which requests a page for the stored user id and
 * token. The first page replaces the cached list and any later page is appended to it. pageIndex
 * and the cached orderList are shared by the list listeners, the network callbacks and the
 * item-click handler, which reads rows by position from the same list the adapter shows. On each
 * start, a stored user id decides between reloading from page 0 and showing the not-logged-in
 * panel.
 */
package com.quavero.mtchx.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braretix.net.callback.JsonCallback;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.OrderRentingAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.OrderListRequest;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.net.result.OrderListBean;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.activity.OrderDetailActivity;
import com.quavero.mtchx.ui.base.BaseFragment;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderRentingFragment extends BaseFragment{

    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.btn_to_rent)
    Button btnToRent;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.order_rent_list_tip)
    TextView morderRentTip;

    private OrderRentingAdapter adapter;

    /**
     * The last page requested, counted from 0. Refresh resets it, load-more raises it first, and a
     * failed later page lowers it again.
     */
    private int pageIndex = 0;
    //订单列表
    private OrderListBean orderList;
    public static Fragment newInstance() {

        return new OrderRentingFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The click is handled by this fragment's onClick override, which reacts only to
        // btn_to_rent.
        btnToRent.setOnClickListener(this);

        tv_hint.setText(R.string.str_no_order);
        //1.设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);

        //2.设置适配器
        adapter = new OrderRentingAdapter();
        // LRecyclerView gets the wrapping adapter, while row data and item clicks stay on the
        // inner OrderRentingAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(lRecyclerViewAdapter);

        //3. 设置颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator,R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint,R.color.lrv_background);
        // The three strings are the footer texts for loading, end of data and load failure.
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

        //4. 事件监听
        initListeners();

    }

    /**
     * Shows the tip only when msg is non-empty and contains rentTime, with rentTime drawn in the
     * assist colour. In every other case the tip's visibility is left as it was.
     */
    private void showTip(String msg ,String rentTime ){
        if(!TextUtils.isEmpty(msg)){
            if(!TextUtils.isEmpty(rentTime)&& msg.contains(rentTime)){
                morderRentTip.setText(CommonUtils.updateSearchTextColor(activity.getResources().getColor(R.color.assist_color), msg, rentTime));
                morderRentTip.setVisibility(View.VISIBLE);
            }
        }
    }
    private void hideTip(){
        morderRentTip.setVisibility(View.GONE);
    }

    private void initListeners() {
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新请求原始数据
                pageIndex = 0;
                // Page 0 makes handleResponse replace the cached list instead of appending to it.
                loadOrders(pageIndex);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上拉加载请求网络
                pageIndex += 1;
                // The page number is raised before the request; onErrors lowers it again if this
                // page fails.
                loadOrders(pageIndex);
            }
        });

        adapter.setOnItemClickListener(new OrderRentingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // The adapter was given this same data list, so the clicked position indexes the
                // row shown.
                List<OrderBean> orderList = OrderRentingFragment.this.orderList.getData();

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("status", orderList.get(position).getStatus());
                intent.putExtra("orderNo", orderList.get(position).getOrderNo());
                intent.putExtra("vehNo", orderList.get(position).getVehNo());
                startActivity(intent);
                StatisticsReporter.reportModelClick(getActivity(), "b_haydes0e", "c_m23hbkfr");
            }
        });
    }
    public void loadOrders(final int page){
        // The user id and token come from ServerApi's static fields. The page number is sent as a
        // string together with a fixed "1".
        OrderListRequest request = new OrderListRequest(ServerApi.userId,ServerApi.token,String.valueOf(1),String. valueOf( page));

        dataLoader.getData(ServerApi.Api.GET_ORDER_LIST, request, new JsonCallback<OrderListBean>(OrderListBean.class) {

            @Override
            public void loginOutDate() {
                super.loginOutDate();

                // The logout and the login screen are only triggered while the fragment still has
                // an activity.
                if (getActivity() != null) {
                    RentalApplication application = (RentalApplication) getActivity().getApplication();
                    if (application != null) {
                        application.logout();
                        UserCenterConfig.getInstance().startLogin(getActivity());
                    }
                }
            }

            @Override
            public void onSuccess(OrderListBean orderListBean, Call call, Response response) {
                handleResponse(orderListBean,call,response);
            }

            @Override
            public void onErrors(String code,String message) {
                // The count is rolled back only if no later gesture has changed pageIndex. For
                // example, a failed page 2 sets it back to 1, so the next load-more asks for page
                // 2 again; after a refresh has reset it to 0, nothing changes.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                if (isActivityInvalid()){
                    return;
                }
                // Error code "-101" swaps the list and empty views for the rl_no_login panel with
                // the check-network hint. Any other error only shows its message as a toast.
                if ("-101".equals(code) ){
                    // The refresh/load-more indicator is stopped on both error branches, so the
                    // list does not stay in a loading state.
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                }else{
                    ToastUtil.showToast(activity,message);
                    mRvList.refreshComplete(10);
                }
            }

            public void handleResponse(OrderListBean entity, Call call, Response response) {
                // Returns before touching any views once the host activity is gone or finishing.
                if (isActivityInvalid()){
                    return;
                }
                // On page 0 the response becomes the cached list. On later pages only its rows are
                // appended, so the tip keeps using the first page's info text.
                if(page == 0 ){
                    orderList = entity;
                    if(orderList != null && orderList.getData() != null && orderList.getData().size() > 0){
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setOrders(orderList.getData());
                        // The highlighted part of the tip is the number extracted from the same
                        // info text.
                        showTip(orderList.getInfo(), CommonUtils.getNumberFromStr(orderList.getInfo()));
                    }else{
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                        hideTip();
                    }
                }else{
                    if(entity != null && entity.getData() != null && entity.getData().size() > 0){
                        orderList.getData().addAll(entity.getData());
                        adapter.setOrders(orderList.getData());
                        showTip(orderList.getInfo(), CommonUtils.getNumberFromStr(orderList.getInfo()));
                    }else{
                        // An empty later page tells the list there is nothing more to load.
                        mRvList.setNoMore(true);
                    }

                }
                // Runs after both the page-0 and the later-page branches, so the indicator always
                // stops once a response arrives.
                mRvList.refreshComplete(10);

            }
        });
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_renting_or_finished;
    }

    private  boolean isActivityInvalid(){
        // A null, destroyed or finishing activity counts as invalid.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public void refresh(){
        // forceToRefresh shows the refresh header and calls the refresh listener, which reloads
        // from page 0.
        mRvList.forceToRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_to_rent is handled here; every click is passed to the base class first.
        switch (v.getId()){
            case R.id.btn_to_rent:
                openActivity(MainActivity.class);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-empty stored user_id counts as logged in, and every start then reloads the list
        // from the first page.
        if (!TextUtils.isEmpty((String)SharedPreferencesUtils.get(activity,"user_id",""))) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            refresh();
        }else{
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }
}
