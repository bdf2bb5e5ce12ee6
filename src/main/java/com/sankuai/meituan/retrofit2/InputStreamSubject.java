/*
 * Wraps a stream and reports the result of each read to an optional observer.
 */
package com.sankuai.meituan.retrofit2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes reads through to the wrapped stream and reports them to the observer, if one is set.
 */
public class InputStreamSubject extends FilterInputStream {

    /**
     * Volatile, so an observer set from another thread is seen by the reading thread.
     */
    private volatile InputStreamObserver inputStreamObserver;

    public InputStreamSubject(InputStream in) {
        super(in);
    }

    void setInputStreamObserver(InputStreamObserver inputStreamObserver) {
        this.inputStreamObserver = inputStreamObserver;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        notifyRead(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream's single-array read calls this method, so those reads are reported
        // too.
        int count = super.read(buffer, offset, length);
        notifyRead(count);
        return count;
    }

    private void notifyRead(int count) {
        // Read once into a local, so a concurrent change cannot pass the null check and then turn
        // null.
        InputStreamObserver observer = inputStreamObserver;
        if (observer != null) {
            observer.onRead(count);
        }
    }
}
