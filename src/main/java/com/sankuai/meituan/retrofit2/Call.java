/*
 * Declares a request that runs synchronously through execute or asynchronously through enqueue,
 * and that can be cancelled.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One request of a service method; it runs once, a clone runs it again.
 */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    Call<T> clone();
}
