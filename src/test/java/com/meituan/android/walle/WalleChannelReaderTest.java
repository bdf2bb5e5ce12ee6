/*
 * Checks that the app reads its channel from the APK Signing Block. apk() builds a small zip in
 * memory and inserts a block with one id-value pair between the file entries and the central
 * directory. It then updates the end-of-central-directory record so the directory is found after
 * the block. Each test points the application's sourceDir at that file.
 * WalleChannelReader.getChannel must return the channel from a JSON value under one id, and null
 * when the block holds only a different id.
 */
package com.meituan.android.walle;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * RentalApplication takes its channel from the APK: the channel entry of the APK Signing Block.
 */
@RunWith(RobolectricTestRunner.class)
public class WalleChannelReaderTest {

    /** A zip holding one file, with a signing block (one id-value pair) before its central directory. */
    private static File apk(int id, String value) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        byte[] plain = zipBytes.toByteArray();
        // The zip has no comment, so the end-of-central-directory record is the last 22 bytes. Its
        // offset-16 field holds where the central directory starts.
        int eocd = plain.length - 22;
        int centralDir = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);

        byte[] data = value.getBytes("UTF-8");
        // The pair is a 4-byte id plus the value bytes; "signature" is 9 bytes, giving 13.
        long pairLength = 4 + data.length;
        // The size counts everything after the leading size field: the pair-length field, the
        // pair, the repeated size and the 16-byte magic. For 13 that is 8+13+8+16=45, and the
        // buffer is 53 bytes.
        long blockSize = 8 + pairLength + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(pairLength).putInt(id).put(data).putLong(blockSize);
        block.putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L); // "APK Sig Block 42"

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The file entries are copied unchanged up to where the central directory began, and the
        // block goes right after them.
        out.write(plain, 0, centralDir);
        out.write(block.array());
        out.write(plain, centralDir, plain.length - centralDir);
        byte[] signed = out.toByteArray();
        // The central directory moved by the block's length, so the offset in the end record is
        // raised by it, for example by 53 in the case above.
        ByteBuffer.wrap(signed).order(ByteOrder.LITTLE_ENDIAN).putInt(signed.length - 22 + 16, centralDir + block.capacity());
        File file = File.createTempFile("walle", ".apk");
        file.deleteOnExit();
        FileOutputStream fileOut = new FileOutputStream(file);
        fileOut.write(signed);
        fileOut.close();
        return file;
    }

    @Test
    public void channelIsReadFromTheSigningBlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The value is JSON whose channel field the reader must return.
        app.getApplicationInfo().sourceDir = apk(0x71777777, "{\"channel\":\"meituan_store\"}").getPath();
        assertEquals("meituan_store", WalleChannelReader.getChannel(app));
    }

    @Test
    public void apkWithoutChannelEntryHasNoChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a signing block that holds only another entry (e.g. a v2 signature)
        app.getApplicationInfo().sourceDir = apk(0x7109871a, "signature").getPath();
        assertNull(WalleChannelReader.getChannel(app));
    }
}
