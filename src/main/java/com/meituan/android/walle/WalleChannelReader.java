/*
 * Finds a channel string stored in the installed APK's signing block. readChannelBlock locates the
 * zip end-of-central-directory record and follows its central directory offset back to the signing
 * block footer. It then checks the magic and walks the id-value pairs until it reaches the channel
 * id. getChannel parses the returned text as JSON and hands back its non-empty channel value;
 * every failure ends as null.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the channel written into the APK Signing Block (v2 signature scheme) of the installed
 * APK: the block entry with id 0x71777777 holds a JSON object whose "channel" value is returned.
 * Returns null when the APK has no such entry.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final int EOCD_SIG = 0x06054b50;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || TextUtils.isEmpty(info.sourceDir)) {
            return null;
        }
        try {
            String json = readChannelBlock(info.sourceDir);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // With a null fallback, optString gives null when the key is absent, and an empty
            // value is turned into null below.
            String channel = new JSONObject(json).optString("channel", null);
            return TextUtils.isEmpty(channel) ? null : channel;
        } catch (Throwable e) {
            return null;
        }
    }

    static String readChannelBlock(String apkPath) throws Exception {
        RandomAccessFile apk = new RandomAccessFile(apkPath, "r");
        try {
            long fileSize = apk.length();
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes.
            int maxBack = (int) Math.min(fileSize, 22 + 0xffff);
            byte[] tail = new byte[maxBack];
            apk.seek(fileSize - maxBack);
            apk.readFully(tail);
            ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            // Scans backwards from the last position where a whole 22-byte record fits, so the
            // signature closest to the end wins; a file under 22 bytes skips the loop and gives
            // null.
            for (int i = maxBack - 22; i >= 0; i--) {
                if (tailBuf.getInt(i) == EOCD_SIG) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The directory offset sits at byte 16 of the record and is read as an unsigned 32-bit
            // value.
            long centralDirOffset = tailBuf.getInt(eocd + 16) & 0xffffffffL;
            // Below 32 there is no room for the 24-byte footer plus the block's leading 8-byte
            // size field.
            if (centralDirOffset < 32) {
                return null;
            }
            // The signing block ends with: size (8) + magic (16) right before the central directory.
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(centralDirOffset - 24);
            apk.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The size field does not count itself, so the block starts 8 bytes before what it
            // counts; for example, a directory at 10000 with size 4096 gives a start of 5896, and
            // 4072 bytes of pairs are read from 5904.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0) {
                return null;
            }
            // Pairs (uint64 length, uint32 id, value) between the leading size field and the footer.
            ByteBuffer pairs = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(blockStart + 8);
            apk.readFully(pairs.array());
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // The length covers the 4-byte id plus the value; a length under 4, or more than
                // what is left, means a malformed block, so reading stops with null.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                // For example, a length of 20 gives a 16-byte value.
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, Charset.forName("UTF-8"));
                }
            }
            return null;
        } finally {
            // The file is closed on every path, including the early null returns.
            apk.close();
        }
    }
}
