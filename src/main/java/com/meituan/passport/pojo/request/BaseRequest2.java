/*
 * Base for request objects that assemble a String-to-Object parameter map from bound
 * ParamConverters. Subclasses add typed fields and override fillParams, isValid and release.
 * buildParams checks isValid, copies the extra parameters, then lets fillParams add the rest.
 * prepare runs prepare on every converter in the three key-value lists, then calls release for
 * subclass fields. Each list stays null until its first insert.
 */
package com.meituan.passport.pojo.request;

import android.text.TextUtils;

import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRequest2 {
    List<KeyValue> params;
    List<KeyValue> headers;
    List<KeyValue> extraParams;

    /**
     * Linear search that returns the first converter whose key matches, or null when none does or
     * the list was never created. Because putParam appends duplicates, a later entry with the same
     * key is never returned.
     */
    public final ParamConverter<String> getParam(String key) {
        ParamConverter<String> p = null;
        if (params != null) {
            for (KeyValue kv : params) {
                if (TextUtils.equals(key, kv.key)) {
                    p = kv.value;
                    break;
                }
            }
        }
        return p;
    }

    /**
     * A null or empty key, or a null value, is ignored without error; a repeated key is appended
     * rather than replacing the earlier entry.
     */
    public final void putParam(String key, ParamConverter<String> value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (params == null) {
                params = new ArrayList<>();
            }
            params.add(new KeyValue(key, value));
        }
    }

    protected void fillParams(Map<String, Object> params) {

    }

    /**
     * Leaves the key out entirely for a null value, so absent fields produce no entry instead of a
     * null mapping.
     */
    protected final void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (map != null && value != null) {
            map.put(key, value);
        }
    }

    public boolean isValid() {
        return true;
    }

    protected void release() {

    }

    public final void putExtra(String key, ParamConverter<String> value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (extraParams == null) {
                extraParams = new ArrayList<>();
            }
            extraParams.add(new KeyValue(key, value));
        }
    }

    /**
     * Returns null, not an empty map, when isValid fails. Extras are inserted first, so fillParams
     * overwrites an extra with the same key: an extra name "a" followed by a fillParams name "b"
     * leaves "b".
     */
    public final Map<String, Object> buildParams() {
        Map<String, Object> rst = null;
        if (isValid()) {
            Map<String, Object> temp = new HashMap<>();
            if (extraParams != null) {
                for (KeyValue kv : extraParams) {
                    putIfPresent(temp, kv.key, kv.value.get());
                }
            }
            fillParams(temp);
            rst = temp;
        }
        return rst;
    }

    /**
     * Prepares the converters in params, headers and extraParams before release runs, and release
     * then handles the converters held in subclass fields.
     */
    public final void prepare() {
        if (params != null) {
            for (KeyValue kv : params) {
                kv.value.prepare();
            }
        }
        if (headers != null) {
            for (KeyValue kv : headers) {
                kv.value.prepare();
            }
        }
        if (extraParams != null) {
            for (KeyValue kv : extraParams) {
                kv.value.prepare();
            }
        }
        release();
    }

}
