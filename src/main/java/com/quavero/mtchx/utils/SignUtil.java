/*
 * Hex and Base64 helpers plus two digests: dataDealWith feeds Md5Utils and turns the 16-byte
 * digest into 32 hex characters through bytesToHexString.
 */
package com.quavero.mtchx.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the data parameter of a request: the sign is the lower-case hex MD5 of the data string (UTF-8).
 * The older ScanActivity checks a car's QR code with Base64 and HMAC-SHA1 (getDecoder, HmacSHA1Encrypt, getEncoder).
 */
public class SignUtil {

    public static String dataDealWith(String data) {
        try {
            return bytesToHexString(Md5Utils.computeMD5Hash(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Null data or a digest failure gives an empty string instead of an exception.
            return "";
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // High nibble then low, in lower case: byte 0xAB (-85) gives "ab", and 0x05 gives "05"
            // with its leading zero kept.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Base64 text to the UTF-8 string it encodes. */
    public static String getDecoder(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Bytes to Base64 text. */
    public static String getEncoder(byte[] data) {
        // NO_WRAP keeps the output on one line, without the line breaks DEFAULT would add.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] HmacSHA1Encrypt(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
