/*
 * Decides for each log tag whether its logs may be reported, using rules taken from the remote
 * "babel" configuration. The constructor registers a HornConfig callback. Each successful result
 * is flattened into a map of tag to JSON string, and the "pickup" entry is taken out and passed to
 * DebugSwitch. Every other entry that has a "direct" object becomes a DirectRule, stored in the
 * static rules map. isSampled reads that map and lets through any tag that has no rule.
 */
package com.meituan.android.common.babel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornConfig;
import com.meituan.android.common.horn.ResultCallback;
import com.meituan.android.common.kitefly.DebugSwitch;
import com.meituan.android.common.kitefly.util.DebugLog;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BabelSampler采样控制
 */
class BabelSampler {

    /**
     * Static and shared by all instances; written from the config callback while isSampled reads
     * it, hence the concurrent map. An update overwrites only the tags it carries, so other tags
     * keep their earlier rules.
     */
    private static Map<String, BabelConfig> rules = new ConcurrentHashMap<String, BabelConfig>();
    private static final Random random = new Random();
    /**
     * Holds the last "pickup" value from a successful config. It is null when that config had
     * none, because Map.remove returns null for a missing key.
     */
    private static String pickupValue;

    private final Context context;

    BabelSampler(Context context) {
        this.context = context;
        loadConfig(); // 初始化horn配置
    }

    private void loadConfig() {
        HornConfig.register("babel", new ResultCallback() {

            @Override
            public void onComplete(boolean success, String result) {
                DebugLog.d("FLY_DEBUG", "enable:" + success);
                DebugLog.d("FLY_DEBUG", "result:" + result);
                // A failed fetch leaves the existing rules and pickup exactly as they were.
                if (!success) {
                    return;
                }

                Map<String, String> configMap = parseConfigMap(result);
                // 更新pickup配置
                pickupValue = configMap.remove("pickup");

                applyRules(configMap);

                // DebugSwitch is called only for a non-empty value, so a config without pickup
                // does not touch its current setting.
                if (!TextUtils.isEmpty(pickupValue)) {
                    DebugSwitch.setPickup(pickupValue);
                }
            }

            // Turns the top-level JSON object into key to string. Android's getString coerces
            // nested objects to their JSON text, which applyRules parses again. An empty,
            // malformed or non-object result gives an empty map, so nothing is applied.
            private Map<String, String> parseConfigMap(String result) {
                Map<String, String> configMap;

                try {
                    if (TextUtils.isEmpty(result)) {
                        configMap = new HashMap<>();
                    } else {
                        JSONObject json = new JSONObject(result);
                        Iterator<String> keys = json.keys();
                        configMap = new HashMap<>();
                        String key;
                        while (keys.hasNext()) {
                            key = keys.next();
                            configMap.put(key, json.getString(key));
                        }
                    }
                } catch (Throwable e) {
                    configMap = new HashMap<>();
                }
                return configMap;
            }

            // Builds a new DirectRule for each tag whose value contains a "direct" object and
            // stores it under that tag. Returns true only if every entry parsed. The first parse
            // error ends the loop: tags stored before it keep their new rules, and later ones keep
            // their old rules.
            private boolean applyRules(Map<String, String> configMap) {
                boolean result = false;

                if (configMap == null) {
                    return result;
                }

                try {
                    for (Map.Entry<String, String> configEntry : configMap.entrySet()) {
                        String tag = configEntry.getKey();
                        String value = configMap.get(tag);
                        // An empty value is skipped, and so is a value without a "direct" object,
                        // so that tag's earlier rule stays in place.
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }

                        JSONObject json = new JSONObject(value);
                        BabelConfig config = new BabelConfig();

                        // 处理direct日志采样配置
                        JSONObject directObject = json.optJSONObject("direct");
                        if (directObject != null) {
                            BabelConfig.DirectRule rule = new BabelConfig.DirectRule();
                            // The opt getters supply defaults. A missing toggle reads as false, so
                            // isSampled rejects the tag. Missing numbers read as 0, which selects
                            // per-user sampling with a rate of 0.
                            rule.toggle = directObject.optBoolean("toggle");
                            rule.sampleRateType = directObject.optInt("samplerate_type");
                            rule.userSampleRate = directObject.optBoolean("user_samplerate");
                            rule.countSampleRate = directObject.optInt("count_samplerate");

                            rule.processBlacklist.clear();
                            JSONArray blackArray = directObject.optJSONArray("process_blacklist");
                            if (blackArray != null) {
                                int len = blackArray.length();
                                String p;
                                for (int i = 0; i < len; i++) {
                                    p = blackArray.getString(i);
                                    rule.processBlacklist.add(p);
                                }
                            }

                            config.rule = rule;

                            // The config is put in the map only after the rule is fully built, so
                            // isSampled never sees a half-filled rule.
                            rules.put(tag, config);

                        }

                    }
                    result = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 判断该tag的日志是否可以上报
     */
    boolean isSampled(String tag) {
        // Starts as true, so an unknown tag, a config without a rule, or an exception thrown while
        // checking all let the log through.
        boolean result = true;
        try {
            BabelConfig config = rules.get(tag);
            if (config == null || config.rule == null) {
                return result;
            }

            // The checks run in this order: a disabled toggle rejects first, then a blacklisted
            // current process name, and only then does sampling apply.
            if (!config.rule.toggle) {
                result = false;
                return result;
            }

            if (config.rule.processBlacklist.contains(ProcessUtils.getProcessName(context))) {
                result = false;
                return result;
            }

            // Type 0 returns the stored per-user flag as it is. Type 1 draws a random number. Any
            // other type leaves result true.
            if (config.rule.sampleRateType == 0) {
                // 按用户采样
                result = config.rule.userSampleRate;
            } else if (config.rule.sampleRateType == 1) {
                // 按万分率采样
                int number = random.nextInt(10000); // [0, 10000)
                // With countSampleRate 500, draws of 499 and 500 pass and 501 fails, keeping about
                // 5 percent of logs.
                result = number <= config.rule.countSampleRate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
