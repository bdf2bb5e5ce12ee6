/*
 * Persists the last chosen login mode, account or dynamic, as a string in a private
 * SharedPreferences file. It is stored under a key supplied by the caller, so several stores can
 * share the file through separate keys. Writes use apply(), which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LoginModeStore {

    SharedPreferences preferences;
    String key;
    private static final String FILE_NAME = "passportLoginAb";

    public LoginModeStore(Context context, String lsiteningKey) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        key = lsiteningKey;
    }

    private void save(String str) {
        preferences.edit().putString(key, str).apply();
    }

    private static final String TAG_ACCOUNT = "account";
    private static final String TAG_DYNAMIC = "dynamic";

    private String load() {
        // When nothing is stored, the empty default makes both isAccountMode and isDynamicMode
        // return false.
        return preferences.getString(key, "");
    }

    public void saveAccountMode() {
        save(TAG_ACCOUNT);
    }

    public void saveDynamicMode() {
        save(TAG_DYNAMIC);
    }

    public boolean hasMode() {
        // This reads with a null default instead of going through load(), so a missing key and a
        // stored empty string both count as no mode.
        return !TextUtils.isEmpty(preferences.getString(key, null));
    }

    public boolean isAccountMode() {
        return TextUtils.equals(TAG_ACCOUNT, load());
    }

    public boolean isDynamicMode() {
        return TextUtils.equals(TAG_DYNAMIC, load());
    }
}
