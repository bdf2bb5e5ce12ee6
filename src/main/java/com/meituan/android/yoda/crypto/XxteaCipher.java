package com.meituan.android.yoda.crypto;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA encryption.
 */
public final class XxteaCipher {

    private final static int DELTA = 0x9e3779b9;

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    public static String encryptToString(String data, String key) {
        byte[] bytes = encrypt(data, key);
        return bytes == null ? null : ByteEncoder.encode(bytes);
    }

    public static byte[] encrypt(String str, String key) {
        byte[] data;
        byte[] result = null;

        try {
            data = str.getBytes("UTF-8");
            byte[] k = key.getBytes("UTF-8");

            result = encrypt(data, k);
        } catch (UnsupportedEncodingException ignore) {
        }

        return result;
    }

    private static byte[] padKey(byte[] key) {
        if (key.length != 16) {
            byte[] k = new byte[16];

            if (key.length < 16) {
                System.arraycopy(key, 0, k, 0, key.length);
            } else { // > 16
                System.arraycopy(key, 0, k, 0, 16);
            }

            key = k;
        }

        return key;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }

        return intsToBytes(cipherRounds(bytesToInts(data, true), bytesToInts(padKey(key), false)), false);
    }

    /**
     * Transform byte-array input. Each int is little endian, which means the most significant byte
     * locates in the highest memory.
     * @param includeLength  appends the byte length as an extra last int
     */
    private static int[] bytesToInts(byte[] data, boolean includeLength) {
        int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
        int[] result;

        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }

        n = data.length;
        for (int i = 0; i < n; i++) {
            // int << i <=> int << (i % 32)
            // Hence, here, (0..3) << 3 is the same as (0..3) << (0..24)
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }

        return result;
    }

    /**
     * Reverse transforming. which means take intger to byte-array.
     * @param includeLength  reads the byte length from the last int; returns null if it does not fit
     */
    private static byte[] intsToBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;

        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            if ((m < n - 3) || (m > n)) {
                return null;
            }
            n = m;
        }

        byte[] result = new byte[n];

        for (int i = 0; i < n; i++) {
            // i >>> 2 <=> i / 4.
            // i & 3 <=> i % 4.
            // int >>> (0..24)
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }

        return result;
    }

    private static int[] cipherRounds(int[] data, int[] key) {
        int n = data.length - 1;
        if (n < 1) {
            return data;
        } else {
            int z = data[n];
            int y = data[0];
            int sum = 0;

            for (int i = 6 + 52 / (n + 1); i-- > 0;) {
                sum += DELTA;
                int e = (sum >>> 2) & 3;
                int p = 0;
                for (; p < n; ++p) {
                    y = data[p + 1];
                    z = data[p] += mix(sum, y, z, p, e, key);
                }

                y = data[0];
                z = data[n] += mix(sum, y, z, p, e, key);
            }
        }
        return data;
    }
}
