/*
 * Deprecated Result subclass holding four public response fields.
 */
package com.meituan.passport.pojo;

@Deprecated
public class ServerLoginCodeResult extends Result {
    public boolean needsmsmo;
    public String damobile;
    public int code;
    public String type;
}
