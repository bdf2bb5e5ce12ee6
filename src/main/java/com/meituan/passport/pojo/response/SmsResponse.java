/*
 * SMS prompt fields; enabled is a boxed Boolean and may be null.
 */
package com.meituan.passport.pojo.response;

public class SmsResponse {
    public String title;
    public String subtitle;
    public int count;
    public Boolean enabled;
    public String summary;
}
