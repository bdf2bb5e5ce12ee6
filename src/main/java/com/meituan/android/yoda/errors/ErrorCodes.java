/*
 * Classifies integer result codes: membership in a fixed table of known codes, a check of an Error
 * object against one fixed code, and success as code zero.
 */
package com.meituan.android.yoda.errors;

public final class ErrorCodes {
    // Known error codes
    private static final int[] knownCodes = {
            121009, 121010, 121016, 121033,
            121034, 121036, 121037, 121042,
            121043, 121044, 121045, 121046,
            121051, 121052, 121053, 121055,
            121056, 121057, 121058, 121064,
            121066, 121067,
            121999, 121000
    };

    /**
     * Linear scan of knownCodes that stops at the first match; any value outside the table,
     * including 0, returns false.
     */
    public static boolean containsCode(int tryCode) {
        boolean isContain = false;
        for (int index : knownCodes) {
            if (index == tryCode) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public static boolean isVerifyError(com.meituan.android.yoda.retrofit.Error error) {
        return error != null && error.code == 1210000;
    }

    public static boolean isSuccess(int code) {
        return code == 0;
    }
}
