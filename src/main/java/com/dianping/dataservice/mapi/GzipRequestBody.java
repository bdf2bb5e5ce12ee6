/*
 * Request body whose bytes are the UTF-8 content gzip-compressed in memory when the stream is
 * opened.
 */
package com.dianping.dataservice.mapi;

import com.dianping.nvnetwork.util.LazyInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipRequestBody extends LazyInputStream {

    /**
     * Must be set before openStream runs; null fails with NullPointerException at getBytes.
     */
    String content;

    @Override
    protected InputStream openStream() throws IOException {
        byte[] sourceBytes = content.getBytes("UTF-8");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(baos);
        out.write(sourceBytes);
        // finish writes the gzip trailer before the buffer is copied out.
        out.finish();
        out.close();
        byte[] gzipBytes = baos.toByteArray();
        baos.close();
        return new ByteArrayInputStream(gzipBytes);
    }

}
