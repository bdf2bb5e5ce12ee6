/*
 * Wraps a CameraUpdateProvider; getCameraUpdate asks the provider on every call and returns its
 * result untyped.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.interfaces.CameraUpdateProvider;

/**
 * 定义了地图可以使用的相机更新操作。
 * 通过调用{@link CameraUpdateFactory}的各种方法，可以创建各种类型的{@link CameraUpdate}对象。
 */
public class CameraUpdate {
    private CameraUpdateProvider provider;

    public CameraUpdate(CameraUpdateProvider provider) {
        this.provider = provider;
    }

    public Object getCameraUpdate() {
        return provider.getCameraUpdate();
    }
}
