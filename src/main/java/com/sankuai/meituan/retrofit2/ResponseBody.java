/*
 * Defines an HTTP response body as a content type, a content length and an InputStream source,
 * plus helpers to build one. create() and Builder.build() each return an anonymous subclass: the
 * first copies a stream fully into memory, and the second serves whatever stream was set with
 * soure. string() reads the source to the end and decodes it with the charset named in the content
 * type, falling back to UTF-8.
 */
package com.sankuai.meituan.retrofit2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;

/**
 * Wraps the returned body in {@link Response}
 */
public abstract class ResponseBody implements Closeable {

    /**
     * Reads the whole source into memory and returns a {@link ResponseBody} backed by it
     */
    @Deprecated
    public static ResponseBody create(final String contentType, final long contentLength, InputStream source) throws IOException {
        // The whole stream is read here, before the body exists, and this method does not close
        // source; a null source gives an empty body.
        final Buffer buffer = new Buffer();
        if (source != null) {
            buffer.readFrom(source);
        }
        return new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public void close() {
                buffer.close();
            }

            @Override
            public InputStream source() {
                // Each call returns a new stream over the same Okio buffer, and reading consumes
                // it, so the bytes can be read only once across all of them.
                return buffer.inputStream();
            }
        };
    }

    /**
     * Does nothing by default; subclasses that hold resources override it.
     */
    @Override
    public void close() {
    }

    /**
     * Returns the content length in bytes of the originating response
     */
    public abstract long contentLength();

    /**
     * Returns the content type of the originating response
     */
    public abstract String contentType();

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Returns source inputStream
     */
    public abstract InputStream source();

    /**
     * Returns string of InputStream, or null if reading fails
     */
    public String string() {
        String result = null;
        InputStream in = null;
        try {
            String charsetName = null;
            // A content type that parses to a media type with a charset, such as text/plain;
            // charset=ISO-8859-1, selects that charset; every other case uses UTF-8.
            if (contentType() != null) {
                MediaType type = MediaType.parse(contentType());
                if (type != null && type.charset() != null) {
                    charsetName = type.charset().name();
                }
            }
            if (null == charsetName) {
                //encoding def UTF-8
                charsetName = "UTF-8";
            }
            in = source();
            Buffer buffer = new Buffer();
            buffer.readFrom(in);
            result = new String(buffer.readByteArray(), charsetName);

        } catch (Throwable ignored) {
        } finally {
            // The stream is closed whether decoding succeeded or not; any failure above, including
            // an unsupported charset name, leaves result null.
            if (null != in) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Builds a {@link ResponseBody}
     */
    public final class Builder {

        private ResponseBody body;

        private InputStream inputStream;

        private String contentType;

        private long contentLength;

        public Builder() {
        }

        Builder(ResponseBody body) {
            // Copies type and length but not the stream, so source() of the built body returns
            // null until soure is called; close() of the built body closes this original body.
            this.body = body;
            this.contentType = body.contentType();
            this.contentLength = body.contentLength();
        }

        public ResponseBody build() {
            return new ResponseBody() {
                @Override
                public void close() {
                    if (body != null) {
                        body.close();
                    }
                    super.close();
                }

                @Override
                public long contentLength() {
                    return contentLength;
                }

                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public InputStream source() {
                    return inputStream;
                }

            };
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder soure(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

    }

}
