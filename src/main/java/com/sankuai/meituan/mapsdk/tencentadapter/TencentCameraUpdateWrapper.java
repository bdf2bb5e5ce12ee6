/*
 * Wraps a Tencent camera update behind CameraUpdateProvider so the SDK's own CameraUpdate can
 * carry it; getCameraUpdate returns that same object as a plain Object.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import com.sankuai.meituan.mapsdk.maps.interfaces.CameraUpdateProvider;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;

/**
 * 包装腾讯的CameraUpdate
 */
class TencentCameraUpdateWrapper implements CameraUpdateProvider {
    private CameraUpdate cameraUpdate;

    TencentCameraUpdateWrapper(CameraUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
    }

    @Override
    public Object getCameraUpdate() {
        return cameraUpdate;
    }
}
