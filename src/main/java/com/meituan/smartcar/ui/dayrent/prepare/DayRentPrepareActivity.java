/*
 * Shows a day-rental order that has not started yet: a map with the pickup branch and the user's
 * position, status texts, an order card and a cancel action. onResume fetches the order. Each
 * successful fetch fills the views, binds the order over Bluetooth when the car is ready, redraws
 * the marker and schedules another fetch a minute later. onPause drops that pending fetch.
 * Location updates are written to shared preferences, and the map framing and the card's distance
 * read them back from there. A fetched order that is already canceled, or a successful cancel
 * request, closes the screen.
 */
package com.meituan.smartcar.ui.dayrent.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsanex.utils.SharedPreferencesUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.meituan.smartcar.component.bluetooth.BluetoothManager2;
import com.meituan.smartcar.model.request.CancelDayOrderRequest;
import com.meituan.smartcar.model.request.DayUnStartOrderRequest;
import com.meituan.smartcar.model.response.DayRentOrderDetail;
import com.meituan.smartcar.ui.activity.BaseMapActivity;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.dayrent.prepare.dialog.ConfirmDialogBuilder;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DayRentPrepareActivity extends BaseMapActivity implements LocationChangeListener {
    /**
     * Latest order from the server. It stays null until the first successful fetch, so the click
     * and page-code paths check it before use.
     */
    private DayRentOrderDetail orderDetail;

    private TextView stateText;
    private TextView tipsText;
    private PrepareCardView prepareCard;
    private TextView cancelText;

    /**
     * Created in initData and used only for the one-minute refresh. onPause clears every message
     * it holds.
     */
    private Handler handler;
    /**
     * Status passed in through start. Only getPageCode reads it, and only while orderDetail is
     * still null.
     */
    private int carStatus;

    /**
     * 携带订单状态和订单号打开DayRentPrepareActivity
     */
    public static void start(Context context, String orderNo, int carStatus) {
        Intent intent = new Intent(context, DayRentPrepareActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("car_status", carStatus);

        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    /**
     * Returns the latitude that saveLocation stored as a string, or the empty default before any
     * location update.
     */
    private String getSavedLat() {
        return RentalApplication.getInstance().getPrefs().getString("map_lat", "");
    }

    private String getSavedLng() {
        return RentalApplication.getInstance().getPrefs().getString("map_lng", "");
    }

    /**
     * Marker used when isPrepareOk is true. Otherwise createMapMarker supplies the plain point
     * marker.
     */
    private View createUseCarMarker() {
        View focusView = View.inflate(DayRentPrepareActivity.this, R.layout.usecar_marker, null);
        LinearLayout llFocusBg = (LinearLayout) focusView.findViewById(R.id.focus_bg);
        llFocusBg.setBackground(ContextCompat.getDrawable(DayRentPrepareActivity.this, R.drawable.focus_car_bg));
        return focusView;
    }

    private View createMapMarker() {
        View focusView = View.inflate(DayRentPrepareActivity.this, R.layout.map_marker, null);
        ImageView ivMarker = (ImageView) focusView.findViewById(R.id.sdv_map_marker);
        ivMarker.setBackgroundResource(R.mipmap.ic_point);
        return focusView;
    }

    private void openUserGuide() {
        // Without both a user id and a token, the guide is not opened and nothing is shown.
        if (TextUtils.isEmpty(ServerApi.userId) || TextUtils.isEmpty(ServerApi.token)) {
            return;
        }
        // The page address carries the phone from getServicePhone plus the current user id and
        // token as query parameters.
        String url = "web/userGuide/index.html"
                + "?partner=1000001"
                + "&version=1.0.231"
                + "&servicePhone=" + getServicePhone()
                + "&userId=" + ServerApi.userId
                + "&token=" + ServerApi.token;
        ProtocolActivity.startWithTitleOption(this, url, true);
    }

    /**
     * The dialog text comes from the order's cancel text. The listener registered as the cancel
     * listener is the one that calls cancelOrder, and the confirm listener runs no code.
     */
    private void showCancelDialog() {
        //弹窗
        new ConfirmDialogBuilder()
                .setContent(orderDetail.getCancelText())
                .setCancelText(getString(R.string.str_preorder_continue_dialog))
                .setConfirmText(getString(R.string.str_preorder_cancel_dialog))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create(DayRentPrepareActivity.this)
                .show();
        // This is reached only through onClick after its null check, so orderDetail is set when
        // getPrepareEventCode reads it.
        StatisticsReporter.reportModelClick(this, getPrepareEventCode(), getPageCode());
    }


    private void cancelOrder() {

        showLoading(this);

        // 是否取消已收取违约金
        int isPayFee = 0;
        // isPayFee becomes 1 only when the cancel money parses above zero. For example, "15.00"
        // gives 1 and "0" keeps 0.
        if (NumberParser.toDouble(orderDetail.getCancelMoney()) > 0) {
            isPayFee = 1;
        }
        CancelDayOrderRequest request = new CancelDayOrderRequest(isPayFee, orderDetail.getOrderNo());
        netClient.getData(ServerApi.Api.CANCEL_DAY_RESERVE_ORDER, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String code, String msg) {
                super.onErrors(code, msg);
                dismissLoading();
                ToastUtil.showToast(msg);
                // For these two error codes the order is fetched again, so the screen shows
                // whatever state the server now reports.
                if ("1001".equals(code) || "1002".equals(code)) {
                    loadUnstartOrder();
                }
            }

            @Override
            public void onSuccess(Object o, okhttp3.Call call, Response response) {
                dismissLoading();
                ToastUtil.showToast(R.string.cancel_success);
                // Loading is dismissed before this check, and the screen finishes only while the
                // activity is still alive.
                if (isActivityDestroyed()) {
                    return;
                }

                finish();

            }
        });
    }

    /**
     * Stores the coordinates as strings under the same keys that getSavedLat, getSavedLng and
     * PrepareCardView.calcDistance read.
     */
    private void saveLocation(LatLng latLng) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("map_lat", String.valueOf(latLng.latitude));
        editor.putString("map_lng", String.valueOf(latLng.longitude));
        SharedPreferencesUtils.apply(editor);
    }

    @Override
    public void onLocationChanged(LatLng latLng) {
        // Each location change overwrites the saved position. The map framing and the card pick it
        // up on the next successful fetch.
        saveLocation(latLng);
    }

    @Override
    protected void initView() {

        // 设置状态栏
        setStatusBar(this, 66, null);

        setContentView(R.layout.activity_day_rent_prepare);

        mapView = (ZCMapView) findViewById(R.id.mapView);
        // Registering this activity routes map location updates to onLocationChanged. mapView must
        // be set here because onResume and onPause use it.
        mapView.setOnZCLocationChangeListener(this);

        stateText = (TextView) findViewById(R.id.tv_prepare_state);
        tipsText = (TextView) findViewById(R.id.tv_prepare_tips);
        prepareCard = (PrepareCardView) findViewById(R.id.prepare_card);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        findViewById(R.id.iv_service).setOnClickListener(this);

        // The loading indicator stays up until the first fetch started by onResume reaches one of
        // its callbacks.
        showLoading(this);
    }

    @Override
    protected void initData() {
        handler = new Handler();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing. Any value other than 2 selects the not-ready
        // page code.
        carStatus = intent.getIntExtra("car_status", 0);
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected String getPageCid() {
        return getPageCode();
    }

    public String getServicePhone() {
        // Prefers the server-provided mobile number and falls back to the bundled phone string
        // when it is empty.
        if (!TextUtils.isEmpty(ServerApi.mobile)) {
            return ServerApi.mobile;
        }
        return getResources().getString(R.string.phone_number);
    }

    /**
     * The back key is ignored. The screen calls finish only after a successful cancel or when the
     * fetched order is already canceled.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                // The cancel dialog needs orderDetail for its text and event code, so taps before
                // the first fetch do nothing.
                if (orderDetail == null) {
                    return;
                }

                showCancelDialog();

                break;
            case R.id.iv_service:
                openUserGuide();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing all messages drops the pending one-minute refresh, so no fetch runs while the
        // screen is paused.
        handler.removeCallbacksAndMessages(null);
        mapView.onPause();
        mapView.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 调用地图onResume
        mapView.onResume();
        // Fetching on every resume also restarts the refresh cycle that onPause stopped.
        loadUnstartOrder();
    }

    private void loadUnstartOrder() {

        // The order number is read from the launching intent each time, so every refresh asks for
        // the same order.
        String orderNo = getIntent().getStringExtra("order_no");

        DayUnStartOrderRequest request = new DayUnStartOrderRequest();
        request.setOrderNo(orderNo);

        netClient.getData(ServerApi.Api.GET_DAY_UNSTART_ORDER, request, new JsonCallback<DayRentOrderDetail>(DayRentOrderDetail.class) {

            @Override
            public void onErrors(String code, String msg) {
                super.onErrors(code, msg);
                // A reply can arrive after the activity is gone, and in that case all UI work is
                // skipped.
                if (isActivityDestroyed()) {
                    return;
                }
                // Errors do not post another refresh. Polling starts again only on the next
                // onResume or a refetch after a cancel error.
                dismissLoading();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(DayRentOrderDetail detail, okhttp3.Call call, Response response) {

                if (isActivityDestroyed()) {
                    return;
                }

                dismissLoading();

                // A null body dismisses loading but posts no follow-up fetch. The views keep their
                // previous content.
                if (detail == null) {
                    return;
                }

                if (detail.isOrderCanceled()) {
                    finish();
                } else {
                    // The order is stored before the update helpers run, because each of them
                    // reads orderDetail.
                    orderDetail = detail;
                    updateStatusViews();
                    sendVehicleReport();
                    updateCard();
                    showBranchOnMap();
                    // 每分钟刷新一次订单
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUnstartOrder();
                        }
                    }, 60000L);
                }
            }
        });
    }

    private void updateStatusViews() {
        stateText.setText(orderDetail.getCarStatusText());
        tipsText.setText(orderDetail.getReminder());

        // Status 2 hides the cancel button and its divider, and nothing in this class shows them
        // again.
        if (orderDetail.getOrderStatus() == 2) {
            cancelText.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }
    }

    private void updateCard() {
        prepareCard.updateOrder(orderDetail);
    }

    private void sendVehicleReport() {
        // Binding happens only when the car is ready and car info is present. It repeats on every
        // successful refresh, and appending an empty string turns the vehicle id into text.
        if (!orderDetail.isPrepareOk()) {
            return;
        }

        if (orderDetail.getCarInfo() == null) {
            return;
        }

        BluetoothManager2.getInstance().bindOrder("wzc", orderDetail.getOrderNo(), orderDetail.getCarInfo().getPublishVehId() + "");
    }

    private void showBranchOnMap() {
        // Clearing first keeps the per-minute refresh from stacking markers on the map.
        mapView.clearMap();
        String lat = orderDetail.getBranchInfo().getLatitude();
        String lng = orderDetail.getBranchInfo().getLongitude();
        LatLng latLng = new LatLng(NumberParser.parseDouble(lat), NumberParser.parseDouble(lng));
        View markView = orderDetail.isPrepareOk() ? createUseCarMarker() : createMapMarker();
        mapView.addMarker(latLng, markView, 0.5f, 0.5f, null);
        fitMapBounds();
    }

    private void fitMapBounds() {
        List<LatLng> latLngs = new ArrayList<>();

        // The user's point comes from the coordinates saved by onLocationChanged, not from the
        // map's live location.
        Double myLat = NumberParser.parseDouble(getSavedLat());
        Double myLng = NumberParser.parseDouble(getSavedLng());
        latLngs.add(new LatLng(myLat, myLng));

        String vLat = orderDetail.getBranchInfo().getLatitude();
        String vLng = orderDetail.getBranchInfo().getLongitude();
        latLngs.add(new LatLng(NumberParser.parseDouble(vLat), NumberParser.parseDouble(vLng)));
        // The bounds cover the user and the branch. The first two padding values are 60dp and the
        // last two 180dp, each converted to pixels for this screen.
        mapView.zoomToBounds(latLngs, DisplayUtils.dpToPx(this, 60) , DisplayUtils.dpToPx(this, 60), DisplayUtils.dpToPx(this, 180), DisplayUtils.dpToPx(this, 180));
    }

    public String getPrepareEventCode() {
        // Called only once orderDetail is set. isPrepareOk picks between the two event codes.
        return orderDetail.isPrepareOk() ? "b_fvifk1sw" : "b_a9bngf2e";
    }

    public String getPageCode() {
        // Before the first fetch the page code follows the carStatus extra, and 2 gives the same
        // code as the ready case. After that, isPrepareOk decides.
        if (orderDetail == null) {
            return carStatus == 2 ? "c_ruymvbw2" : "c_nflvjrdh";
        } else {
            return orderDetail.isPrepareOk() ? "c_ruymvbw2" : "c_nflvjrdh";
        }
    }
}
