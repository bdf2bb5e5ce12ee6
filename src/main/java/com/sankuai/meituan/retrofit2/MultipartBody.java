/*
 * Builds a multipart/form-data request body from parts, each a list of headers plus a nested
 * RequestBody. The whole body is written into a byte array the first time its length or content is
 * asked for. Every later contentLength and writeTo reuses that array, so the boundary in
 * contentType, the reported length and the bytes written always match.
 */
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body made of parts, each with its own headers and body.
 */
public final class MultipartBody extends RequestBody {

    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary;

    private final List<Part> parts;

    private byte[] content;

    MultipartBody(List<Part> parts) {
        // A new random UUID per body serves as the boundary in both the Content-Type and the
        // content.
        this.boundary = UUID.randomUUID().toString();
        // Copied, so later changes to the caller's list do not alter this body.
        this.parts = new ArrayList<Part>(parts);
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long contentLength() {
        try {
            return content().length;
        } catch (IOException e) {
            // If a part fails to write, the length is reported as unknown.
            return -1;
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content());
    }

    /**
     * The parts are written once into memory, so length and content always agree.
     */
    private byte[] content() throws IOException {
        if (content == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Part part : parts) {
                // Each part is written as "--boundary", its headers, its body's Content-Type if
                // any, an empty line, the body bytes and then CRLF.
                out.write(("--" + boundary).getBytes("UTF-8"));
                out.write(CRLF);
                for (Header header : part.headers) {
                    out.write((header.getName() + ": " + header.getValue()).getBytes("UTF-8"));
                    out.write(CRLF);
                }
                if (part.body.contentType() != null) {
                    out.write(("Content-Type: " + part.body.contentType()).getBytes("UTF-8"));
                    out.write(CRLF);
                }
                out.write(CRLF);
                part.body.writeTo(out);
                out.write(CRLF);
            }
            // The closing delimiter is the boundary with "--" added after it.
            out.write(("--" + boundary + "--").getBytes("UTF-8"));
            out.write(CRLF);
            content = out.toByteArray();
        }
        return content;
    }

    public static final class Part {

        final List<Header> headers;

        final RequestBody body;

        private Part(List<Header> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        /**
         * A form field named name; with a filename it is sent as a file.
         */
        public static Part createFormData(String name, String filename, RequestBody body) {
            // Example: name "avatar" and filename "a.png" give form-data; name="avatar";
            // filename="a.png".
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            List<Header> headers = new ArrayList<Header>();
            headers.add(new Header("Content-Disposition", disposition.toString()));
            return new Part(headers, body);
        }
    }
}
