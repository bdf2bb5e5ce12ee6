/*
 * Static entry point for camera updates: at class load it tries to build one MapCameraFactory per
 * map type from adapter class names, and each public method forwards to the factory registered for
 * the type MTMapModule reports at call time. Only adapters present at class load are registered.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Point;
import android.util.SparseArray;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.mapcore.utils.ReflectUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapCameraFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.lang.reflect.Constructor;

public final class CameraUpdateFactory {
    /**
     * Keyed by the map type int; it is filled only in the static block and read on every call.
     */
    private static final SparseArray<MapCameraFactory> factories = new SparseArray<>();

    // 地图类型：2 百度，1 腾讯，0 高德
    static {
        registerFactory(2, "com.sankuai.meituan.mapsdk.baiduadapter.BaiduCameraUpdateFactory");
        registerFactory(1, "com.sankuai.meituan.mapsdk.tencentadapter.TencentCameraUpdateFactory");
        registerFactory(0, "com.sankuai.meituan.mapsdk.gaodeadapter.GaodeCameraUpdateFactory");
    }

    /**
     * 获取具体的MapCameraFactory
     *
     * @return 当前地图类型对应的MapCameraFactory
     */
    private static MapCameraFactory getRealFactory() {
        // An unknown type is only logged; the lookup still runs, and SparseArray.get returns null
        // for any type without a registered factory.
        final int mapType = MTMapModule.getMapType();
        if (mapType != 2 && mapType != 0 && mapType != 1) {
            MapLog.error("CameraUpdateFactory getRealFactory error: mapType="+mapType);
        }
        // The public methods call straight through on this result, so the adapter for the current
        // map type must have been registered.
        return factories.get(MTMapModule.getMapType());
    }

    private static void registerFactory(int mapType,
                                        String camerUpdateFactoryClassName) {
        // When the adapter class is absent, ReflectUtils.forName logs and returns null,
        // getDeclaredConstructor then throws, and the catch below skips registration for that
        // type.
        try {
            Class factoryClazz = ReflectUtils.forName(camerUpdateFactoryClassName);
            // The factory needs a no-argument constructor; setAccessible lets that constructor be
            // private.
            Constructor constructor = factoryClazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            factories.put(mapType, (MapCameraFactory) constructor.newInstance());
        } catch (Exception e) {
            // 对应的地图适配器不存在时不注册
        }
    }


    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Each method below passes its arguments unchanged to the current factory, which builds
        // the CameraUpdate.
        return getRealFactory().newCameraPosition(cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return getRealFactory().newLatLng(latLng);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return getRealFactory().newLatLngBounds(bounds, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return getRealFactory().newLatLngBounds(bounds, width, height, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        return getRealFactory().newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return getRealFactory().newLatLngZoom(latLng, zoom);
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return getRealFactory().scrollBy(xPixel, yPixel);
    }

    public static CameraUpdate zoomBy(float amount) {
        return getRealFactory().zoomBy(amount);
    }

    public static CameraUpdate zoomBy(float amount, Point focus) {
        return getRealFactory().zoomBy(amount, focus);
    }

    public static CameraUpdate zoomIn() {
        return getRealFactory().zoomIn();
    }

    public static CameraUpdate zoomOut() {
        return getRealFactory().zoomOut();
    }

    public static CameraUpdate zoomTo(float zoom) {
        return getRealFactory().zoomTo(zoom);
    }
}
