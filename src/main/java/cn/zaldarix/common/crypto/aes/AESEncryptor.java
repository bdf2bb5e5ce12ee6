/*
 * Encrypts bytes with AES in ECB mode without padding and returns the result as hex text from
 * ByteUtils.
 */
package cn.zaldarix.common.crypto.aes;

import cn.zaldarix.ble_control.util.ByteUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of one block (ECB, no padding) with a 16-byte key; the cipher text as hex, null on failure.
 */
public class AESEncryptor {
    public static String encrypt(byte[] key, byte[] source) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return ByteUtils.bytesToHex(cipher.doFinal(source));
        } catch (Exception e) {
            // Any failure gives null, including a key that is not 16, 24 or 32 bytes long or a
            // source that is not a multiple of 16 bytes.
            return null;
        }
    }
}
