/*
 * Gson fills status from the JSON "status" field; it stays -1 when absent.
 */
package com.meituan.android.common.kitefly;

import com.google.gson.annotations.SerializedName;

class StatusResponse {
    @SerializedName("status")
    int status = -1;
}
