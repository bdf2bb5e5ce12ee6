/*
 * Gson model of a response whose "result" field is read as T.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import com.google.gson.annotations.SerializedName;

/**
 * 地图服务接口的统一返回里的结果
 */
public class BaseBean<T> {
    @SerializedName("result")
    private T result;

    public T getResult() {
        return result;
    }
}
