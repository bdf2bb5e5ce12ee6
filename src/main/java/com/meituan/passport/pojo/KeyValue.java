/*
 * Pairs a parameter name with the ParamConverter that yields its string value when a request is
 * built.
 */
package com.meituan.passport.pojo;

import com.meituan.passport.binding.ParamConverter;

public class KeyValue {
    public String key;
    public ParamConverter<String> value;

    public KeyValue(String key, ParamConverter<String> value) {
        this.key = key;
        this.value = value;
    }
}
