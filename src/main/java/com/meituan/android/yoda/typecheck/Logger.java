/*
 * Static registry keyed by request code that holds each code's page data and its verify type
 * groups. record stores the page data and builds a CallerConfig from the parsed type groups, and
 * log swaps in page data the caller already holds while keeping the earlier listener. get,
 * getCallerConfig and getAction read the entries back during verification. Both maps change
 * together under the class lock; only discard, log(String) or clear remove entries, and nothing
 * expires on its own.
 */
package com.meituan.android.yoda.typecheck;

import com.meituan.android.yoda.bean.YodaResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per request code, the page data and the verify type groups it asks for, while the request is being verified.
 */
public final class Logger {

    /**
     * Kept in step with configs: record, discard and clear each write both maps for the same key.
     */
    private static final Map<String, TypeCheckInfo> infos = new HashMap<>();
    private static final Map<String, CallerConfig> configs = new HashMap<>();

    /**
     * Parses the page data's "type" ("4", "4,71|18") into info.typeList and keeps info for the request code; the first
     * supported group becomes the current one.
     */
    public static synchronized void record(String requestCode, TypeCheckInfo info) {
        // A missing result, data or "type" all lead to TypeChecker.create(null); a non-string
        // value is passed as its toString().
        Object types = info.result == null || info.result.data == null ? null : info.result.data.get("type");
        info.typeList = TypeChecker.create(types == null ? null : types.toString());
        CallerConfig config = new CallerConfig();
        // Keys run from 0 to originTypeCount()-1, matching the group indices of the server's list.
        for (int i = 0; i < info.typeList.originTypeCount(); i++) {
            config.typeMap.put(i, info.typeList.getOriginType(i));
        }
        // With no supported group, errorCode keeps its default of 0.
        if (info.typeList.supportTypeCount() > 0) {
            config.errorCode = info.typeList.indexOfOriginType(info.typeList.getSupportType(0));
        }
        infos.put(requestCode, info);
        configs.put(requestCode, config);
    }

    /**
     * Keeps page data the caller already has (a follow-up request code) for the request code.
     */
    public static void log(String requestCode, ResultHolder holder) {
        TypeCheckInfo info = new TypeCheckInfo();
        info.result = holder.result;
        // Carrying the listener over lets whoever started the first verification still get events
        // for the follow-up page data; if nothing was recorded before, callback stays null.
        TypeCheckInfo old = get(requestCode);
        if (old != null) {
            info.callback = old.callback;
        }
        record(requestCode, info);
    }

    /**
     * The request code is done with.
     */
    public static void log(String requestCode) {
        discard(requestCode);
    }

    public static synchronized void discard(String requestCode) {
        infos.remove(requestCode);
        configs.remove(requestCode);
    }

    public static synchronized void clear() {
        infos.clear();
        configs.clear();
    }

    public static synchronized TypeCheckInfo get(String requestCode) {
        return infos.get(requestCode);
    }

    public static synchronized CallerConfig getCallerConfig(String requestCode) {
        return configs.get(requestCode);
    }

    /**
     * The page data's "action" (the path part of the request code's verify and info requests), or null.
     */
    public static String getAction(String requestCode) {
        TypeCheckInfo info = get(requestCode);
        YodaResult result = info == null ? null : info.result;
        // Any non-null value is returned through toString(), e.g. data {"action":"login"} gives
        // "login"; a missing info, result, data or key yields null.
        Object action = result == null || result.data == null ? null : result.data.get("action");
        return action == null ? null : action.toString();
    }
}
