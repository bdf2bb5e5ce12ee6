package com.quavero.mtchx.utils;

import java.nio.charset.StandardCharsets;

/**
 * Signs the data parameter of a request: the sign is the lower-case hex MD5 of the data string (UTF-8).
 */
public class SignUtil {

    public static String dataDealWith(String data) {
        try {
            return bytesToHexString(Md5Utils.computeMD5Hash(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
