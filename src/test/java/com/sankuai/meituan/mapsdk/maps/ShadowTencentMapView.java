/*
 * A Robolectric shadow for Tencent's MapView. The empty static initializer and constructor replace
 * the real ones, so no native engine loads, and the lifecycle calls do nothing. getMap hands out
 * the map of the FakeTencentEngine a test last stored in the static field.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Keeps Tencent's MapView from loading its native engine under Robolectric and hands out the
 * fake engine's map.
 */
@Implements(value = MapView.class, isInAndroidSdk = false)
public class ShadowTencentMapView extends ShadowViewGroup {
    public static FakeTencentEngine engine;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Implementation
    protected TencentMap getMap() {
        // With no engine stored, this throws a NullPointerException, so tests set the field before
        // building a map view.
        return engine.map;
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroy() {
    }
}
