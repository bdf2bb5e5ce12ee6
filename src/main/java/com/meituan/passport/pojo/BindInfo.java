/*
 * Serializable binding states for three account types, each possibly null.
 */
package com.meituan.passport.pojo;

import java.io.Serializable;

public class BindInfo implements Serializable {
    public BindStatus sina;
    public BindStatus tencent;
    public BindStatus weixin;
}
