/*
 * Static byte and text helpers: an unpadded Base32 encoder, whole-file read and append, GZIP
 * compression of a string, and a byte-wise XOR scramble of a string's UTF-8 bytes. The methods
 * share no state. Failures are logged through LogUtils and reach callers as a null result or a
 * silent no-op, never as an exception.
 */
package com.meituan.android.common.locate.codec;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class CodecUtils {

    private static final String BASE32FORMAT = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * Treats the input as a bit stream and emits one character per 5 bits. bitOffset (0..7) is
     * where the next group starts inside data[i]. A trailing partial group is zero-filled and no
     * padding is added. For {0xFF}: the top five bits give 31 ('7'), then the remaining 111
     * shifted left by two give 28 ('4'), so the result is "74". Empty input gives "".
     */
    public static String encodeBase32(byte[] data) {
        StringBuffer base32 = new StringBuffer(((data.length + 7) * 8) / 5);

        int bitOffset = 0;
        int i = 0;
        while (i < data.length) {
            int currByte = (data[i] >= 0) ? data[i] : (data[i] + 256); /* unsign */
            int digit;
            if (bitOffset > 3) {
                /* 当前字节剩余不足5位,需要用下一个字节的高位补齐 */
                int nextByte = (i + 1 < data.length) ? ((data[i + 1] >= 0) ? data[i + 1]
                        : (data[i + 1] + 256)) : 0; /* unsign */
                // Keeps the low (8 - bitOffset) bits of the current byte; the updated bitOffset
                // then says how many high bits of the next byte complete the group.
                int remaining = (0xFF >> bitOffset) & currByte;
                bitOffset = (bitOffset + 5) % 8;
                ++i;
                digit = remaining << bitOffset | nextByte >> (8 - bitOffset);
            } else {
                /* 从当前字节取5位 */
                digit = (currByte >> (8 - (bitOffset + 5))) & 0x1F;
                bitOffset = (bitOffset + 5) % 8;
                /* 正好取完当前字节,指针后移 */
                if (bitOffset == 0)
                    ++i;
            }
            base32.append(BASE32FORMAT.charAt(digit));
        }
        return base32.toString();
    }

    /**
     * Append mode keeps the existing content; open and write errors are only logged.
     */
    public static final void appendToFile(File file, byte[] data) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(data);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
           LogUtils.log(CodecUtils.class, e);
        } catch (IOException e) {
            LogUtils.log(CodecUtils.class, e);
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. Returns null when the
     * file cannot be opened or reading throws.
     */
    public static final byte[] readFile(File file) {
        byte[] data = null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        try {
            data = new byte[fis.available()];
            fis.read(data);
            fis.close();
        } catch (IOException e) {
            LogUtils.log(CodecUtils.class, e);
            data = null;
        }

        return data;
    }

    /**
     * Uses the string's bytes in the platform default charset. Closing the GZIP stream before
     * toByteArray is what flushes the compressed data and trailer. Returns null for null or empty
     * input, or on error.
     */
    public static byte[] gzipCompress(String str) {
        byte[] compressedFrame = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(baos);
                gzip.write(str.getBytes());
                gzip.close();
                compressedFrame = baos.toByteArray();
                baos.flush();
                baos.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                LogUtils.log(CodecUtils.class, e);
            }
        }
        return compressedFrame;
    }
    /**
     * XOR with 0xFFFFFFFF inverts every bit and XOR with 0x7F inverts the low seven back, so each
     * byte only has its top bit flipped: 'A' (0x41) becomes 0xC1. Running the same step again
     * restores the bytes. Returns null for null or empty input.
     */
    public static byte[] xorEncrypt(String str){
        byte[] encrtptRet = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                encrtptRet = str.getBytes("UTF-8");
                for (int i = 0; i < encrtptRet.length; i++) {
                    encrtptRet[i] = (byte) ((encrtptRet[i]^0xFFFFFFFF) ^ 0x7F);
                }

            } catch (UnsupportedEncodingException e) {
                LogUtils.d("encryptStr exception: " + e.getMessage());
            }

        }
        return encrtptRet;

    }
}
