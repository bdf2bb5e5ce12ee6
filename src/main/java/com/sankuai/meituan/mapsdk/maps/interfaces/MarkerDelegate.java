package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * Backend for a single marker. setAnchor takes float offsets, while setInfoWindowOffset takes int
 * offsets.
 */
public interface MarkerDelegate {
    /**
     * Implementation-defined data, kept apart from the caller's tag set through setTag.
     */
    Object getExtraData();

    void setTag(Object tag);

    Object getTag();

    /**
     * 设置Marker坐标点
     */
    void setPosition(LatLng latLng);

    /**
     * 获取Marker坐标点
     */
    LatLng getPosition();

    /**
     * 设置Marker是否可见
     */
    void setVisible(boolean visibility);

    /**
     * 获取Marker是否可见
     *
     * @return Marker是否可见
     */
    boolean isVisible();

    /**
     * 设置Marker的标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 获取Marker的标题
     * @return Marker的标题
     */
    String getTitle();

    /**
     * 设置Marker的子标题
     * @param subTitle 子标题
     */
    void setSnippet(String subTitle);

    /**
     * 获取Marker子标题
     * @return Marker子标题
     */
    String getSnippet();

    /**
     * 设置Marker是否可拖动
     */
    void setDraggable(boolean draggable);

    /**
     * 获取Marker是否可拖动
     * @return Marker是否可拖动
     */
    boolean isDraggable();

    /**
     * 设置Marker的点击偏移
     *
     * @param x 横坐标偏移
     * @param y 纵坐标偏移
     */
    void setAnchor(float x, float y);

    /**
     * 显示标记Marker弹出信息窗口
     *
     */
    void showInfoWindow();

    /**
     * 隐藏标记Marker弹出信息窗口
     *
     */
    void hideInfoWindow();

    /**
     * 设置Marker弹出窗口点击偏移
     *
     * @param x 横坐标偏移
     * @param y 纵坐标偏移
     */
    void setInfoWindowOffset(int x, int y);

    /**
     * 判断Marker弹出窗口是否已经显示
     * @return Marker弹出窗口是否已经显示
     */
    boolean isInfoWindowShown();

    /**
     * 判断Marker是否启动贴地模式
     * @return Marker是否启动贴地模式
     */
    boolean isFlat();

    /**
     * 设置Marker是否启动贴地模式
     */
    void setFlat(boolean flat);

    /**
     * 移除Marker
     */
    void remove();

    /**
     * 设置Marker动画
     *
     * @param animation Marker动画
     */
    void setAnimation(Animation animation);

    /**
     * 清除动画
     */
    void clearAnimation();

    /**
     * Declared separately from remove(); implementations define what each one releases.
     */
    void destroy();

    String getId();

    /**
     * 设置Marker的图标
     *
     * @param icon 图标
     */
    void setIcon(BitmapDescriptor icon);

    /**
     * 设置Marker的旋转角度
     *
     * @param rotation 旋转角度
     */
    void setRotation(float rotation);

    /**
     * 获取Marker的旋转角度
     * @return Marker的旋转角度
     */
    float getRotation();

    /**
     * 设置是否显示信息窗口
     */
    void setInfoWindowEnable(boolean infoWindowEnable);

    /**
     * 设置透明度
     */
    void setAlpha(float alpha);

}
