package com.sankuai.meituan.zcmap.map.adapter;

import android.view.View;

import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.listener.AnimationCallback;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;

import java.util.List;

/**
 * Map operations behind a vendor-neutral interface. Coordinates are the package's own LatLng type,
 * and listeners use package interfaces, so callers never touch the vendor map types.
 */
public interface MapController {

    /**
     * 注册点击事件监听
     */
    void setOnMarkerClickListener(MarkerClickListener listener, boolean isConsumed);

    /**
     * 添加marker
     *
     * @param position marker center
     * @param marker   marker view: support image, only taken simple
     * @param anchorX  marker anchor X
     * @param anchorY  marker anchor Y
     * @param object   marker object
     */
    MapMarker addMarker(LatLng position, View marker, float anchorX, float anchorY, Object object);

    /**
     * 重置地图
     */
    void clearOverlays();

    /**
     * 缩放地图到给定区域
     *
     * @param latLngList 区域坐标点
     * @param left       左边距
     * @param top        上边距
     * @param right      右边距
     * @param bottom     下边距
     */
    void zoomToBounds(List<LatLng> latLngList, int left, int top, int right, int bottom);

    /**
     * 添加圆区域
     *
     * @param position 圆形中心
     * @param radius   半径(单位m)
     */
    void addCircle(LatLng position, double radius);

    /**
     * 添加多边形覆盖物
     */
    void addPolygon(List<LatLng> latLngList);

    /**
     * 移动地图中心
     *
     * @param position 地图中心
     */
    void animateCamera(LatLng position, float zoom);

    /**
     * 移动地图中心到给定坐标
     *
     * @param center   地图中心
     * @param zoom     地图缩放级别
     * @param callback 表示动画停止
     */
    void animateCameraWithCallback(LatLng center, float zoom, AnimationCallback callback);

    /**
     * 驾车路线，步行路线规划
     *
     * @param routeType 指定规划类型，1，表示步行路线；2，表示驾车路线
     * @param from      起始点
     * @param to        终点
     */
    void searchRoute(int routeType, LatLng from, LatLng to);

    /**
     * 重新设置位置标注
     *
     * @param center 坐标中心点
     */
    void showLocation(LatLng center);

    /**
     * Moves the centre and zoom in one step, with no animation.
     */
    void moveCamera(LatLng position, float zoom);
    /**
     * 开启定位
     */
    void startLocation();

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 清除地图所有元素
     */
    void clearMap();

    /**
     * 是否已添加位置标注
     */
    boolean hasLocationMarker();

    /**
     * 设置开启定位功能
     *
     * @param enabled true表示开启定位，false表示结束定位
     */
    void setMyLocationEnabled(boolean enabled);

    /**
     * 注册地图移动监听
     *
     * @param listener 地图移动监听
     */
    void setOnCameraChangeListener(CameraChangeListener listener);

    /**
     * 注册路线搜索监听
     */
    void setOnRouteSearchListener(RouteSearchListener listener);

    /**
     * Receives a new coordinate each time the location client reports a fix without an error.
     */
    void setOnZCLocationChangeListener(LocationChangeListener listener);
}
