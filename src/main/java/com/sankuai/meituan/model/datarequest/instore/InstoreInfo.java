/*
 * Serializable holder of four public string fields, read and written directly with no accessors or
 * checks.
 */
package com.sankuai.meituan.model.datarequest.instore;

import com.sankuai.meituan.NoProguard;

import java.io.Serializable;

@NoProguard
public class InstoreInfo implements Serializable {

    public String type;
    public String icon;
    public String text;
    public String color;
}
