/*
 * Code holder that Gson fills from either requestCode or response_code; isValid rejects a null or
 * empty code.
 */
package com.meituan.passport.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class YodaCodeInfo {
    @SerializedName(value = "requestCode", alternate = "response_code")
    public String code;

    public boolean isValid() {
        return !TextUtils.isEmpty(code);
    }

}
