package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * UI功能控制类
 */

public interface UiSettingsDelegate {

    /**
     * 设置地图是否允许平移
     */
    void setScrollGesturesEnabled(boolean scrollGestures);

    /**
     * 设置地图是否允许手势缩放
     */
    void setZoomGesturesEnabled(boolean zoomGestures);

    /**
     * 设置地图是否允许旋转
     */
    void setRotateGesturesEnabled(boolean rotateGesturesEnabled);

    /**
     * 设置地图是否允许倾斜
     */
    void setTiltGesturesEnabled(boolean tiltGesturesEnabled);

    /**
     * 设置是否显示缩放控制按钮
     */
    void setZoomControlsEnabled(boolean enabled);

    /**
     * 设置是否显示指北针
     */
    void setCompassEnabled (boolean enabled);

    /**
     * 设置指南针位置
     */
    void setCompassPosition(int gravity);

    /**
     * 设置是否显示比例尺
     */
    void setScaleEnabled(boolean enabled);

    /**
     * 设置是否显示Logo
     */
    void setLogoEnabled(boolean enabled);

    /**
     * 设置Logo位置
     * @param gravity Logo位置
     */
    void setLogoPosition(int gravity);

    /**
     * 设置是否显示室内地图切换按钮
     */
    void setIndoorSwitchEnabled(boolean enabled);

    /**
     * 获取地图是否可以平移
     * @return 地图是否可以平移
     */
    boolean isScrollGesturesEnabled();

    /**
     * 获取地图是否可以手势缩放
     * @return 地图是否可以手势缩放
     */
    boolean isZoomGesturesEnabled();

    /**
     * 获取地图是否可以倾斜
     * @return 地图是否可以倾斜
     */
    boolean isTiltGesturesEnabled();

    /**
     * 获取是否显示缩放控制按钮
     * @return 是否显示缩放控制按钮
     */
    boolean isZoomControlsEnabled();

    /**
     * 获取地图是否可以旋转
     * @return 地图是否可以旋转
     */
    boolean isRotateGesturesEnabled();

    /**
     * 获取是否显示指北针
     * @return 是否显示指北针
     */
    boolean isCompassEnabled();

    /**
     * 获取指南针位置
     * @return 指南针位置
     */
    int getCompassPosition();

    /**
     * 获取是否显示比例尺
     * @return 是否显示比例尺
     */
    boolean isScaleEnabled();

    /**
     * 获取是否显示Logo
     * @return 是否显示Logo
     */
    boolean isLogoEnabled();

    /**
     * 获取Logo位置
     * @return Logo位置
     */
    int getLogoPosition();
}
