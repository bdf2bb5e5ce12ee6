/*
 * Plain data holder with public mutable fields and no logic; id is a long, so values beyond the
 * int range fit.
 */
package com.meituan.passport.pojo;

/**
 * The signed-in account as the passport server returns it.
 */
public class User {
    public long id;
    public String username;
    public String mobile;
    public String token;
    public String avatarurl;
    public int avatartype;
    public int needResetPassword;
    public int needVerifyUnion;
    public String unionJumpUrl;
}
