/*
 * Hosts one vendor map view inside a FrameLayout and forwards lifecycle calls to it. The
 * constructor builds the inner view from a ConfigMapTypeLoader, and setMapType rebuilds it from an
 * IntentMapTypeResolver for the requested type. Each rebuild removes the old child, adds the new
 * one at full size, swaps mapAdapter and records the type in MapTypeHolder, which MTMapModule
 * reads.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapAdapter;

/**
 * 地图View的公共部分：按配置（ConfigMapTypeLoader）选地图厂商，setMapType 时按指定类型
 * （IntentMapTypeResolver）重建，把生命周期转给厂商的地图View。
 */
public abstract class AbstractMapView extends FrameLayout {
    private MapAdapter mapAdapter;
    /**
     * Kept from construction so that setMapType can build the new inner view with the same
     * attributes.
     */
    private AttributeSet attrs;
    private int defStyleAttr;

    public AbstractMapView(Context context) {
        this(context, null);
    }

    public AbstractMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        // useTextureView is called from the super constructor, before subclass fields are set, so
        // overrides must not depend on those fields.
        initMapView(new ConfigMapTypeLoader(useTextureView()));
    }

    protected abstract boolean useTextureView();

    private void initMapView(MapDelegate delegate) {
        View innerMapView = delegate.getInnerMapView(getContext(), attrs, defStyleAttr);
        removeAllViews();
        addView(innerMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mapAdapter = delegate;
        MapTypeHolder.setMapType(delegate.getMapType());
    }

    /**
     * 指定地图厂商类型（0 高德，1 腾讯，2 百度），重建内部地图
     */
    public void setMapType(int mapType) {
        // The rebuild replays no lifecycle calls, so the caller has to send onCreate and the
        // following calls to the new inner view.
        initMapView(new IntentMapTypeResolver(mapType, useTextureView()));
    }

    public MapAdapter getMapAdapter() {
        return mapAdapter;
    }

    public MTMap getMap() {
        return mapAdapter.getMap();
    }

    public void onCreate(Bundle savedInstanceState) {
        mapAdapter.getMapView().onCreate(savedInstanceState);
    }

    public void onStart() {
        mapAdapter.getMapView().onStart();
    }

    public void onResume() {
        mapAdapter.getMapView().onResume();
    }

    public void onPause() {
        mapAdapter.getMapView().onPause();
    }

    public void onStop() {
        mapAdapter.getMapView().onStop();
    }

    public void onDestroy() {
        mapAdapter.getMapView().onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapAdapter.getMapView().onSaveInstanceState(outState);
    }
}
