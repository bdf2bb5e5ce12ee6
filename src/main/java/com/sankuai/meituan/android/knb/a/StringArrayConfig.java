/*
 * Holds a pair of string arrays, keys and values, each replaced wholesale by its setter, alongside
 * started and active flags.
 */
package com.sankuai.meituan.android.knb.a;

/**
 * 字符串数组的配置
 *
 */
public class StringArrayConfig {

    private String[] keys;
    private String[] values;

    private boolean started = false;

    private boolean active = true;

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

}
