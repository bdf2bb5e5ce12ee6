/*
 * Card inside the prepare screen that shows the pickup branch, the distance from the saved user
 * position, car details when the car is ready, the booked time span and the prepaid amount. The
 * owning activity pushes each fetched order through updateOrder, which stores it for the click
 * handlers. The card's three controls open the branch details, send a car-finding command to the
 * server, or start the use-car flow, possibly after a confirm dialog. It must be created with a
 * BaseActivity context, because init casts the context to one for loading indicators and dialogs.
 */
package com.meituan.smartcar.ui.dayrent.prepare;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.model.request.SendCommandNewRequest;
import com.meituan.smartcar.model.response.DayRentOrderDetail;
import com.meituan.smartcar.ui.activity.TakePhotoUseCarActivity;
import com.meituan.smartcar.ui.dayrent.prepare.dialog.ConfirmDialogBuilder;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.MapUtils2;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.text.SimpleDateFormat;

import okhttp3.Response;

public class PrepareCardView extends LinearLayout implements View.OnClickListener {
    private TextView addressSmall;
    private TextView distanceText;
    private TextView wholeAddress;
    private TextView carNoText;
    private TextView carMixInfoText;
    private TextView reservationTimeText;
    private TextView amountText;
    private RelativeLayout carInfoLayout;
    private LinearLayout bottomButtonsLayout;

    /**
     * Set by updateOrder. The whistle and start handlers read it without a null check and rely on
     * their buttons staying hidden until updateOrder shows car info.
     */
    private DayRentOrderDetail orderDetail;
    private BaseActivity activity;

    public PrepareCardView(Context context) {
        super(context);
        init(context);
    }

    public PrepareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrepareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void showCarInfo() {
        carInfoLayout.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.VISIBLE);

