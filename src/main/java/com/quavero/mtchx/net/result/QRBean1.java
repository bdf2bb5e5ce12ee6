package com.quavero.mtchx.net.result;

/**
 * 车辆二维码中解码出的车辆信息
 */
public class QRBean1 {
    private String publishVehId;
    private String vehId;

    public String getPublishVehId() {
        return publishVehId;
    }

    public String getVehId() {
        return vehId;
    }
}
