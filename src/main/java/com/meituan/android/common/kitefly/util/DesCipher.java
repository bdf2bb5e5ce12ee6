/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The public encrypt builds the key from the key string, then hands the UTF-8 bytes, the key
 * and the key spec to the private byte-level encrypt, and encodes whatever that returns.
 */
package com.meituan.android.common.kitefly.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The DESCipher class implements the DES method
 * 1 First we convert the clear text in the UTF8 format
 * (see DES specification : encryption is made on a sequence of bytes)
 * 2 Then we encrypt the datas
 * 3 Then we code them in the Base64 format
 *
 */

public class DesCipher {

    /**
     * Method that returns a String containing an encrypted message
     *
     * @param arrB message to crypt
     * @param key  DES key text
     */
    public static String encrypt(String arrB, String key) {
        DESKeySpec keySpec = null;
        SecretKey theKey = null;
        // Init the key
        try {
            // key.getBytes() uses the platform default charset; DESKeySpec takes the first 8 bytes
            // and throws if fewer are given, in which case the error is printed and keySpec and
            // theKey stay null.
            keySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");
            theKey = keyFactory.generateSecret(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Do the encryption
        try {
            byte[] clearText = arrB.getBytes("UTF8");
            byte[] cipherText = encrypt(clearText, theKey, keySpec);
            // Base64.DEFAULT inserts line breaks and ends with a newline. Padding rounds up to the
            // next 8-byte block: 5 UTF-8 bytes give 8 cipher bytes, and exactly 8 bytes give 16.
            String encrypedPwd = Base64.encodeToString(cipherText,
                    Base64.DEFAULT);
            return encrypedPwd;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        // Reached only when the encryption stage throws, so callers get an empty string instead of
        // an exception.
        return "";
    }

    /**
     * The common encrypting method
     *
     * @param clearText message en clair
     * @param theKey    DES key
     * @param keySpec   key spec whose key bytes also serve as IV
     */
    private static byte[] encrypt(byte[] clearText, Key theKey,
                                  DESKeySpec keySpec) {

        try {
            byte[] cipherText = null;
            // Now, we can create the Cipher and specify that we want to
            // encrypt (arg = encrypt the message)
            try {
                // Any failure in creating, initializing or running the cipher is printed and
                // leaves cipherText null, which is then what this method returns.
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, theKey, new IvParameterSpec(keySpec.getKey()));
                cipherText = cipher.doFinal(clearText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cipherText;
        } finally {

        }
    }

}
