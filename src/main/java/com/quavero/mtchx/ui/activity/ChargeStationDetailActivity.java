/*
 * Shows one charging station passed in as a Parcelable under "chargeStationBean", and offers four
 * tappable rows. Pile status opens `ChargeStakeListActivity` and pay info opens
 * `ChargeRuleActivity`, each given the station code under "chargeStationCode". Location opens
 * `RoutePoiActivity` with the coordinates. Phone opens a confirmation dialog, then runs an
 * EasyPermissions check, which either dials at once or requests the permission. The result comes
 * back through `onPermissionsGranted` or `onPermissionsDenied`. The `station` field set in
 * `initData` is read by every click path and by `callPhone`.
 */
package com.quavero.mtchx.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.ChargeStationBean;
import com.quavero.mtchx.ui.base.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class ChargeStationDetailActivity extends BaseActivity {

    @BindView(R.id.tv_stake_status)
    TextView mTvStakeStatus;
    @BindView(R.id.tv_num_quick)
    TextView mTvNumQuick;
    @BindView(R.id.tv_num_slow)
    TextView mTvNumSlow;
    @BindView(R.id.tv_pay_info)
    TextView mTvPayInfo;
    @BindView(R.id.tv_price_electricity)
    TextView mTvPriceElectricity;
    @BindView(R.id.tv_money_park)
    TextView mTvMoneyPark;
    @BindView(R.id.tv_money_service)
    TextView mTvMoneyService;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_stake_location)
    TextView mTvStakeLocation;
    @BindView(R.id.tv_charge_station_name)
    TextView mTvChargeStationName;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;

    /**
     * Set once in `initData`; `onClick`, `showCallDialog` and `callPhone` all read it, so they
     * rely on `initData` having run with extras.
     */
    private ChargeStationBean station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_stake_detail);
        ButterKnife.bind(this);

        initTitle("");

        bindClickListeners();

    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The bean is read directly from the extras and passed straight to `bindStationInfo`.
            station = bundle.getParcelable("chargeStationBean");
            bindStationInfo(station);

        }
    }

    private void bindStationInfo(ChargeStationBean station) {

        // Total and free counts are joined with empty separators, so a total of 8 with 3 free
        // shows as "83".
        mTvNumQuick.setText("" + station.getFastTotal() + "" + station.getFastFreeNum() + "");

        mTvNumSlow.setText("" + station.getSlowTotal() + "" + station.getSlowFreeNum() + "");

        // City, county and road are concatenated with no separator.
        mTvStakeLocation.setText(station.getCity() + station.getCounty() + station.getRoad());

        mTvPriceElectricity.setText(station.getChargeMoney());

        mTvMoneyPark.setText(station.getParkMoney());

        mTvMoneyService.setText(station.getSeviceMoney());

        mTvChargeStationName.setText(station.getName());

        mTvOpenTime.setText("" + station.getOpenTime());

        // An empty phone shows blank in content colour; a non-empty one uses the master colour
        // and, per `onClick`, is the only case that opens the call dialog.
        if (TextUtils.isEmpty(station.getTelphone())) {
            mTvPhone.setText("");
            mTvPhone.setTextColor(getResources().getColor(R.color.color_text_content));
        } else {
            mTvPhone.setText(station.getTelphone());
            mTvPhone.setTextColor(getResources().getColor(R.color.master_color));
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {

        // All four rows share this activity's `onClick`, which dispatches on the view id.
        mTvStakeStatus.setOnClickListener(this);
        mTvPayInfo.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvStakeLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs the base class's click handling before the id switch.
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_phone:
                if (!TextUtils.isEmpty(station.getTelphone())) {
                    showCallDialog();
                }
                break;
            case R.id.tv_stake_status:
                bundle = new Bundle();
                // `ChargeStakeListActivity` reads this same key in its `initData`.
                bundle.putString("chargeStationCode", station.getStationcode());
                openActivity(ChargeStakeListActivity.class, bundle);
                break;

            case R.id.tv_pay_info:
                bundle = new Bundle();
                // `ChargeRuleActivity` reads the code under the same key.
                bundle.putString("chargeStationCode", station.getStationcode());
                openActivity(ChargeRuleActivity.class, bundle);
                break;
            case R.id.tv_stake_location:
                bundle = new Bundle();

                bundle.putString("endLat", station.getLatitude());
                bundle.putString("endLng", station.getLongitude());

                // Only the latitude is checked for emptiness; the longitude is passed through as
                // is.
                if (!TextUtils.isEmpty(station.getLatitude())) {
                    LogUtils.log("----put--endLat-->" + station.getLatitude() + "--" + station.getLongitude());
                    openActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.show(this, "获取不到站点位置");
                }


                break;
            default:
                break;
        }

    }

    /**
     * 显示拨打电话
     */
    private void showCallDialog() {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);

        //===========定义拨打电话的dialog==================================
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after `show()` so it replaces the content the `AlertDialog`
        // installs when first shown.
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_message);
        //取消、确认按钮
        Button dialogCancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button dialogOk = (Button) view.findViewById(R.id.dialog_ok);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_title);
        imageView.setImageResource(R.mipmap.ic_laugh_d);

        // The message is the `str_check_ok` string followed directly by the phone number.
        tvContent.setText(getString(R.string.str_check_ok) + station.getTelphone());

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check starts before the dialog is dismissed; the dialog closes
                // either way.
                checkCallPermission();
                dialog.dismiss();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * 请求拨打电话
     */
    private void checkCallPermission() {
        String[] perms = {""};

        // Dials immediately when the permission is already held; otherwise requests it with
        // request code 0.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms)) {
            callPhone();
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "" + getString(R.string.request_call_phone_permission),
                    0, perms);
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // `ACTION_CALL` dials without a further confirmation screen, so it depends on the
        // permission check that precedes it.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("" + station.getTelphone().trim()));
        startActivity(callIntent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials for any granted request, whatever the `requestCode`.
        callPhone();
    }

    /**
     * 显示跳转设置界面
     *
     * @param perms     被拒绝的权限
     * @param extraStuf 拒绝权限后并且勾选了“永久拒绝”后取不到权限
     */
    public void showSettingsDialog(List<String> perms, String extraStuf) {

        // The settings dialog appears only when a permission was permanently denied; a plain
        // denial does nothing more.
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, extraStuf).setTitle("").setPositiveButton("").setNegativeButton("", new DialogInterface.OnClickListener() {
                // The negative button has an empty handler, so it only closes the dialog.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).build().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Every denial is routed here with the call-permission rationale string as the dialog
        // text.
        showSettingsDialog(perms, "" + getString(R.string.request_call_phone_permission));

    }
}
