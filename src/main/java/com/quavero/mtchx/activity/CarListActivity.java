/*
 * Shows a paged car list for one rent mode, taken from the launching intent and defaulting to
 * time_rent. initData builds the filter (mapSelector), the toolbar and the list, then forces a
 * refresh. Refresh sets page to 1, load-more advances it when more may exist, and the rent-period
 * popup resets it; each then calls loadCarList, whose callback replaces or appends to carList and
 * feeds the adapter. page, carList, rentType and mapSelector are shared between these listeners
 * and the network callbacks, so page must be set before loadCarList reads it. Tapping a car needs
 * a logged-in user and a status check before OrderSubmitActivity opens.
 */
package com.quavero.mtchx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.SpCompat;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.CarListAdapter;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.helper.LoginHelper;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.api.ServerApi.Api;
import com.quavero.mtchx.net.request.GetCarListRequest;
import com.quavero.mtchx.net.request.UpdateUserLogoRequest;
import com.quavero.mtchx.net.result.CarListData;
import com.quavero.mtchx.net.result.MapSelector;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件描述:车辆列表
 */

public class CarListActivity extends BaseActivity {
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.ll_no_car)
    LinearLayout mLlNoCar;
    private CarListAdapter carListAdapter;
    /**
     * Current 1-based page. loadCarList sends it, and handleCarList compares it with
     * carList.size() / 10 to detect the last page.
     */
    private int page = 1;
    /**
     * Holds all cars loaded so far across pages and is passed to the adapter, and openOrderSubmit
     * indexes it by the clicked position.
     */
    private List<CarListData.DataBean> carList = new ArrayList<>();
    private LRecyclerViewAdapter lrAdapter;
    /**
     * Current filter. loadCarList replaces it on each call, and refresh and load-more reuse it.
     */
    private MapSelector mapSelector;
    private PopupWindow popupWindow;
    private String rentType = "time_rent";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_list);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // The popup is rebuilt on every click and kept in popupWindow so that the item
                // listeners can dismiss it.
                View popupView = LayoutInflater.from(this).inflate(R.layout.popup_custom, null);

                int width = NumberParser.dp2px(this, 100.0F);
                // Offsets are converted from dp, so the popup sits below tv_right shifted 60dp
                // left and 15dp down at any screen density.
                int xoff = NumberParser.dp2px(this, 60.0F);
                int yoff = NumberParser.dp2px(this, 15.0F);
                popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    popupWindow.setElevation(20);
                } else {
                    // Below API 23 no elevation is set, and a transparent background is given
                    // instead, which older platform versions need before outside touches dismiss
                    // the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(tv_right, -xoff, yoff);
                // Item listeners are attached after the popup is created, and they reference
                // popupWindow, so it must be assigned first.
                onShowUiShow(popupView);
                break;
        }
    }

    /**
     * Wires the five rent-period items: 1 daily, 2 monthly, 3 quarterly, 4 half-year, 5 yearly.
     * Each stores its code on mapSelector, relabels the toolbar button and reloads with the
     * current rentType from page 1.
     */
    public void onShowUiShow(View view) {
        // Each item leaves rentType as it is and changes only mapSelector's rent code. page is
        // reset to 1 so that the callback clears carList instead of appending to it.
        view.findViewById(R.id.tv_item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                tv_right.setText("日租");
                mapSelector.setRentType("1");
                page = 1;
                loadCarList(mapSelector, rentType);
            }
        });

        view.findViewById(R.id.tv_item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                tv_right.setText("月租");
                mapSelector.setRentType("2");
                page = 1;
                loadCarList(mapSelector, rentType);
            }
        });

        view.findViewById(R.id.tv_item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mapSelector.setRentType("3");
                page = 1;
                tv_right.setText("季租");
                loadCarList(mapSelector, rentType);
            }
        });

        view.findViewById(R.id.tv_item_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mapSelector.setRentType("4");
                page = 1;
                tv_right.setText("半年租");
                loadCarList(mapSelector, rentType);
            }
        });

        view.findViewById(R.id.tv_item_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mapSelector.setRentType("5");
                page = 1;
                tv_right.setText("年租");
                loadCarList(mapSelector, rentType);
            }
        });
    }

    @Override
    protected void initData() {
        // Without extras, rentType stays time_rent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rentType = bundle.getString("Rent_Type");
        }
        if (rentType.equals("time_rent")) {
            // The location argument joins the stored map_lng and map_lat as "lng,lat", which is
            // just "," when neither is stored. The city code defaults to 0.
            mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                    String.valueOf(sp.getInt(AppConfig.KEY_CITY, 0)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else if (rentType.equals("day_rent")) {
            mapSelector = new MapSelector("1", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                    String.valueOf(sp.getInt(AppConfig.KEY_CITY, 0)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else if (rentType.equals("month_rent")) {
            mapSelector = new MapSelector("2", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                    String.valueOf(sp.getInt(AppConfig.KEY_CITY, 0)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else {
            // Any rent type other than the three above gets this filter, with "10000" instead of
            // "500" as the third argument, a 车型列表 title and a visible tv_right labelled 日租 that
            // opens the rent-period popup.
            mapSelector = new MapSelector("1", "0", "10000", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                    String.valueOf(sp.getInt(AppConfig.KEY_CITY, 0)), "ECON", "AUTO");
            initToolBar("车型列表");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setCompoundDrawablePadding(5);
            tv_right.setText("日租");
            Drawable rightDrawable = getResources().getDrawable(R.mipmap.ic_down_blue);
            // setCompoundDrawables needs explicit bounds, and here they are the drawable's own
            // minimum size.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_right.setCompoundDrawables(null, null, rightDrawable, null);
            tv_right.setTextColor(getResources().getColor(R.color.master_color));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        carListAdapter = new CarListAdapter() {
            @Override
            public void onItemClick(int postion) {
                // An empty USER_ID means no one is logged in, so the isMapFindCar flag is stored
                // before the login flow starts. Otherwise the user's status is checked before
                // ordering.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isMapFindCar", true);
                    SpCompat.apply(editor);
                    LoginHelper.getInstance(getApplication()).startLogin((Context) CarListActivity.this);
                } else {
                    openOrderSubmit(postion);
                }
            }
        };

        lrAdapter = new LRecyclerViewAdapter(carListAdapter);

        mRvList.setAdapter(lrAdapter);

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages hold 10 cars, so fewer than page * 10 loaded means the last page was
                // short. Example: on page 2 with 15 cars, 15 / 10 = 1 < 2, so there are no more;
                // with 20 cars it gives 2, which is not less than 2, so page 3 is requested.
                if ((carList.size() / 10) < page) {
                    mRvList.setNoMore(true);
                } else {
                    page = page + 1;
                    loadCarList(mapSelector, rentType);
                }
            }
        });
        // 刷新
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, which makes handleCarList clear carList before
                // adding to it.
                page = 1;
                loadCarList(mapSelector, rentType);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

        // Triggers the refresh listener above, so the first page loads through onRefresh.
        mRvList.forceToRefresh();
    }

    private void openOrderSubmit(final int position) {
        UpdateUserLogoRequest getCountRequest = new UpdateUserLogoRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(Api.USER_GET_STATUS, getCountRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                try {
                    // The status arrives untyped and is cast to double. A non-numeric result, a
                    // bad index or an unparsable id throws, and the exception is only printed, so
                    // nothing opens.
                    double status = (double) o;
                    // Only status 2 opens the order screen; any other value shows the verification
                    // message.
                    if (status == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("returnCar", "");
                        bundle.putString("retBranchId", "");
                        // Time-rent cars are identified by branch and vehicle ids. Other modes use
                        // shop, company and vehicle-type ids, with the id strings parsed by
                        // Integer.parseInt.
                        if ("time_rent".equals(rentType)) {
                            bundle.putString("takeCar", carList.get(position).getBranchName());
                            bundle.putString("takeBranchId", carList.get(position).getBranchId());
                            bundle.putInt("vehId", Integer.parseInt(carList.get(position).getVehId()));
                            bundle.putInt("publishVehId", carList.get(position).getPublishVehId());
                        } else {
                            bundle.putString("takeCar", carList.get(position).getShopName());
                            bundle.putString("takeBranchId", String.valueOf(carList.get(position).getShopId()));
                            bundle.putInt("companyVehTypeId", Integer.parseInt(carList.get(position).getCompanyVehTypeId()));
                            bundle.putInt("companyId", Integer.parseInt(carList.get(position).getCompanyId()));
                            bundle.putInt("shopId", carList.get(position).getShopId());
                        }
                        // The rent code comes from mapSelector, so a period picked in the popup
                        // carries into the order.
                        bundle.putString("rentType", mapSelector.getRentType());
                        startActivity(OrderSubmitActivity.class, bundle);
                    } else {
                        ToastUtils.show(CarListActivity.this, getString(R.string.cl_text_verified));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String desc) {

            }
        });
    }

    // 按筛选条件和租赁类型加载车辆列表
    public void loadCarList(final MapSelector info, String type) {
        // Both fields are overwritten, so later refresh and load-more calls repeat this filter and
        // mode.
        rentType = type;
        mapSelector = info;
        GetCarListRequest request;
        Api api;
        // Time rent uses its own endpoint and sends "0" as the last request field, while other
        // modes send mapSelector's rent code. page is read here, so callers set it first.
        if ("time_rent".equals(type)) {
            api = Api.GET_RENTCAR_LIST;
            request = new GetCarListRequest(info.getPriceStart(), info.getPriceEnd(), info.getCenter(), info.getCity(),
                    info.getGearBox(), info.getVehType(), page + "", "0");
        } else {
            api = Api.GET_RENT_CARLIST;
            request = new GetCarListRequest(info.getPriceStart(), info.getPriceEnd(), info.getCenter(), info.getCity(),
                    info.getGearBox(), info.getVehType(), page + "", info.getRentType());
        }
        mNetManager.getData(api, request, new JsonCallback<CarListData>(CarListData.class) {
            @Override
            public void onSuccess(CarListData carListData, Call call, Response response) {
                handleCarList(carListData, call, response);
            }

            public void handleCarList(CarListData carListData, Call call, Response response) {
                // A null response or a null data list leaves the list as it is and only ends the
                // refresh below.
                if (carListData != null && carListData.getData() != null) {
                    if (carListData.getData().size() == 0) {
                        // An empty first page means nothing matches, so the list is cleared and
                        // the empty view shown. An empty later page keeps the loaded cars and
                        // stops further loading.
                        if (page == 1) {
                            carList.clear();
                            mRvList.setVisibility(View.GONE);
                            mLlNoCar.setVisibility(View.VISIBLE);
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mLlNoCar.setVisibility(View.GONE);
                            carList.addAll(carListData.getData());
                            carListAdapter.setBeans(carList, info.getRentType());
                            mRvList.setNoMore(true);
                        }
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        mLlNoCar.setVisibility(View.GONE);
                        // Page 1 replaces the list and later pages append to it. Example: page 1
                        // returning 7 cars gives 7 / 10 = 0 < 1, so no more pages are offered.
                        if (page == 1) {
                            carList.clear();
                        }
                        carList.addAll(carListData.getData());
                        if (carList.size() / 10 < page) {
                            mRvList.setNoMore(true);
                        }
                        carListAdapter.setBeans(carList, info.getRentType());
                    }
                }
                // Ends the refresh or load-more indicator on every success path, with 10 passed as
                // the page size.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String desc) {
                // Any error hides the list and shows the empty view, even if earlier pages were
                // shown, then ends the indicator.
                mRvList.setVisibility(View.GONE);
                mLlNoCar.setVisibility(View.VISIBLE);
                ToastUtils.show(CarListActivity.this, desc);
                mRvList.refreshComplete(10);
            }
        });
    }
}
