/*
 * Plain holder of size, index and label with no behavior.
 */
package com.meituan.passport.pojo.response;

public class VerifyResult {
    public int size;
    public int index;
    public String label;
}
