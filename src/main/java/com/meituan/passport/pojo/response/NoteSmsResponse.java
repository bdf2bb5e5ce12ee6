/*
 * SMS response that adds a note string on top of SmsResponse.
 */
package com.meituan.passport.pojo.response;

public class NoteSmsResponse extends SmsResponse {
    public String note;
}
