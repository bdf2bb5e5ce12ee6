/*
 * Wraps an input stream so every byte read from it is also copied into a buffer, optionally
 * replaying bytes cached earlier before the source is read. On close, a weakly held listener
 * receives the buffer and a flag saying whether everything was read.
 */
package com.dianping.titans.service;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class CacheTeeInputStream extends InputStream {
    private BufferedInputStream source;
    private ByteArrayOutputStream cacheBuffer;
    private WeakReference<TeeFinishListener> listener;
    /**
     * replaying becomes true once the replay bytes are used up, and hasSource is true when there
     * is no source or the source has reached end of stream.
     */
    private boolean replaying = true;
    private boolean hasSource = true;
    private BufferedInputStream replay;

    public CacheTeeInputStream(InputStream in, ByteArrayOutputStream buffer, TeeFinishListener listener) {
        if (in != null) {
            source = new BufferedInputStream(in);
            hasSource = false;
        }

        if (buffer != null) {
            cacheBuffer = buffer;
            replaying = false;
            // Replay reads a snapshot of the buffer's bytes while new source bytes are appended to
            // that same buffer, so the listener gets cached plus fresh data.
            replay = new BufferedInputStream(new ByteArrayInputStream(buffer.toByteArray()));
        } else {
            cacheBuffer = new ByteArrayOutputStream(10240);
        }

        // Held weakly, so if the listener has been collected, close reports nothing.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void close() throws IOException {
        if (replay != null) {
            replay.close();
        }

        if (source != null) {
            source.close();
        }

        TeeFinishListener cb = listener.get();
        if (cb != null) {
            // Example: with a 3-byte buffer and a 2-byte source, reads return the 3 replay bytes,
            // then 2 source bytes that grow the buffer to 5, then -1 sets hasSource, and close
            // reports complete with 5 bytes. Closing any earlier reports incomplete.
            boolean complete = replaying && hasSource;
            cb.onFinished(complete, cacheBuffer);
        }
    }

    @Override
    public int read() throws IOException {
        int byteVal = -1;
        if (replay != null && !replaying) {
            byteVal = replay.read();
        }

        if (-1 == byteVal) {
            replaying = true;
            if (source != null && !hasSource) {
                byteVal = source.read();
                if (-1 != byteVal) {
                    if (cacheBuffer != null) {
                        cacheBuffer.write(byteVal);
                    }
                } else {
                    hasSource = true;
                }
            }
        }

        return byteVal;
    }

    interface TeeFinishListener {
        void onFinished(boolean complete, ByteArrayOutputStream data);
    }
}
