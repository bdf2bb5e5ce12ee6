/*
 * Response flags read two ways: status() is true when status is 1, and success() is true when
 * success is 0.
 */
package com.meituan.passport.pojo;

public class Result {
    private int success;
    private int status;
    private String token;

    public String getToken() {
        return token;
    }

    public boolean status() {
        return status == 1;
    }

    public boolean success() {
        return success == 0;
    }

}
