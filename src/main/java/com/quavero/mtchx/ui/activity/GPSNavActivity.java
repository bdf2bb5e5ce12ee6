/*
 * Runs turn-by-turn navigation between two coordinates passed in the launching intent, drawing it
 * in an AMapNaviView. onCreate wires the view, the NaviHelper and the shared AMapNavi instance.
 * onStart reads the start point, end point and mode from the extras. onResume wraps the points
 * into the start and end lists. Once the navigation engine reports it is ready, onInitNaviSuccess
 * asks it for a drive or walk route by mode, and a successful calculation starts guidance. The
 * back key and the view's back button both open a confirmation dialog instead of leaving at once.
 */
package com.quavero.mtchx.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.garsanex.utils.LogUtils;
import com.braretix.manager.ActivityStackManager;
import com.braretix.navi.helper.NaviHelper;
import com.jaeger.library.StatusBarUtil;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GPSNavActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    AMapNaviView mNaviView;
    AMapNavi mNavi;
    /**
     * Filled in onStart from the intent extras; stays null if the intent carried no extras.
     */
    NaviLatLng mStartPoint;
    NaviLatLng mEndPoint;
    /**
     * Drive routing takes lists of points, so onResume copies the single start and end points into
     * these lists.
     */
    List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Not assigned anywhere in this class, so the drive route request passes whatever this holds,
     * null by default.
     */
    List<NaviLatLng> mWayPoints;

    NaviHelper mNaviHelper;
    /**
     * 0 selects drive routing and 1 selects walk routing in onInitNaviSuccess; Bundle.getInt
     * yields 0 when "mode" is absent, so drive is the default.
     */
    private int mNaviMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        mNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The map view has to be given each lifecycle event; onResume, onPause and onDestroy
        // forward theirs to it as well.
        mNaviView.onCreate(savedInstanceState);
        mNaviView.setAMapNaviViewListener(this);

        mNaviHelper = NaviHelper.getInstance(this);
        mNaviHelper.init();


        mNavi = AMapNavi.getInstance(getApplicationContext());
        // Both this activity and the helper are registered as listeners, so each engine callback
        // reaches both of them.
        mNavi.addAMapNaviListener(this);
        mNavi.addAMapNaviListener(mNaviHelper);

        // Sets the speed used if the engine runs emulated navigation; startNavi is called with
        // type 1, which is left as the engine defines it.
        mNavi.setEmulatorNaviSpeed(150);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
        // Android calls onStart before onResume, so the points read there are already set when
        // they are added here. Each resume appends another pair, and if there were no extras the
        // added points are null.
        mStartPoints.add(mStartPoint);
        mEndPoints.add(mEndPoint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
        mNaviHelper.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bundle.getDouble returns 0.0 for a missing key, so a bundle without the coordinate keys
        // yields points at 0,0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            double startLat = bundle.getDouble("mStartLat");
            double startLng = bundle.getDouble("mStartLng");
            double endLat = bundle.getDouble("mEndLat");
            double endLng = bundle.getDouble("mEndLng");
            mNaviMode = bundle.getInt("mode");

            LogUtils.log("----GPS--mStartLat>" + startLat + "---" + startLng);
            LogUtils.log("----GPS--mEndLat>" + endLat + "---" + endLng);

            mStartPoint = new NaviLatLng(startLat,startLng);
            mEndPoint = new NaviLatLng(endLat, endLng);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private void showExitDialog(){
        // Passing null as the parent means the layout's own root layout parameters are not applied
        // by the inflater.
        final RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog,null);
        final AlertDialog dialog = new AlertDialog.Builder(GPSNavActivity.this).create();
        // The custom layout is set on the window only after show(), so it replaces the dialog's
        // default content.
        dialog.show();
        dialog.getWindow().setContentView(mRelativeLayout);
        TextView tv_message = (TextView) mRelativeLayout.findViewById(R.id.tv_dialog_message);
        Button dialog_bt_cancel = (Button) mRelativeLayout.findViewById(R.id.dialog_cancel);
        Button dialog_bt_sure = (Button) mRelativeLayout.findViewById(R.id.dialog_ok);
        dialog_bt_sure.setBackgroundResource(R.color.assist_color);
        tv_message.setText(R.string.str_navi_exit);
        dialog_bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through ActivityStackManager rather than finish(), so the shared
                // activity stack stays in step with the activity that is closing.
                ActivityStackManager.getInstance().finishActivity(GPSNavActivity.this);
                dialog.dismiss();
            }
        });
        dialog_bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A failed init is ignored, so no route is requested and guidance never starts.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
        // Uses the mode read in onStart. Drive routing takes the point lists built in onResume,
        // while walk routing takes the single points directly. Any mode other than 0 or 1 requests
        // no route.
        switch (mNaviMode){
            // drive navigation
            case 0:
                mNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, 0);
                break;
            // walk navigation
            case 1:
                mNavi.calculateWalkRoute(mStartPoint,mEndPoint);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        // Starts guidance as soon as any route is calculated. A failed calculation goes to the
        // empty handler below, so nothing happens on failure.
        mNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public boolean onNaviBackClick() {
        // Returning true tells the navigation view the click is handled, so the dialog decides
        // whether the screen closes.
        showExitDialog();
        return true;
    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNaviView.onDestroy();
        // Guidance is stopped before the shared engine instance is destroyed. The helper is then
        // released and its reference cleared.
        mNavi.stopNavi();
        mNavi.destroy();
        mNaviHelper.destroy();
        mNaviHelper = null;
    }
    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    /**
     * 返回按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down half of a back press is consumed; returning true stops the default
        // back handling from finishing the activity without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        // Other keys are passed to the superclass for the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
