/*
 * Builds the query parameters for a config request. The Builder collects context, caller params,
 * extras, callback and source tag. build() ensures params is not null, then the constructor copies
 * the fields and merges fixed device and app values with the caller's params. If any lookup
 * throws, params stays as the caller's map.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class HornRequest {

  Map<String, Object> params;
  final Map<String, Object> extras;
  String from;
  ResultCallback callback;

  private HornRequest(Builder builder) {
    params = builder.params;
    extras = builder.extras;
    from = builder.from;
    callback = builder.callback;

    // Runs after the fields are copied, so params falls back to the builder's map if merging
    // fails.
    buildParams(builder);
  }

  private void buildParams(Builder builder) {
    try {
      Map<String, Object> p = new HashMap<>();
      String from = builder.from;
      // A null or empty source tag is sent as "".
      p.put("from", TextUtils.isEmpty(from) ? "" : from);
      p.put("sdkVersion", "0.1.27");
      p.put("deviceType", Build.MODEL);
      p.put("osVersion", Build.VERSION.RELEASE);
      p.put("appVersion", AppInfo.getVersionName(builder.context));
      p.put("packageName", AppInfo.getPackageName(builder.context));
      String token = AppInfo.getToken(builder.context);
      p.put("token", TextUtils.isEmpty(token) ? "" : token);
      String uuid = com.meituan.uuid.UuidManager.getInstance().getUuid(builder.context);
      p.put("id", TextUtils.isEmpty(uuid) ? "" : uuid);
      p.put("processName", AppInfo.getProcessName(builder.context));
      // Debug builds report a distinct os value so their requests can be told apart.
      p.put("os", HornConfig.isDebug ? "android_test" : "android");
      p.put("version", "v1");

      // Caller params go in last, so a caller key such as "from" overrides the default.
      p.putAll(builder.params);
      this.params = p;
    } catch (Throwable throwable) {
    }
  }

  static final class Builder {
    private final Context context;
    private Map<String, Object> params;
    /**
     * Unlike params, extras are not defaulted and may stay null.
     */
    private Map<String, Object> extras;
    private ResultCallback callback;
    private String from;

    Builder(Context context) {
      this.context = context;
    }

    Builder setCallback(ResultCallback callback) {
      this.callback = callback;
      return this;
    }

    Builder setFrom(String from) {
      this.from = from;
      return this;
    }

    Builder setExtras(Map<String, Object> extras) {
      this.extras = extras;
      return this;
    }

    HornRequest build() {
      // Ensures putAll in buildParams gets a map rather than null.
      if (params == null) {
        params = new HashMap<>();
      }
      return new HornRequest(this);
    }

    Builder setParams(Map<String, Object> params) {
      this.params = params;
      return this;
    }
  }
}
