/*
 * Response holder with a single public flag, which is false until it is set.
 */
package com.meituan.passport.pojo;

/**
 * Whether the privacy policy prompt is switched on.
 */
public class PrivicyPolicyResult {
    public boolean status;
}
