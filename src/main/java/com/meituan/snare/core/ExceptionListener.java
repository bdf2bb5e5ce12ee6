/*
 * Single-method callback; implementations receive the crashing thread together with its throwable.
 */
package com.meituan.snare.core;

/**
 * Told about each uncaught (Java) or native crash a catcher sees.
 */
public interface ExceptionListener {

    void onException(Thread thread, Throwable throwable);
}
