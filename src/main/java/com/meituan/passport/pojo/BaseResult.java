/*
 * Wraps a typed payload; success() is true only for status 1.
 */
package com.meituan.passport.pojo;

public class BaseResult<T> {
    public T data;
    private int status;

    public boolean success() {
        return status == 1;
    }
}
