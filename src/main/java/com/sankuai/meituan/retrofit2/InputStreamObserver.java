package com.sankuai.meituan.retrofit2;

/**
 * Told about the reads from a body stream wrapped in an {@link InputStreamSubject}.
 */
public interface InputStreamObserver {

    /**
     * count bytes were read; -1 when the end of the stream was reached.
     */
    void onRead(int count);
}