        // Runs only when car info is non-null. The brand text joins brand name and type name
        // directly, so "X" and "Y" become "XY", and is then formatted together with the colour.
        carNoText.setText(orderDetail.getCarInfo().getVehNo());
        String brand = orderDetail.getCarInfo().getVehBrandName() + orderDetail.getCarInfo().getVehTypeName();
        carMixInfoText.setText(getContext().getString(R.string.car_brand_color, brand, orderDetail.getCarInfo().getVehColor()));

    }

    private void init(Context context) {
        // This cast throws ClassCastException if the view is created with any context that is not
        // a BaseActivity.
        activity = (BaseActivity) context;
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.cardview_dayrent_prepare, this);
        setOrientation(VERTICAL);
        // Being clickable lets the card consume touches on its empty areas, so they do not reach
        // views behind it.
        setClickable(true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        addressSmall = (TextView) findViewById(R.id.tv_small_address);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        wholeAddress = (TextView) findViewById(R.id.tv_whole_address);
        carNoText = (TextView) findViewById(R.id.tv_car_no);
        carMixInfoText = (TextView) findViewById(R.id.tv_car_mix_info);
        reservationTimeText = (TextView) findViewById(R.id.tv_reservation_time);
        amountText = (TextView) findViewById(R.id.tv_amount);
        carInfoLayout = (RelativeLayout) findViewById(R.id.layout_car_info);
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.layout_bottom_btn);
        findViewById(R.id.btn_start_use_car).setOnClickListener(this);
        findViewById(R.id.btn_whistle).setOnClickListener(this);
        findViewById(R.id.tv_parking).setOnClickListener(this);
    }

    private double calcDistance() {
        // Reads the same preference keys the activity writes on each location change, so the
        // distance reflects the last saved position.
        String lat = RentalApplication.getInstance().getPrefs().getString("map_lat", "");
        String lng = RentalApplication.getInstance().getPrefs().getString("map_lng", "");
        return MapUtils2.distanceMeters(NumberParser.parseDouble(lat), NumberParser.parseDouble(lng)
                , NumberParser.parseDouble(orderDetail.getBranchInfo().getLatitude()), NumberParser.parseDouble(orderDetail.getBranchInfo().getLongitude()));
    }

    private void onStartUseCarClick() {
        // Status 2 launches the use-car flow directly, and other statuses ask for confirmation
        // first. The click is reported in both cases.
        if (orderDetail.getOrderStatus() == 2) {
            startUseCar();
        } else {
            showStartDialog();
        }

        StatisticsReporter.reportModelClick(activity, "b_rosvn5zi", "c_ruymvbw2");

    }

    private void showStartDialog() {
        //弹窗
        new ConfirmDialogBuilder()
                .setContent(activity.getString(R.string.day_rent_start_tips))
                .setCancelText(activity.getString(R.string.cancel_text))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUseCar();
                    }
                })
                .create(activity)
                .show();
    }

    private void startUseCar() {
        // Opens the photo step with the order number and the car's publish vehicle id. This needs
        // car info, which is present whenever this button is visible.
        TakePhotoUseCarActivity.start(activity, orderDetail.getOrderNo(), orderDetail.getCarInfo().getPublishVehId(), 1, 0x1001);
    }

    private void openBranchDetail() {

        // The parking link can be tapped before any order arrives, so a missing order is ignored.
        if (orderDetail == null) {
            return;
        }

        Intent intent = new Intent(getContext(), BranchDetalsActivity.class);
        intent.putExtra("location_branch_id", String.valueOf(orderDetail.getBranchInfo().getBranchId()));
        getContext().startActivity(intent);
    }

    private void sendWhistle() {

        activity.showLoading(activity);

        SendCommandNewRequest request = new SendCommandNewRequest();
        request.setCommand("SEARCH_CAR");
        request.setOrderNo(orderDetail.getOrderNo());

        // Sent through the application-wide network manager. Both callbacks skip UI work once the
        // activity is finishing or destroyed, since the reply can arrive after the screen closes.
        RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.SEND_COMMAND, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String code, String msg) {
                super.onErrors(code, msg);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissLoading();
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object o, okhttp3.Call call, Response response) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissLoading();
                    Logger.logDebug("send whistle success");
                    ToastUtil.showToast(R.string.toast_whistle_success);
                }
            }
        });
    }

    public void updateOrder(DayRentOrderDetail detail) {
        this.orderDetail = detail;

        addressSmall.setText(detail.getBranchInfo().getBranchName());
        wholeAddress.setText(detail.getBranchInfo().getBranchAddress());

        double realDistance = calcDistance();
        // Distances below 5000 m show whole metres with the fraction truncated, so 1234.9 shows
        // 1234. Anything from 5000 m up shows the fixed over-5-km text.
        if (realDistance < 5000) {
            distanceText.setText(getResources().getString(R.string.earn_mileage, (int) realDistance));
        } else {
            distanceText.setText("距离>5千米");
        }

        // Car info and the bottom buttons appear only when the car is ready and car info exists.
        // Otherwise both are hidden, which also keeps the unchecked button handlers unreachable.
        if (orderDetail.isPrepareOk() && orderDetail.getCarInfo() != null) {
            showCarInfo();
        } else {
            carInfoLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.GONE);
        }

        // 用车时间
        long startTime = this.orderDetail.getStartTime();
        long endTime = this.orderDetail.getEndTime();

        // DateFormat.format treats a Number as epoch milliseconds, so both long times are
        // formatted in the device's default time zone with this month-day hour-minute pattern.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

        String stEtStr = getContext().getString(R.string.st_et_time_str,
                format.format(startTime), format.format(endTime));
        reservationTimeText.setText(stEtStr);

        // The prepaid amount from the order is inserted as-is into the fee string resource.
        amountText.setText(getContext().getString(R.string.order_fee_str, this.orderDetail.getPrepay()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_parking:
                openBranchDetail();
                break;

            case R.id.btn_whistle:
                sendWhistle();
                break;
            case R.id.btn_start_use_car:
                onStartUseCarClick();
                break;
        }

    }
}
