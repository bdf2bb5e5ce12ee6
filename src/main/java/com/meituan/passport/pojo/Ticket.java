/*
 * Holder of public fields from a server reply; gotoValidator reads ticket from it.
 */
package com.meituan.passport.pojo;

/**
 * A server ticket that lets a later step (rebind, reset password) continue a verified session.
 */
public class Ticket {
    public String ticket;
    public String requestCode;
}
