/*
 * Computes a file's MD5 as lowercase hex and checks it against an expected value. md5Of streams
 * the file through MessageDigest. matches calls md5Of and compares case-insensitively, treating
 * any hashing failure as a mismatch.
 */
package com.meituan.android.common.locate.megrez;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {

    /**
     * Returns null if MD5 is unavailable, the file cannot be opened, or reading fails. Otherwise
     * returns the 32-character hex digest; the stream is closed in finally.
     */
    public static String md5Of(File file) {
        String result = null;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log(e);
            return result;
        }catch (Throwable e){
            LogUtils.log(e);
        }

        if (messageDigest != null) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                LogUtils.log(e);
            }catch (Throwable e){
                LogUtils.log(e);
            }

            if (inputStream != null) {
                byte[] buffer = new byte[8192];
                int len;

                try {
                    while ((len = inputStream.read(buffer)) > 0) {
                        messageDigest.update(buffer, 0, len);
                    }

                    byte[] md5Bytes = messageDigest.digest();
                    // Signum 1 keeps the value positive, so a digest whose top bit is set does not
                    // print with a minus sign.
                    BigInteger bigInteger = new BigInteger(1, md5Bytes);
                    // BigInteger drops leading zeros, so a digest starting with 0x0A yields 31
                    // digits. "%32s" left-pads with a space, which is then turned into '0'.
                    result = String.format("%32s", bigInteger.toString(16)).replace(' ', '0');
                } catch (IOException e) {
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.log(e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns false for an empty expected value, a null file, or when hashing fails.
     */
    public static boolean matches(String md5, File file) {
        boolean result = false;

        if (!TextUtils.isEmpty(md5) && file != null) {
            String fileMd5 = md5Of(file);
            if (fileMd5 != null) {
                result = fileMd5.equalsIgnoreCase(md5);
            }
        }

        return result;
    }
}
