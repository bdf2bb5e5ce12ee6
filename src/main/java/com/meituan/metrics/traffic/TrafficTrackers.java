/*
 * Builds a per-request tracker that turns calls from an HTTP client into TrafficManager updates
 * for one request id. Creating a tracker allocates the id and starts the record, so later updates
 * find it. The request body stream is wrapped to count written bytes, which are reported once as
 * the request size. The response body stream counts read bytes; reporting them sets the response
 * size and finishes the record, as onResponseSize also does. Pending request bytes are flushed
 * before the response is recorded or the body stream is wrapped, and onError removes the record
 * instead of finishing it.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.util.ByteCounter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrafficTrackers {

    /**
     * Each call allocates a new id and starts a fresh record for the url.
     */
    public static TrafficTracker create(String url, TrafficManager manager) {
        return new RequestTracker(url, manager);
    }

    private static final class RequestTracker implements TrafficTracker {

        private final TrafficManager manager;
        /**
         * Fixed for the tracker's lifetime; both wrapped streams report under this id.
         */
        private final int requestId;
        /**
         * Set when the request body stream is wrapped; it stays null for requests without a body,
         * which the null checks allow for.
         */
        private TrackingOutputStream outputTracker;
        private TrackingInputStream inputTracker;

        private RequestTracker(String url, TrafficManager manager) {
            this.manager = manager;
            this.requestId = allocateId();
            startRecord(requestId, url);
        }

        @Override
        public InputStream wrapInputStream(InputStream inputStream) {
            // Request bytes that were counted but not yet reported are sent as the request size
            // before response reading starts. A second call replaces inputTracker, so onResponse
            // flushes only the latest wrapped stream.
            flushOutput(requestId);
            inputTracker = new TrackingInputStream(inputStream, this, manager);
            return inputTracker;
        }

        @Override
        public OutputStream wrapOutputStream(OutputStream outputStream) {
            onStart(requestId);
            outputTracker = new TrackingOutputStream(outputStream, this, manager);
            return outputTracker;
        }

        @Override
        public void finish() {
            flushOutputOnFinish(requestId);
        }

        @Override
        public void onResponse(int code, String statusLine, Map<String, List<String>> headers) {
            // The request size goes first, then the status and headers, which may classify the
            // url. Bytes already read from the body come last; once the counter reports them, the
            // record is finished and removed, and later size updates for this id find nothing.
            if (outputTracker != null && outputTracker.hasPendingBytes()) {
                outputTracker.flushPending();
            }

            recordResponse(requestId, code, statusLine, headers);

            if (inputTracker != null && inputTracker.hasPendingBytes()) {
                inputTracker.flushPending();
            }
        }

        @Override
        public void onResponseSize(long size) {
            // Sets the size and finishes at once; a later flush from the input wrapper then finds
            // no record, and the manager ignores it.
            manager.setResponseSize(requestId, size);
            manager.finishRecord(requestId);
        }

        @Override
        public void onError(String message) {
            // The pending request size is still flushed, but the record is then removed without
            // reaching the handler or the listeners; the message is not recorded.
            abortRecord(requestId, message);
        }

        @Override
        public void onRequest(String url, Map<String, List<String>> headers) {
            setRequestHeaders(requestId, url, headers);
        }

        @Override
        public void onRequestSize(long size) {
            manager.setRequestSize(requestId, size);
        }

        private void onStart(int id) {
            // do nothing
        }

        private void recordResponse(int id, int code, String statusLine, Map<String, List<String>> headers) {
            manager.recordResponse(id, code, statusLine, headers);
        }

        private void startRecord(int id, String url) {
            manager.startRecord(id, url);
        }

        private int allocateId() {
            return manager.nextId();
        }

        private void flushOutput(int id) {
            if (outputTracker != null && outputTracker.hasPendingBytes()) {
                outputTracker.flushPending();
            }
        }

        private void abortRecord(int id, String message) {
            if (outputTracker != null && outputTracker.hasPendingBytes()) {
                outputTracker.flushPending();
            }
            manager.removeRecord(id);
        }

        private void setRequestHeaders(int id, String url, Map<String, List<String>> headers) {
            // Default Connection and User-Agent values come from the http.keepAlive and http.agent
            // system properties.
            String defaultConnection = System.getProperty("http.keepAlive", "");
            Map<String, List<String>> appendHeaders = new HashMap<>();
            // Add the system default headers ahead of the given ones
            if (defaultConnection.length() > 0) {
                appendHeaders.put("Connection", Collections.singletonList(defaultConnection));
            }
            String defaultUA = System.getProperty("http.agent", "");
            if (defaultUA.length() > 0) {
                appendHeaders.put("User-Agent", Collections.singletonList(defaultUA));
            }
            if (appendHeaders.size() > 0) {
                // The given headers are copied in last, so they override the defaults: with
                // http.agent set to A and a User-Agent header of B, B is kept. The caller's map
                // itself is not changed, and when neither property is set it is passed on as is.
                appendHeaders.putAll(headers);
                headers = appendHeaders;
            }
            manager.setRequestHeaders(id, url, headers);
        }

        private void flushOutputOnFinish(int id) {
            if (outputTracker != null && outputTracker.hasPendingBytes()) {
                outputTracker.flushPending();
            }
        }
    }

    private static final class TrackingOutputStream extends OutputStream {

        private final OutputStream delegate;
        private final RequestTracker tracker;
        private final TrafficManager manager;
        private boolean firstWrite = true;
        /**
         * Set once the counter reports; after that hasPendingBytes stays false, so the tracker
         * does not flush again.
         */
        private boolean sizeReported = false;
        private final ByteCounter byteCounter = new ByteCounter(new ByteCounter.Listener() {
            @Override
            public void onCount(int size) {
                // Called by the counter with the accumulated size; the request id is read from the
                // owning tracker.
                recordWriteSize(tracker.requestId, size);
            }
        });

        TrackingOutputStream(OutputStream outputStream, RequestTracker tracker, TrafficManager manager) {
            this.delegate = outputStream;
            this.tracker = tracker;
            this.manager = manager;
        }

        private void onWriteStart(int id) {
            // do nothing
        }

        private void recordWriteSize(int id, int size) {
            sizeReported = true;
            manager.setRequestSize(id, size);
        }

        private void onWriteEnd(int id) {
            // do nothing
        }

        public boolean hasPendingBytes() {
            return !sizeReported && byteCounter.pendingCount() > 0;
        }

        public void flushPending() {
            byteCounter.flush();
        }

        @Override
        public void close() throws IOException {
            // The delegate is closed first; if that throws, the count is not flushed.
            delegate.close();
            byteCounter.flush();
            onWriteStart(tracker.requestId);
        }

        @Override
        public void flush() throws IOException {
            delegate.flush();
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (firstWrite) {
                onWriteEnd(tracker.requestId);
                firstWrite = false;
            }

            byteCounter.add(1);
            delegate.write(oneByte);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            // Routed through the three-argument write so the bytes are counted only once.
            write(buffer, 0, buffer.length);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            if (firstWrite) {
                onWriteEnd(tracker.requestId);
                firstWrite = false;
            }

            // The requested count is added; for example, write(buf, 4, 10) adds 10 whatever the
            // buffer's length.
            byteCounter.add(count);
            delegate.write(buffer, offset, count);
        }
    }

    private static final class TrackingInputStream extends InputStream {

        private final InputStream delegate;
        private final RequestTracker tracker;
        private final TrafficManager manager;

        /**
         * Set once the counter reports; that report also finishes the record, so the response is
         * final after the first flush.
         */
        private boolean sizeReported = false;
        private boolean firstRead = true;
        private final ByteCounter byteCounter = new ByteCounter(new ByteCounter.Listener() {
            @Override
            public void onCount(int size) {
                recordReadSize(tracker.requestId, size);
            }
        });

        TrackingInputStream(InputStream delegate, RequestTracker tracker, TrafficManager manager) {
            this.delegate = delegate;
            this.tracker = tracker;
            this.manager = manager;
        }
        private void onReadEnd(int id) {
            // do nothing
        }

        private void recordReadSize(int id, int size) {
            sizeReported = true;
            // Setting the size and finishing happen together, which removes the record from the
            // manager, just as onResponseSize does.
            manager.setResponseSize(id, size);
            manager.finishRecord(id);
        }

        private void onReadStart(int id) {
            // do nothing
        }

        public boolean hasPendingBytes() {
            return !sizeReported && byteCounter.pendingCount() > 0;
        }

        @Override
        public int available() throws IOException {
            // Passed through without counting anything.
            return delegate.available();
        }

        public void flushPending() {
            byteCounter.flush();
        }

        @Override
        public void close() throws IOException {
            delegate.close();
            // As with the request stream, the count is flushed only after the delegate closes
            // without throwing.
            byteCounter.flush();
            onReadEnd(tracker.requestId);
        }

        @Override
        public void mark(int readLimit) {
            // Mark and reset go straight to the delegate, so bytes read again after a reset are
            // counted again.
            delegate.mark(readLimit);
        }

        @Override
        public boolean markSupported() {
            return delegate.markSupported();
        }

        @Override
        public int read() throws IOException {
            if (firstRead) {
                onReadStart(tracker.requestId);
                firstRead = false;
            }

            int oneByte = delegate.read();
            // At end of stream the read returns -1, and nothing is added to the counter.
            if (oneByte != -1) {
                byteCounter.add(1);
            }
            return oneByte;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return read(buffer, 0, buffer.length);
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (firstRead) {
                onReadStart(tracker.requestId);
                firstRead = false;
            }

            int c = delegate.read(buffer, offset, count);
            // A read returning -1 at end of stream adds nothing to the counter.
            if (c > 0) {
                // A read of zero bytes also adds nothing.
                byteCounter.add(c);
            }
            return c;
        }

        @Override
        public void reset() throws IOException {
            delegate.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            if (firstRead) {
                onReadStart(tracker.requestId);
                firstRead = false;
            }

            // Skipped bytes are not counted as response traffic.
            return delegate.skip(byteCount);
        }
    }
}
