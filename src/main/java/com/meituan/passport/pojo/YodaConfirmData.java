package com.meituan.passport.pojo;

/**
 * What a login error asks to confirm on a web page: where to post, what, and the url the page
 * calls back on success.
 */
public class YodaConfirmData {
    public String jumpUrl;
    public String param;
    public String succCallbackUrl;
    public String userTicket;
}
