/*
 * Shows the cars that can be booked near a chosen map point, branch or vehicle, on a map and in a
 * swipeable pager, and places an order for the selected car. initData reads the city, branch,
 * coordinates and query type from the intent extras, centres the map on the clicked point and
 * requests the car list. The result either switches the page to a no-car state or fills the pager
 * and draws one marker per car. Pager swipes, arrow taps and marker taps all pass through the
 * pager's page selection to selectCar, which keeps selectedIndex, the highlighted marker and the
 * camera in step. The book button orders the car at selectedIndex; a success dialog leads to the
 * ride screen, and refusals are sent by code to dialogs or toasts.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.adapter.UseCarAdapter;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.UseCarRequest;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.net.result.UseCarList;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.component.bluetooth.BluetoothManager2;
import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.meituan.smartcar.ui.activity.StartUseCarActivity;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//一键找车页面
public class UseCarActivity extends BaseActivity implements MarkerClickListener {


    @BindView(R.id.bt_by_car)
    Button bt_by_car;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    @BindView(R.id.ll_no_car)
    LinearLayout ll_no_car;

    @BindView(R.id.rl_get_car_list)
    RelativeLayout rl_get_car_list;
    @BindView(R.id.sdv_left)
    ImageView mLeft;
    @BindView(R.id.sdv_right)
    ImageView mRight;
    @BindView(R.id.mvp_map)
    ZCMapView mMapView;
    @BindView(R.id.vp_car)
    ViewPager mViewPager;
    /**
     * Position of the pager page currently shown, kept by selectCar; submitOrder and
     * reportOrderResult read the car at this index, so it must stay a valid index into useCarList.
     */
    private int selectedIndex = 0;

    /**
     * Cars from the last non-empty list response, in pager order; markers and pager pages are
     * built from this same list so their indices line up.
     */
    private List<UseCar> useCarList;
    /**
     * Starts true; an empty search result sets it false so the book button just closes the page,
     * and showCarMarkers sets it back to true once cars are drawn.
     */
    private boolean canBookCar = true;
    /**
     * Sent as the pick-up branch id for query type 1 and as the published vehicle id for query
     * type 2; unused for other types.
     */
    private String branchId;

    private double branchLng;
    private double branchLat;

    /**
     * Query type passed to requestCarList; stays at the "isNear" default of -1 when the extra is
     * missing.
     */
    private int nearType;
    private LatLng clickLatLng;
    /**
     * Copied from the selected car in submitOrder, then read again by requestInsertOrder and by
     * startOrderActivity when binding the order.
     */
    private int publishVehicleId;//用于插入订单的参数
    private int cityId = 0;


    /**
     * Car markers in useCarList order; index alignment with useCarList holds only while every
     * addMarker call returns a marker, because null results are not stored.
     */
    private List<MapMarker> markers = new ArrayList<>();
    /**
     * Marker currently drawn with the focus background, so selectCar can redraw it plain before
     * highlighting another.
     */
    private MapMarker selectedMarker;

    private LatLng firstCarLatLng() {
        LatLng latLng = null;
        if (useCarList != null && !useCarList.isEmpty()) {
            double latMe = NumberParser.toDouble(useCarList.get(0).getLatitude());
            double latYou = NumberParser.toDouble(useCarList.get(0).getLongitude());
            latLng = new LatLng(latMe, latYou);
        }
        return latLng;
    }

    /**
     * Builds a "custom" JSON object with the search status, message and shortest distance and
     * reports it under this page's search event; a JSONException is only logged, so the report is
     * skipped rather than failing the caller.
     */
    private void reportSearchResult(int distance, String status, String message) {
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject custom = new JSONObject();
            custom.put("return_result", status);
            custom.put("return_message", message);
            custom.put("distance", distance);
            params.put("custom", custom);
            StatisticsReporter.reportModelClick(this, "b_87ztbi3h", params, "c_zc0i1bq4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response, null data or an empty list all lead to the no-car state and block booking;
     * otherwise the list replaces useCarList before the pager and markers are rebuilt from it,
     * since both read the field.
     */
    private void showCarList(UseCarList useCarList) {
        if (useCarList == null
                || useCarList.getData() == null
                || useCarList.getData().size() <= 0) {
            showNoCarState();
            canBookCar = false;//当前没有汽车
        } else {
            ll_no_car.setVisibility(View.GONE);
            rl_get_car_list.setVisibility(View.VISIBLE);
            bt_by_car.setText(getString(R.string.appointment_use_car));
            this.useCarList = useCarList.getData();
            setupCarPager(this.useCarList);
            showCarMarkers();
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so its only exit is the ok button,
     * which starts the order screen and then dismisses.
     */
    private void showOrderSuccessDialog(final InsertOrderBean bean) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(relativeLayout);
        }
        dialog.setCanceledOnTouchOutside(false); //Set whether this dialog is canceled when touched outside the window's bounds.
        dialog.setCancelable(false);
        TextView tv = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        ImageView iv_title = (ImageView) relativeLayout.findViewById(R.id.iv_dialog_title);
        Button cancle = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        iv_title.setImageResource(R.mipmap.ic_laugh_d);
        Button ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        ok.setText(R.string.got_it);
        cancle.setVisibility(View.GONE);
        tv.setText(bean.getMessage());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrderActivity(bean);
                dialog.dismiss();
            }
        });
    }

    /**
     * Every car gets the same marker layout; only index 0 gets the focus background, matching
     * focusFirstCar, which then treats the first marker as selected. The UseCar is passed as the
     * marker's object, which onMarkerClick later casts back.
     */
    private void addCarMarker(LatLng latLng, int index, UseCar useCar) {
        View view;
        if (index == 0) {
            view = View.inflate(UseCarActivity.this, R.layout.usecar_marker, null);
            LinearLayout linearFocus = (LinearLayout) view.findViewById(R.id.focus_bg);
            linearFocus.setBackground(ContextCompat.getDrawable(UseCarActivity.this, R.drawable.focus_car_bg));
        } else {
            view = View.inflate(UseCarActivity.this, R.layout.usecar_marker, null);
        }
        MapMarker marker = mMapView.addMarker(latLng, view, 0.5f, 0.5f, useCar);
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * Shown for the deposit refusal; both buttons call hideLoading because the loading indicator
     * from submitOrder is still showing on this path. The ok button opens the recharge page with a
     * tag naming the use-car deposit.
     */
    private void showDepositDialog(String msg) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(relativeLayout);
        }
        TextView tv = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        ImageView iv_title = (ImageView) relativeLayout.findViewById(R.id.iv_dialog_title);
        Button cancle = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        ok.setBackgroundColor(getResources().getColor(R.color.assist_color));
        ok.setText(R.string.go_pay_deposit);
        tv.setText(msg);
        iv_title.setImageResource(R.mipmap.ic_cry);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "pay_tag_use_car_deposit");
                openActivity(RechargePayActivity.class, bundle);
                hideLoading();
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_tog0fwzl", "c_fh4qf68y");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_nbuqfqth", "c_fh4qf68y");
            }
        });
    }


    /**
     * Generic two-button dialog: the caller supplies the ok label and action, which may be null;
     * the action runs before the dialog is dismissed, and cancel only dismisses. Both taps are
     * reported.
     */
    private void showConfirmDialog(String msg, int buttonRes, View.OnClickListener buttonListener) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(relativeLayout);
        }
        ImageView iv_title = (ImageView) relativeLayout.findViewById(R.id.iv_dialog_title);
        TextView tv = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button cancle = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        ok.setBackgroundResource(R.color.assist_color);
        iv_title.setImageResource(R.mipmap.ic_cry);
        tv.setText(msg);
        ok.setText(buttonRes);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_7dzwyfwq", "c_fh4qf68y");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_q5qpd0jf", "c_fh4qf68y");
            }
        });
    }

    /**
     * The distance comes from the car at selectedIndex, or stays empty when no list is loaded; any
     * exception while building the JSON is logged and the event is still sent, with whatever was
     * added to params by then.
     */
    private void reportOrderResult(String status, String orderStatus, String message) {
        Map<String, Object> params = new HashMap<>();
        try {
            String distance = "";
            if (useCarList != null) {
                UseCar useCar = useCarList.get(selectedIndex);
                distance = useCar == null ? "" : useCar.getDistance();
            }
            JSONObject custom = new JSONObject();
            custom.put("return_result", status);
            custom.put("return_message", message);
            custom.put("return_status", orderStatus);
            custom.put("distance", distance);
            params.put("custom", custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsReporter.reportModelClick(this, "b_9m8cb389", params, "c_fh4qf68y");
    }


    /**
     * Arrow visibility follows the list size: with several cars the pager starts on page 0, so
     * left is hidden and right shown; with one car both arrows are gone; with an empty list both
     * are gone and the button text changes. A null list changes nothing. A new adapter is set each
     * time.
     */
    private void setupCarPager(List<UseCar> carList) {
        if (carList != null) {
            if (carList.size() > 0) {
                if (carList.size() > 1) {
                    mLeft.setVisibility(View.INVISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                } else {
                    mLeft.setVisibility(View.GONE);
                    mRight.setVisibility(View.GONE);
                }
            } else {
                bt_by_car.setText(R.string.uc_bt_changebranch);
                mLeft.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
            }
            UseCarAdapter adapter = new UseCarAdapter(this, carList);
            mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The shortest distance is computed inside a task handed to TaskExecutor.postTask and then
     * reported with status "0". For distances "120", "80" and "300" the value becomes 120, then
     * 80, and stays 80; with no cars it stays -1.
     */
    private void loadDistanceAsync(final UseCarList dataList) {
        //地理位置服务统计信息
        TaskExecutor.postTask(new Runnable() {
            @Override
            public void run() {
                int distance = -1;//默认统计距离,-1代表没距离
                //获取最近车辆距离
                if (dataList != null
                        && dataList.getData() != null
                        && !dataList.getData().isEmpty()) {
                    distance = 0;
                    for (UseCar car : dataList.getData()) {
                        int distanceNow = NumberParser.toInt(car.getDistance());
                        if (distance == 0) {
                            distance = distanceNow;
                        } else if (distance > distanceNow) {
                            distance = distanceNow;
                        }
                    }
                } else {
                    distance = -1;
                }
                reportSearchResult(distance, "0", "");
            }
        });
    }


    /**
     * Binds the new order to the Bluetooth manager with the order number and the published vehicle
     * id, passes the order number as the "orderNo" extra to the ride screen, then closes this page
     * so back does not return here.
     */
    private void startOrderActivity(InsertOrderBean result) {
        BluetoothManager2.getInstance().bindOrder("wzc", result.getOrderNo(), String.valueOf(publishVehicleId));

        Intent intent = new Intent(this, StartUseCarActivity.class);
        intent.putExtra("orderNo", result.getOrderNo());
        startActivity(intent);
        finish();
    }

    /**
     * Each refusal is reported first, then routed by its code string: deposit, auth, payment,
     * violation or toast. Codes not listed get only the report, with no visible feedback.
     */
    private void handleOrderError(String errorCode, String errorMessage) {
        reportOrderResult(errorCode, "", errorMessage);
        switch (errorCode) {

            case "9001":
                showDepositDialog(errorMessage);
                break;
            case "9011":
                showAuthDialog("9011", errorMessage);
                break;
            case "9013":
                showAuthDialog("9013", errorMessage);
                break;
            case "9015":
                // The ok action opens the order list page; the dialog itself supplies the dismiss
                // and the click report.
                showConfirmDialog(errorMessage, R.string.go_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UseCarActivity.this, NewOrderActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case "9017":
                showAuthDialog("9017", errorMessage);
                break;
            case "9021": //有违章且没有缴费
                showViolationDialog(errorMessage);
                break;
            case "9012":
            case "9014":
            case "9016":
            case "9018":
            case "9019":
            case "9020":
                ToastUtil.showToast(this, errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Called for every page selection. The camera and marker highlight only change when the car
     * has both coordinates; otherwise a toast is shown. selectedIndex and the arrows are updated
     * either way.
     */
    private void selectCar(int position) {
        if (useCarList != null) {
            if (useCarList.size() > 0) {
                UseCar useCar = useCarList.get(position);
                String lat = "";
                String lng = "";
                if (null != useCar) {
                    lat = useCar.getLatitude();
                    lng = useCar.getLongitude();
                }
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    ToastUtil.showToast(UseCarActivity.this, getString(R.string.no_latlng));
                } else {
                    LatLng latLng = new LatLng(FormatUtils.parseDoubleSafe(lat), FormatUtils.parseDoubleSafe(lng));
                    //还原
                    if (selectedMarker != null) {
                        View view = View.inflate(UseCarActivity.this, R.layout.usecar_marker, null);
                        selectedMarker.setIcon(view);
                    }
                    //放大标记
                    if (markers.size() > position) {
                        View view = View.inflate(UseCarActivity.this, R.layout.usecar_marker, null);
                        LinearLayout linearFocus = (LinearLayout) view.findViewById(R.id.focus_bg);
                        linearFocus.setBackground(ContextCompat.getDrawable(UseCarActivity.this, R.drawable.focus_car_bg));
                        markers.get(position).setIcon(view);
                        markers.get(position).bringToTop();
                        selectedMarker = markers.get(position);
                    }
                    mMapView.animateCamera(latLng, 16f);
                }
            }
            // Arrow rules: on the last page right is hidden, on the first page left is hidden, in
            // between both show. With three cars, position 1 shows both arrows and position 2
            // hides the right one.
            selectedIndex = position;
            if (position == useCarList.size() - 1) {
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                mLeft.setVisibility(View.INVISIBLE);
                mRight.setVisibility(View.VISIBLE);
            } else {
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Auth refusals are shown by HintAuthDialogFragment, which receives the code so one fragment
     * can serve the several codes routed here.
     */
    private void showAuthDialog(String errorCode, String errorMessage) {
        HintAuthDialogFragment.show(this, errorCode, errorMessage);
    }

    /**
     * Runs only while the activity is alive, since it touches views. Passing an empty list makes
     * setupCarPager switch the button to the change-branch text and hide the arrows; the code
     * argument is unused.
     */
    private void onOrderFailed(String code, String msg) {
        if (!isFinishing() && !isDestroyed()) {
            ToastUtil.showToast(UseCarActivity.this, msg);
            hideLoading();
            setupCarPager(new ArrayList<UseCar>());
        }
    }


    /**
     * Shown for the violation code; ok opens the traffic violation page, and each button dismisses
     * and reports its own click event.
     */
    private void showViolationDialog(String message) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(relativeLayout);
        }
        TextView tv = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button cancle = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button ok = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        tv.setText(message);
        ok.setBackgroundColor(getResources().getColor(R.color.assist_color));
        cancle.setText(R.string.wc_bt_nocancle);
        ok.setText(R.string.to_handle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseCarActivity.this, TrafficViolationActivity.class);
                startActivity(intent);
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_ukc64lc1", "c_fh4qf68y");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsReporter.reportModelClick(UseCarActivity.this, "b_9x13foue", "c_fh4qf68y");
            }
        });
    }

    /**
     * 查询车辆信息
     * @param type type 0：根据位置查询 1：根据网点 2：根据车辆
     */
    private void requestCarList(int type) {
        // Every query sends the branch coordinates and city id. Only types 1 and 2 add an id and
        // set the type on the request, so type 0 or the -1 default sends a request without either.
        UseCarRequest request = new UseCarRequest();
        request.setToken(ServerApi.token);
        request.setTrackId(ServerApi.cityId);
        request.setLat(String.valueOf(branchLat));
        request.setLng(String.valueOf(branchLng));
        request.setCityId(String.valueOf(cityId));
        if (2 == type) {
            request.setPublishVehId(branchId);
            request.setType(type);
        }
        request.setUserId(ServerApi.userId);
        if (1 == type) {
            request.setPickBranchId(branchId);
            request.setType(type);
        }

        // Both callbacks first check isPageClosed so a response that arrives after the page is
        // gone never touches views.
        httpHelper.getData(ServerApi.Api.GET_USE_CAR_LIST, request, new JsonCallback<UseCarList>(UseCarList.class) {
            @Override
            public void onSuccess(UseCarList response, Call call, Response httpResponse) {
                handleCarList(response, call, httpResponse);
            }

            @Override
            public void onErrors(String code, String msg) {
                // A failed search empties the pager and is reported with distance -1 together with
                // the server code and message.
                if (isPageClosed()) {
                    return;
                } else {
                    onOrderFailed(code, msg);
                    reportSearchResult(-1, code, msg);
                }
            }

            private void handleCarList(UseCarList response, Call call, Response httpResponse) {
                if (isPageClosed()) {
                    return;
                } else {
                    hideLoading();
                    showCarList(response);
                    // Only position-based queries (type 0) report the shortest distance.
                    if (type == 0) {
                        loadDistanceAsync(response);
                    }
                }
            }
        });
    }

    /**
     * Uses the activity as the click listener for the back area, both arrows and the book button,
     * all routed through onClick. Page changes go to selectCar, so arrows, marker taps and swipes
     * share one selection path.
     */
    protected void initListeners() {
        ll_image_back.setVisibility(View.VISIBLE);
        ll_image_back.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        bt_by_car.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectCar(position);
            }
        });
    }

    /**
     * 提交订单时,先判断是否有车,若没有车则结束活动;
     */
    private void submitOrder() {
        showLoading(UseCarActivity.this);
        // With no cars the page closes instead of ordering; the button is re-enabled first.
        if (useCarList == null || useCarList.size() <= 0) {
            bt_by_car.setClickable(true);
            this.finish();
            return;
        }
        // Disabling the button blocks duplicate submissions until a callback re-enables it; the
        // vehicle id is taken from the currently shown car.
        bt_by_car.setClickable(false);
        publishVehicleId = useCarList.get(selectedIndex).getPublishVehId();
        requestInsertOrder();
    }

    /**
     * Orders the vehicle in publishVehicleId at the branch coordinates, with the fingerprint
     * stored under "finger_print" (empty when absent). Success, transport errors and server code
     * checks each take their own callback path.
     */
    private void requestInsertOrder() {

        InsertOrderRequest request = new InsertOrderRequest();
        request.setUserId(ServerApi.userId);
        request.setToken(ServerApi.token);
        request.setTrackId(String.valueOf(ServerApi.cityId));
        request.setPvehicleId(String.valueOf(publishVehicleId));
        request.setLatitude(String.valueOf(branchLat));
        request.setLongitude(String.valueOf(branchLng));
        String finger = (String) SharedPreferencesUtils.get(this, "finger_print", "");
        request.setFingerprint(finger);
        httpHelper.getData(ServerApi.Api.INSERT_ORDER, request, new JsonCallback<InsertOrderBean>(InsertOrderBean.class) {
            @Override
            public void onSuccess(InsertOrderBean response, Call call, Response httpResponse) {
                handleInsertOrder(response, call, httpResponse);
            }

            @Override
            public void onErrors(String code, String msg) {
                if (isPageClosed()) {
                    return;
                } else {
                    // Transport failures re-enable the button, hide the loading indicator, show
                    // the message and report it with an empty order status.
                    bt_by_car.setClickable(true);
                    hideLoading();
                    ToastUtil.showToast(UseCarActivity.this, msg);
                    reportOrderResult(code, "", msg);
                }
            }

            @Override
            public void onCodeCheck(final String code, final String message) {
                super.onCodeCheck(code, message);
                if (isPageClosed()) {
                    return;
                } else {
                    TaskExecutor.runTask(new Runnable() {
                        @Override
                        public void run() {
                            handleOrderError(code, message);
                        }
                    });
                }
            }

            private void handleInsertOrder(InsertOrderBean response, Call call, Response httpResponse) {
                if (isPageClosed()) {
                    return;
                } else {
                    // Success stores the "has_order" flag before the dialog is shown and reports
                    // status "0" with the server's order status. A null response only hides the
                    // loading indicator and re-enables the button.
                    hideLoading();
                    bt_by_car.setClickable(true);
                    if (response != null) {
                        SharedPreferencesUtils.put(UseCarActivity.this, "has_order", true);
                        showOrderSuccessDialog(response);
                        reportOrderResult("0", String.valueOf(response.getStatus()), response.getMessage());
                    }
                }
            }
        });
    }


    //******************************************************************以下为初始化接口**************************************************************************************

    /**
     * 初始化地图控件
     */
    private void initMap() {
        //设置标记点击监听
        mMapView.setOnMarkerClickListener(this, false);
        // Centres the map on the point passed in through the intent at zoom 16 and marks it with
        // the car icon; that marker is added with no object, so onMarkerClick returns early for
        // it. Marker clicks are delivered to this activity.
        mMapView.moveCamera(clickLatLng, 16f);
        //添加点击位置覆盖物
        View meMarker = View.inflate(this, R.layout.map_marker, null);
        ImageView sdv_map_marker = (ImageView) meMarker.findViewById(R.id.sdv_map_marker);
        sdv_map_marker.setImageResource(R.mipmap.ic_car);
        mMapView.addMarker(clickLatLng, meMarker, 0.5f, 0.5f, null);
    }

    /**
     * 初始化我要用车页面
     */
    @Override
    protected void initView() {
        // The title bar is set up before the layout, and ButterKnife.bind must run after
        // setContentView and before initListeners, which uses the bound views.
        initTitleBar(UseCarActivity.this, 66, null);
        setContentView(R.layout.activity_usecar);
        ButterKnife.bind(this);
        initListeners();
    }


    //******************************************************************以下为数据的获取方法**************************************************************************************

    @Override
    protected void initData() {
        // Without extras nothing is loaded, so the map stays at its default position and no list
        // request is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //位置的id
            cityId = bundle.getInt("city_id");
            branchId = bundle.getString("branchId");
            //网点店位置
            String lngStr = bundle.getString("branchLng");
            // A missing or empty coordinate becomes 0, so the request and the no-car camera then
            // use 0 for that value.
            if (TextUtils.isEmpty(lngStr)) {
                branchLng = 0;
            } else {
                branchLng = NumberParser.toDouble(lngStr);
            }
            String latStr = bundle.getString("branchLat");
            if (TextUtils.isEmpty(latStr)) {
                branchLat = 0;
            } else {
                branchLat = NumberParser.toDouble(latStr);
            }
            // Without "isNear" the type is -1, which requestCarList treats like type 0 when
            // building the request but which never triggers the distance report.
            nearType = bundle.getInt("isNear", -1);
            //解析出点击的经纬度
            double clickLat = FormatUtils.parseDoubleSafe(bundle.getString("clickLat"));
            double clickLng = FormatUtils.parseDoubleSafe(bundle.getString("clickLng"));
            clickLatLng = new LatLng(clickLat, clickLng);
            // The map is only set up when binding found the map view; the car list is requested
            // either way.
            if (mMapView != null) {
                initMap();
            }
            this.loadCarList();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Page id attached to every click event reported from this page.
     */
    @Override
    protected String getPageId() {
        return "c_fh4qf68y";
    }

    /**
     * Calls the base handler first. The book button either closes the page when booking is blocked
     * or submits the order, and is reported in both cases. The arrows only move within the pager's
     * range; for example with three cars and page 2 shown, the right arrow does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_by_car:
                //如果当前没车,则结束页面
                if (!canBookCar) {
                    this.finish();
                } else {
                    submitOrder();
                }
                StatisticsReporter.reportModelClick(this, "b_4uqqo191", "c_fh4qf68y");
                break;
            case R.id.ll_image_back:
                this.finish();
                break;
            case R.id.sdv_left: //左边点击
                StatisticsReporter.reportModelClick(this, "b_lkcr4iq1", "c_fh4qf68y");
                int currentItem = this.mViewPager.getCurrentItem();
                if (currentItem - 1 >= 0) {
                    this.mViewPager.setCurrentItem(currentItem - 1);
                }
                break;
            case R.id.sdv_right: //右边点击
                StatisticsReporter.reportModelClick(this, "b_2t6fne66", "c_fh4qf68y");
                if (useCarList != null) {   //防止空指针
                    int currentItem2 = this.mViewPager.getCurrentItem();
                    if (currentItem2 + 1 <= useCarList.size() - 1) {
                        this.mViewPager.setCurrentItem(currentItem2 + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    //******************************************************************以下为页面生命周期***********************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the map view is still unbound after the base setup, the page closes before the map's
        // own onCreate, which would otherwise dereference null.
        if (null == mMapView) {
            this.finish();
            return;
        }
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Clears the pager listener and, when the map exists, destroys it and detaches the marker
     * listener and my-location layer, so no callbacks reach this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        if (null != mMapView) {
            mMapView.onDestroy();
            mMapView.setOnMarkerClickListener(null, false);
            mMapView.setMyLocationEnabled(false);
        }
    }

    /**
     * The map view has to receive the activity's pause, resume and save-state calls to manage its
     * own rendering and state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.saveState(outState);
    }

    /**
     * Shows the loading indicator, which the list callbacks hide again on success or through
     * onOrderFailed on error.
     */
    private void loadCarList() {
        //播放加载动画
        showLoading(UseCarActivity.this);
        requestCarList(nearType);
    }

    /**
     * Markers are drawn in a task handed to TaskExecutor.postTask; booking is re-enabled in the
     * same task after the markers are added.
     */
    private void showCarMarkers() {
        TaskExecutor.postTask(new Runnable() {
            @Override
            public void run() {
                addAllMarkers();
                canBookCar = true;
            }
        });
    }

    /**
     * Centres the map on the branch at zoom 16, swaps the car list panel for the no-car panel and
     * relabels the button, whose tap then closes the page because canBookCar is false.
     */
    private void showNoCarState() {
        LatLng latLng = new LatLng(branchLat, branchLng);
        //设置中心点
        mMapView.moveCamera(latLng, 16f);
        ll_no_car.setVisibility(View.VISIBLE);
        rl_get_car_list.setVisibility(View.GONE);
        bt_by_car.setText(getResources().getString(R.string.change_branch));
    }


    /**
     * Rebuilds all markers from useCarList, clearing old ones first so repeated loads do not pile
     * up, then focuses the first car. An empty or null list leaves the existing markers unchanged.
     */
    private void addAllMarkers() {
        if (useCarList == null || useCarList.isEmpty()) return;
        clearMarkers();
        for (int i = 0; i < useCarList.size(); i++) {
            UseCar useCar = useCarList.get(i);
            //第一个要放大
            double latMe = NumberParser.toDouble(useCar.getLatitude());
            double latYou = NumberParser.toDouble(useCar.getLongitude());
            LatLng latLng = new LatLng(latMe, latYou);
            addCarMarker(latLng, i, useCar);
        }
        focusFirstCar();
    }

    private void clearMarkers() {
        markers.clear();
        mMapView.clearMap();
    }

    /**
     * Moves the camera to the first car and marks its marker as selected, so the next selectCar
     * restores it to the plain icon. Nothing changes when no marker was added or the first car's
     * position is unavailable.
     */
    private void focusFirstCar() {
        if (!markers.isEmpty()) {
            LatLng firstCarLatLng = firstCarLatLng();
            if (firstCarLatLng != null) {
                mMapView.animateCamera(firstCarLatLng, 16f);
                markers.get(0).bringToTop();
                selectedMarker = markers.get(0);
            }
        }
    }

    /**
     * Looks up the tapped car in useCarList with indexOf, which uses UseCar.equals, and jumps the
     * pager there without animation. The resulting page selection runs selectCar, which updates
     * the highlight and camera.
     */
    @Override
    public void onMarkerClick(Object object) {
        if (object == null) return;
        if (useCarList == null || useCarList.isEmpty()) return;
        UseCar useCar = (UseCar) object;
        int index = useCarList.indexOf(useCar);
        mViewPager.setCurrentItem(index, false);
    }
}
