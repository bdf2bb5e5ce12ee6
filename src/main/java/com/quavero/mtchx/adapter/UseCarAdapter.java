/*
 * Builds the pages of a car pager. Each instantiateItem call inflates a fresh page and uses
 * bindViews to point the adapter's view fields at it. It then fills the page from the UseCar at
 * that position through bindCarInfo and bindCarSpecs. It also wires clicks that open the picture
 * viewer, the price page, the location screen or the limit dialog. The view fields are overwritten
 * on every call, so they refer only to the latest page, and listeners capture the car or take it
 * from the view tag. An empty list still yields one page that shows the empty layout.
 */
package com.quavero.mtchx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.ui.activity.LookPictureActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class UseCarAdapter extends PagerAdapter {
    private Activity activity;
    private List<UseCar> cars;
    private TextView userRemindView;
    private TextView seatNumView;
    private TextView addressView;
    private TextView electricView;
    private TextView titleView;
    private TextView hourRentView;
    private ImageView picView;
    private TextView distanceView;
    private TextView limitView;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;
    private TextView smallAddressView;
    private TextView parkingView;
    private TextView plateNumberView;
    /**
     * Reused by every picture click: it is cleared and refilled with one URL before being handed
     * to the viewer, so the viewer receives a one-entry list.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    public UseCarAdapter(Activity activity, List<UseCar> cars) {
        this.cars = cars;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.bottom_new_usecar, container, false);
        bindViews(view);
        // getCount reports one page for an empty list, so position 0 lands here and the page shows
        // only the empty layout.
        if (cars.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Final so the click listeners below keep this page's car, instead of relying on the
            // shared view fields that the next page overwrites.
            final UseCar car = cars.get(position);
            if (car != null) {
                bindCarInfo(car);
                bindCarSpecs(car);
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (car.getPicUrl() != null) {
                            // show only this car's picture at index 0
                            picUrls.clear();
                            picUrls.add(car.getPicUrl());
                            Intent intent = new Intent(activity, LookPictureActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(activity.getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(activity.getString(R.string.bundle_key_look_picture), picUrls);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                });
                hourRentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.reportModelClick(activity, "b_a6g6wbjc", "c_fh4qf68y");
                        // For a token of abc and a publishVehId of 42, the relative URL is
                        // priceinfo.html?token=abc&publishVehId=42. Appending an empty string
                        // turns the id into text whatever its type.
                        String feedDetailUrl = String.format("priceinfo.html?token=%1$s&publishVehId=%2$s",
                                ServerApi.token, car.getPublishVehId() + "");
                        // The session token is replaced with asterisks before logging, so the log
                        // shows the URL shape without the token value.
                        Logger.logInfo("feedDetailUrl", "feedDetailUrl = "
                                + feedDetailUrl.replace("token=" + ServerApi.token, "token=***"));
                        ProtocolActivity.start(activity, feedDetailUrl);
                    }
                });
            }
        }
        // The inflated view is both added to the container and returned as the page key. This is
        // why isViewFromObject compares by identity and destroyItem casts the key back to a View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Never returns zero: a null or empty list counts as one page, which holds the empty
        // layout.
        if (cars == null || cars.size() == 0) {
            return 1;
        }
        return cars.size();
    }

    /**
     * Every page is freshly inflated, so any view that is not set here keeps its layout default,
     * as the small address does when it is empty.
     */
    private void bindCarInfo(UseCar car) {
        if (TextUtils.isEmpty(car.getUserRemark())) {
            userRemindView.setVisibility(View.GONE);
        } else {
            userRemindView.setText(car.getUserRemark());
            userRemindView.setVisibility(View.VISIBLE);
        }
        // Read before the listener is created so the dialog shows this car's description. The
        // label shows the reminder text, and showLimitDialog shows nothing when the description is
        // empty.
        final String limitDescribe = car.getLimitDescribe();
        String reminder = car.getReminder();
        if (!TextUtils.isEmpty(reminder)) {
            limitView.setVisibility(View.VISIBLE);
            limitView.setText(reminder);
            limitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportModelClick(activity, "b_9qrhniw4", "c_fh4qf68y");
                    showLimitDialog(limitDescribe);
                }
            });
        } else {
            limitView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(car.getSmallAddress())) {
            smallAddressView.setText(car.getSmallAddress());
        }
        // Branch cars keep the layout's text and open the branch screen. Otherwise a location
        // picture URL switches the label to the picture text, and with neither the view is hidden.
        // The car goes into the view tag for LocationClickListener, and the statistics event fires
        // when the page is bound, not on click.
        if (car.isBranch()) {
            parkingView.setTag(car);
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setOnClickListener(new LocationClickListener());
            StatisticsReporter.reportModelClick(activity, "b_p7rbvqze", "c_fh4qf68y");
        } else if (!TextUtils.isEmpty(car.getLocationPicUrl())) {
            parkingView.setVisibility(View.VISIBLE);
            parkingView.setText(R.string.find_vech_place_pic);
            parkingView.setTag(car);
            parkingView.setOnClickListener(new LocationClickListener());
            StatisticsReporter.reportModelClick(activity, "b_xsrwbltx", "c_fh4qf68y");
        } else {
            parkingView.setVisibility(View.GONE);
        }
        // Every bound page that has a value writes the same preference key, so the stored amount
        // is the one from the most recently instantiated car.
        String insuranceMoney = car.getInsuranceMoney();
        if (insuranceMoney != null) {
            SharedPreferencesUtils.put(activity, "insuranceMoney", insuranceMoney);
        }
    }

    private void bindCarSpecs(UseCar car) {
        String distance = car.getDistance();
        // A parsed distance below 5000 is shown in metres, so 1200 gives 1200米. A value of 5000 or
        // more shows the fixed over-5-km text.
        if (NumberParser.parseNumber(distance) < 5000) {
            distanceView.setText(distance + "米");
        } else {
            distanceView.setText("距离>5千米");
        }

        if (car.getAddress() != null) {
            addressView.setText(car.getAddress());
        }
        if (!TextUtils.isEmpty(car.getSeatNum())) {
            seatNumView.setText(" (" + car.getSeatNum() + "座 )");
        }
        // Range is hidden when it is empty or equals the unknown-kilometres text. Otherwise it is
        // shown after the remaining-range label.
        if (TextUtils.isEmpty(car.getElectric()) || car.getElectric().equals("未知公里")) {
            electricView.setVisibility(View.GONE);
        } else {
            electricView.setVisibility(View.VISIBLE);
            electricView.setText("还能开：" + car.getElectric());
        }


        if (car.getVehTypeName() != null && car.getVehSeriesName() != null &&
                car.getGearBoxName() != null) {
            titleView.setText(car.getVehBrandName() + " " + car.getVehSeriesName() + " " + car
                    .getGearBoxName());
        }
        plateNumberView.setText(car.getVehNo());
        ImageLoader.loadImage(picView, car.getPicUrl());
    }

    /**
     * Must run before bindCarInfo and bindCarSpecs within the same instantiateItem call, because
     * creating the next page repoints every one of these fields.
     */
    private void bindViews(View root) {
        hourRentView = (TextView) root.findViewById(R.id.tv_hourRent);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        electricView = (TextView) root.findViewById(R.id.tv_electric);
        picView = (ImageView) root.findViewById(R.id.sdv_pic);
        emptyLayout = (LinearLayout) root.findViewById(R.id.ll_empty);
        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom);
        userRemindView = (TextView) root.findViewById(R.id.tv_userRemind);
        seatNumView = (TextView) root.findViewById(R.id.tv_seatNo);
        addressView = (TextView) root.findViewById(R.id.tv_car_address);
        distanceView = (TextView) root.findViewById(R.id.tv_distance);
        limitView = (TextView) root.findViewById(R.id.tv_limit);
        smallAddressView = (TextView) root.findViewById(R.id.tv_smalladdress);
        parkingView = (TextView) root.findViewById(R.id.tv_parking);
        plateNumberView = (TextView) root.findViewById(R.id.tv_platenumber);
    }

    /**
     * Serves both parking cases and reads the car from the clicked view's tag, which bindCarInfo
     * sets before attaching it. Branch cars pass the pickup branch id as a string, and other cars
     * pass the location picture URL with latitude and longitude.
     */
    class LocationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UseCar car = (UseCar) v.getTag();
            Intent intent = new Intent(activity, BranchDetalsActivity.class);
            if (car.isBranch()) {
                StatisticsReporter.reportModelClick(activity, "b_0fojdmyt", "c_fh4qf68y");
                intent.putExtra("location_branch_id", String.valueOf(car.getPickupBranchId()));
            } else {
                StatisticsReporter.reportModelClick(activity, "b_ghr1w14s", "c_fh4qf68y");
                intent.putExtra("location_pic_url", car.getLocationPicUrl());
                intent.putExtra("location_lat", car.getLatitude());
                intent.putExtra("location_long", car.getLongitude());
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 显示限行信息的对话框
     */
    public void showLimitDialog(String detailInfo) {
        // Empty or null text shows no dialog. Otherwise the dialog's single button listener only
        // dismisses it.
        if (!TextUtils.isEmpty(detailInfo)) {
            final NormalDialog dialog = new NormalDialog(activity);
            dialog.content(detailInfo);
            dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {

                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
