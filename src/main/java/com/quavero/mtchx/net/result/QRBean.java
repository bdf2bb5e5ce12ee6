/*
 * Plain holder for the QR payload strings; nothing here decodes data or checks sign.
 */
package com.quavero.mtchx.net.result;

/**
 * 车辆二维码内容：data 为 Base64 编码的车辆信息（QRBean1），sign 为其签名
 */
public class QRBean {
    private String data;
    private String sign;

    public String getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }
}
