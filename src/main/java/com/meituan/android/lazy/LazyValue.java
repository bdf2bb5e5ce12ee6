/*
 * Builds the value with create() on the first get() and returns that same instance afterwards,
 * taking the lock only while the cached value is still null.
 */
package com.meituan.android.lazy;

public abstract class LazyValue<T> {
    private volatile T value;

    protected abstract T create();

    public T get(){
        if (value==null){
            synchronized (this){
                if (value==null){
                    value = create();
                }
            }
        }
        return value;
    }
}
