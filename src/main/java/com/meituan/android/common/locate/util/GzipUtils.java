package com.meituan.android.common.locate.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] gzip(byte[] data) {
        byte[] result;

        try {
            // 压缩输出
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOs = new GZIPOutputStream(baos);
            gzipOs.write(data);
            // close flushes the gzip trailer; toByteArray must come after it or the data would be
            // incomplete.
            gzipOs.close();

            result = baos.toByteArray();
            baos.close();
            LogUtils.d("ReporterUtils execute gz result: " + result.length + ", original size: " + data.length);

        } catch (Exception e) {

            LogUtils.log(GzipUtils.class, e);
            result = null;
        }
        return result;
    }
}
