/*
 * Holds the status code Gson reads from a server reply; it stays -1 when the reply has no status
 * field.
 */
package com.meituan.metrics.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * ================================================
 * 数据端的后端返回值的处理
 * eg: {"status":0}
 * ================================================
 */
public class StatusResponse {

    @SerializedName("status")
    int status = -1;


}
