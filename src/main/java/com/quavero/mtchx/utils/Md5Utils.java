/*
 * Computes MD5 digests of a byte array or of a file's contents; SignUtil hex-encodes the result.
 */
package com.quavero.mtchx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static byte[] computeMD5Hash(byte[] input) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(input);
    }

    public static byte[] computeMD5Hash(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // The file is read in 8 KB chunks so it is never loaded whole, and the finally block
        // closes the stream even when a read fails.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return md.digest();
    }
}
