/*
 * Reports the outcome of posting a log: success or failure.
 */
package com.dianping.codelog.c;

public interface PostCallback {
    void onSuccess();

    void onFail();
}
