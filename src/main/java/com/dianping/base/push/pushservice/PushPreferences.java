/*
 * Caches one wrapper per SharedPreferences file name, opened in private mode. Lookups go through a
 * class-wide lock and a map of weak references. An instance is reused while something still holds
 * it and is rebuilt after it has been collected. Writes use apply.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PushPreferences {

    /**
     * Weak references let an unused wrapper be collected; a cleared entry is replaced on the next
     * lookup for that name.
     */
    private static final Map<String, WeakReference<PushPreferences>> instances = new HashMap<>(2, 1);

    private SharedPreferences preferences = null;

    private PushPreferences(Context ctx, String name) {
        preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PushPreferences getInstance(Context ctx) throws Exception {
        if (ctx == null) throw new Exception("push service is dead");
        return getInstance(ctx, "dppushservice");
    }

    public static PushPreferences getInstance(Context ctx, String name) {
        synchronized (PushPreferences.class) {
            PushPreferences pre = null;
            // An entry whose wrapper was collected yields null here, which leads to a fresh
            // instance below.
            if (instances.containsKey(name) && instances.get(name) != null)
                pre = instances.get(name).get();

            if (pre == null) {
                // The context is used only when the instance is created; later calls with the same
                // name ignore their context.
                pre = new PushPreferences(ctx, name);
                instances.put(name, new WeakReference<PushPreferences>(pre));
            }
            return pre;
        }
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void remove2(String key) {
        // apply updates the in-memory values at once, so reads see the change right away, while
        // the disk write happens later.
        this.preferences.edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public void putInt2(String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        this.preferences.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }
}
