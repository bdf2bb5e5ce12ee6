/*
 * Encrypts bytes with an embedded RSA public key. The input is split into chunks of up to 117
 * bytes, and each chunk becomes a 128-byte block with PKCS#1 padding. getPublicKey rebuilds the
 * key from Base64 X.509 text on every call. Both methods return null when key creation or
 * encryption throws an exception inside their try blocks.
 */
package com.meituan.android.common.locate.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static PublicKey getPublicKey() {
        //base64后的RSA公钥
        String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE1WjUrP0/5FQwxUPPxFCJUlk0\nzGFWaYlGPBFzOaOWjX0Cr8hC18TKibFAnsBR0gPaROf0dHWAN8FwkiLmcCxt9tX9\nVAfe6zw8YIkmR0Wzt8EQwOxC69DrMhvjXLarCC3fdiMjjoaP04RBAjcNpr5qJmdP\nS85BNrH+vjeSuWPefQIDAQAB";
        PublicKey key = null;
        // 初始化公钥
        EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                Base64.decode(pubKey.getBytes(), Base64.NO_PADDING));
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
            LogUtils.d("restorePublickey exception: " + e.getMessage());
            return null;
        }
        return key;
    }

    public static byte[] rsaEncrypt(byte[] content) {

        PublicKey publicKey = getPublicKey();
        byte[] resultBytes;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Ceiling division: 117 bytes give 1 round, 118 give 2 and 250 give 3; empty input
            // still gives 1 round, because (0 - 1) / 117 is 0 in Java.
            int round = (content.length - 1) / 117 + 1; //1024位的，每117个字节加密块
            // Output is round * 128 bytes, e.g. 384 for a 250-byte input.
            resultBytes = new byte[round * 128]; //1024位公钥加密后，输出相同的128字节（不足的补零）
            int off1 = 0, off2 = 0;
            for (int i = 0; i < round; i++) {
                if (i < round - 1) {
                    // Every chunk but the last is a full 117 bytes, and off2 advances by the bytes
                    // written, 128 each.
                    off2 += cipher.doFinal(content, off1, 117, resultBytes, off2);
                } else {
                    // The last chunk takes the remainder, e.g. 250 - 234 = 16 bytes.
                    off2 += cipher.doFinal(content, off1, content.length - off1, resultBytes, off2);
                }
                off1 += 117;
            }
        } catch (Exception e) {
            LogUtils.d("RSAEncode exception: " + e.getMessage());
            return null;
        }
        return resultBytes;
    }
}
