/*
 * Binding flag for one account; the two constants name 0 and 1.
 */
package com.meituan.passport.pojo;

import java.io.Serializable;

public class BindStatus implements Serializable {

    public final static int UN_BIND = 0;
    public final static int BIND = 1;

    public int isBinded;
}
