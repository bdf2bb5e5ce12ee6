/*
 * Shows the parking branches for one vehicle as markers on an AMap map, and opens a branch detail
 * screen when a marker is tapped. initData reads the vehicle ID, sets up the map once, moves the
 * camera to the last stored position and requests the branch list. Markers are drawn only when
 * both the list has arrived and the map has loaded. Whichever of the two happens second calls
 * drawMarkers, using the mapLoaded flag and the shared branches field. The activity passes its
 * lifecycle and saved-state calls on to the map view.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ParkingRequest;
import com.quavero.mtchx.net.result.ParkingBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 停车场的详情
 */
public class ParkingBranchActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    private AMap map;
    /**
     * Set once in onMapLoaded; until then a server reply only stores the branches.
     */
    private boolean mapLoaded = false;
    private String vehicleId;
    /**
     * Replaced by the server's list on each successful reply, and read by onMapLoaded.
     */
    private List<ParkingBean.DataBean> branches = new ArrayList<>();
    private Marker branchMarker;
    /**
     * Markers currently drawn, kept so the next redraw can destroy them.
     */
    private List<Marker> markers = new ArrayList<>();

    @BindView(R.id.map)
    TextureMapView mMapView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_parkingbranch);
        initToolBar("停车场");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vehicleId = bundle.getString("publishVehicleId");
        }
        // Replaces the value read from the bundle with the same extra read straight from the
        // Intent; getStringExtra gives null when it is absent.
        vehicleId = getIntent().getStringExtra("publishVehicleId");
        // Getting and setting up the map happens only on the first call while map is still null.
        if (map == null) {
            map = mMapView.getMap();
            initMap();
            map.setOnMarkerClickListener(this);
        }
        moveCameraToLastLocation();
        requestBranches();
    }

    private void requestBranches() {
        ParkingRequest parkingreq = new ParkingRequest(ServerApi.USER_ID, ServerApi.TOKEN, vehicleId);
        mNetManager.getData(ServerApi.Api.GET_PARKING, parkingreq, new JsonCallback<ParkingBean>(ParkingBean.class) {
            @Override
            public void onSuccess(ParkingBean model, Call call, Response response) {
                handleBranches(model, call, response);
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
            }

            public void handleBranches(ParkingBean model, Call call, Response response) {
                Logger.log("---ParkingBranchActivity---地图数据：" + response.body().toString());
                // A null model or null data keeps the previous branches and markers.
                if (model != null && model.getData() != null) {
                    branches.clear();
                    branches = model.getData();
                    // If the map has not loaded yet, onMapLoaded draws this list later.
                    if (mapLoaded)
                        drawMarkers(branches);
                }
            }
        });
    }

    private void drawMarkers(List<ParkingBean.DataBean> branches) {
        // Clears the map and destroys the tracked markers first, so repeated calls do not stack
        // markers.
        map.clear(true);
        for (Marker m : markers) {
            m.destroy();
        }
        markers.clear();
        for (ParkingBean.DataBean branch : branches) {
            // A new marker view is inflated for every branch.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_point));
            double branchLat = NumberParser.toDouble(branch.getBranchLat());
            double branchLon = NumberParser.toDouble(branch.getBranchLng());
            // Branches whose latitude or longitude parses to 0 get no marker.
            if (branchLat == 0 || branchLon == 0 ) {
                continue;
            } else {
                branchMarker = map.addMarker(new MarkerOptions()
                        .anchor(1f, 1f)
                        .position(new LatLng(branchLat, branchLon))
                        .icon(markerIcon));
                // onMarkerClick reads the branch ID back from field 1 of this comma-joined string,
                // so the order of the fields matters.
                branchMarker.setObject(branch.getBranchName() + "," + branch.getVehBranchId() + "," + branch.getBranchAddress() + "," + branch.getVehBranchId() + "," + branch.getBranchLat() + "," + branch.getBranchLng());
                markers.add(branchMarker);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // The tapped marker's object is expected to be the string built in drawMarkers.
        String id = (String) marker.getObject();
        String pickBranchId = id.split(",")[1];

        if (marker != null) {
            Intent intent = new Intent(this, BranchDetalsActivity.class);
            intent.putExtra("location_branch_id", pickBranchId);
            startActivity(intent);
        }
        // Returning true marks the click as handled.
        return true;
    }


    /**
     * Builds a marker image from the map_marker layout with the given drawable; drawMarkers turns
     * the returned view into a BitmapDescriptor.
     */
    private View createMarkerView(final int id) {
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView num = (TextView) view.findViewById(R.id.tv_num);
        imageView.setImageResource(id);
        return view;
    }


    private void moveCameraToLastLocation() {
        // Centres on the latitude and longitude stored under map_lat and map_lng in the base
        // class's preferences, at zoom 16.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.toDouble(sp.getString("map_lat", "")), NumberParser.toDouble(sp.getString("map_lng", ""))), 16.0F));
    }


    private void initMap() {
        map.setOnMarkerClickListener(this);
        map.setOnMapLoadedListener(this);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        map.setMyLocationType(1);
        enableMyLocation();
    }

    private void enableMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        // Anchors the centre of the arrow icon on the location point.
        myLocationStyle.anchor(0.5f, 0.5f);
        // A transparent stroke and fill leave only the arrow icon visible, with no accuracy circle
        // drawn.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);
    }


    @Override
    public void onMapLoaded() {
        // Draws whatever branches are held now. If the request is still pending the list may be
        // empty, and the reply then draws the markers itself, since mapLoaded is now true.
        mapLoaded = true;
        drawMarkers(branches);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is used here with no null check, so it must already be bound when
        // super.onCreate returns.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the outgoing state on to the map view, matching the savedInstanceState it
        // received in onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
