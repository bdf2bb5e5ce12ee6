/*
 * A menu row holding a key and a value that MenuView draws on one line.
 */
package com.meituan.android.widget.menu;

public class KeyValueItem implements MenuItem2 {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
