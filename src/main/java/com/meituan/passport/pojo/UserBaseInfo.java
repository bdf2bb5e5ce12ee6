/*
 * Public user id, avatar and nickname fields with no behavior.
 */
package com.meituan.passport.pojo;

public class UserBaseInfo {
    public long id;
    public String avatar;
    public String nickname;
}
