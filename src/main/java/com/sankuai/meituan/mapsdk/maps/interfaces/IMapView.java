/*
 * Contract that a vendor map view meets so AbstractMapView can forward the host's lifecycle to it
 * and expose its UiSettings.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;

import com.sankuai.meituan.mapsdk.maps.UiSettings;

/**
 * 一个地图厂商的地图View：生命周期与UI设置
 */
public interface IMapView {
    void onResume();
    void setVisibility(int visibility);
    void onCreate(Bundle bundle);
    void onPause();
    void onSaveInstanceState(Bundle bundle);
    void onStart();
    void onStop();
    void onDestroy();
    void onLowMemory();
    UiSettings getUiSettings();
}
