/*
 * Plain holder for one third-party login choice; imageRes is an int resource id, and all fields
 * are public and mutable.
 */
package com.meituan.passport.pojo;

/**
 * A third-party login choice: its type, the name shown and its icon.
 */
public class OAuthItem {
    public String type;
    public String name;
    public int imageRes;

    public OAuthItem(String type, String name, int imageRes) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }
}
