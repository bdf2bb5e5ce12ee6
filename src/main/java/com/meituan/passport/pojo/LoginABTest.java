/*
 * Plain mutable holder for a test type and its request code.
 */
package com.meituan.passport.pojo;

public class LoginABTest {

    public String type;
    public String requestCode;

}
