/*
 * Base for the JS bridge handlers. parseUrl splits a bridge URL into method, args and callbackId.
 * dispatch checks the method against an allow-list and the host's status-code bitmask, then fails,
 * asks the user, or posts execute() to the host. Subclasses implement execute() and finish through
 * succeed, failWithMessage, failWithCode or sendResponse, which pass valid JSON to sendResult.
 * sendResult fills default status and result fields, posts a JavaScript callback script to the
 * host, and counts each callback in a static map shared by all handlers; the map is reported
 * through BabelReporter when it reaches 100 keys or when flushStats is called.
 */
package com.dianping.titans.js.actions;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.JsParams;
import com.dianping.titans.ui.TitleBarStyle;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.i.BabelReporter;
import com.sankuai.meituan.android.knb.util.PageUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsHandler implements JsHandler {

    protected JsHost host;

    /**
     * Methods in this list skip both authorization checks in dispatch and go straight to the
     * isSupported check, whatever the host's status code.
     */
    private final List<String> allowedMethods = Arrays.asList("share", "ready", "setRRButton", "getNetworkType", "openScheme", "jumpToScheme", "closeWindow", "setTitle",
            "setImageTitle", "setLLButton", "setLRButton", "setRLButton", "setNavigationBarHidden", "setBackgroundColor", "setBouncesEnabled", "scanQRCode", "toast", "vibrate",
            "shareImage");

    protected final JsParams params;
    /**
     * Bitmask that the host's status code must fully contain in dispatch; subclasses change it by
     * overriding getAuthLevel.
     */
    private int authLevel = 2;

    public BaseJsHandler() {
        this.params = new JsParams();
    }

    public abstract void execute();

    @Override
    public void setHost(JsHost host) {
        this.host = host;
    }

    public JsHost getHost() {
        return host;
    }

    public TitleBarStyle getContainer() {
        return getHost().getNavigationBar();
    }

    @Override
    public void sendResult(JSONObject jsonObject) {
        // A null result is treated as an empty object, so it goes out as status success with
        // result next.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // 确保一定存在status
            if (TextUtils.isEmpty(jsonObject.optString("status"))) {
                jsonObject.put("status", "success");
            }
            // 确保一定存在result
            if (TextUtils.isEmpty(jsonObject.optString("result"))) {
                jsonObject.put("result", "next");
            }
        } catch (Exception e) {
            // ignored
        }

        // The callback id is quoted as a JS string, and %, U+2028 and U+2029 are escaped in the
        // JSON, so the javascript: URL cannot percent-decode the payload and the line separators
        // cannot break the JS source.
        final String script = "javascript:window.DPApp && window.DPApp.callback && window.DPApp.callback(" + quoteJs(this.getParams().callbackId) + "," +
                jsonObject.toString().replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + ");";
        final JsHost host = getHost();
        // Evaluation is handed to host.post; the script string is already built, so later changes
        // to jsonObject do not alter it.
        host.post(new Runnable() {

            @Override
            public void run() {
                getHost().evaluateJs(script);
            }
        });

        // Statistics are best-effort: any Throwable while counting is swallowed, and the callback
        // has already been posted.
        try {
            HashMap<String, Object> map = new HashMap<>();
            // page
            String page = "unknown";
            try {
                page = PageUtils.getPage(host.getSessionId());
            } catch (Exception e) {
                // ignore
            }
            map.put("page", page);
            if (!map.containsKey("page")) {
                map.put("page", "unknown");
            }
            // method
            map.put("method", getParams().method);
            map.put("status", jsonObject.optString("status"));
            map.put("code", jsonObject.optString("errorCode"));
            // Keys compare by page, method, status and code only, not by the creation second.
            // Because put keeps an existing equal key, the first key's timestamp is the one
            // reported.
            CallbackStatKey key = new CallbackStatKey(map);
            Long count = statCounts.get(key);
            if (count == null) {
                count = 0L;
            }
            statCounts.put(key, count + 1);
            // Once 100 distinct keys are collected, the whole map is reported and cleared.
            if (statCounts.size() >= 100) {
                flushStats();
            }
        } catch (Throwable e2) {
            // discarded
        }
    }

    /**
     * String.valueOf turns a null callbackId into the text null, so the page receives the string
     * "null" rather than a JS null.
     */
    private static String quoteJs(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Shared by every handler instance; maps a callback's stat key to how many times it was sent
     * since the last flush.
     */
    private static final ConcurrentHashMap<CallbackStatKey, Long> statCounts = new ConcurrentHashMap<>();

    private static final class CallbackStatKey {

        final HashMap<String, Object> params = new HashMap<String, Object>();
        final long timestamp;

        CallbackStatKey(final Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            this.timestamp = System.currentTimeMillis() / 1000;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CallbackStatKey)) return false;
            CallbackStatKey rhs = (CallbackStatKey) o;
            if (this.params.size() != rhs.params.size()) {
                return false;
            }
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                Object left = entry.getValue();
                Object right = rhs.params.get(entry.getKey());
                // A null value on this side matches a missing, null or empty-text value on the
                // other side.
                if (left == null) {
                    if (right != null && !TextUtils.isEmpty(right.toString())) {
                        return false;
                    }
                } else {
                    if (!left.equals(right)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.params.hashCode();
        }
    }

    /**
     * Snapshots the counts, clears the shared map, then reports one BabelReporter entry per key
     * with its count under the titansx-bridge name.
     */
    public static void flushStats() {
        final Map<CallbackStatKey, Long> oldstatCounts = new HashMap<CallbackStatKey, Long>(statCounts);
        statCounts.clear();
        for (Map.Entry<CallbackStatKey, Long> entry : oldstatCounts.entrySet()) {
            CallbackStatKey statKey = entry.getKey();
            Long cnt = entry.getValue();
            BabelReporter.report(statKey.timestamp, "titansx-bridge", statKey.params, cnt);
        }
    }

    public void succeed() {
        sendResult(new JSONObject());
    }

    public void failWithMessage(String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "fail");
            jsonObject.put("errMsg", errMsg);
        } catch (JSONException e) {
            // ignored
        }
        sendResult(jsonObject);
    }

    /**
     * Puts the numeric code under errorCode, which sendResult records as the stat code;
     * failWithMessage leaves errorCode out, so its stat code is empty.
     */
    public void failWithCode(int code, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "fail");
            jsonObject.put("errorCode", code);
            jsonObject.put("errMsg", errMsg);
        } catch (JSONException e) {
            // ignored
        }
        sendResult(jsonObject);
    }

    public String getConfirmMessage() {
        return "是否允许当前网页";
    }

    /**
     * Returning false makes dispatch answer -504 method not implemented instead of running
     * execute.
     */
    public boolean isSupported() {
        return true;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    @Override
    public void parseUrl(String url) throws Exception {
        // Fields are set in order. The JSONObject constructor throws if args is absent or not JSON
        // object text, leaving callbackId, data and params unset; data and params share the
        // argsJson object.
        Uri uri = Uri.parse(url);
        this.getParams().url = url;
        this.getParams().method = uri.getQueryParameter("method");
        this.getParams().args = uri.getQueryParameter("args");
        this.getParams().argsJson = new JSONObject(this.getParams().args);
        this.getParams().callbackId = uri.getQueryParameter("callbackId");
        this.getParams().data = this.getParams().argsJson;
        this.getParams().params = this.getParams().argsJson;
    }

    @Override
    public void handle() {
        dispatch();
    }

    @Override
    public void sendResponse(String response) {
        // Valid JSON goes through sendResult and gets default fields and statistics. Any other
        // text is embedded verbatim as the callback's second argument, without that escaping or
        // counting.
        try {
            sendResult(new JSONObject(response));
        } catch (JSONException e) {
            final String script = "javascript:window.DPApp && window.DPApp.callback && window.DPApp.callback(" + quoteJs(this.getParams().callbackId) + "," + response + ");";
            getHost().post(new Runnable() {

                @Override
                public void run() {
                    getHost().evaluateJs(script);
                }
            });
        }
    }

    @Override
    public JsParams getParams() {
        return this.params;
    }

    protected String getVersion() {
        return "1.0.0";
    }

    @Override
    public void dispatch() {
        boolean permitted = allowedMethods.contains(getParams().method);
        int hostAuthLevel = getHost().getStatusCode();
        int jsHandlerAuthLevel = getAuthLevel();
        // Unless the method is allow-listed, the host code must contain every bit of
        // getAuthLevel(). With the default level 2, a host code of 3 passes and 1 fails. A
        // subclass returning 0 passes the mask for any host, so hosts at 1 or below reach the
        // dialog.
        if ((hostAuthLevel & jsHandlerAuthLevel) != jsHandlerAuthLevel && !permitted) {
            this.failWithMessage("ERR_AUTHENTICATION_FAIL");
        } else if (1 >= hostAuthLevel && !permitted) {
            // 低权限页面需用户确认
            if (getHost().isInteractive()) {
                // The allow button runs execute() from its click, and the deny button sends
                // ERROR_USER_CANCEL; if show throws, neither is sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(getHost().getContext());
                builder.setTitle(R.string.tips);
                builder.setMessage(getConfirmMessage());
                builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        execute();
                    }
                });
                builder.setNegativeButton(R.string.not_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failWithMessage("ERROR_USER_CANCEL");
                    }
                });
                try {
                    builder.show();
                } catch (Throwable e) {
                    // ignore
                }
            } else {
                this.failWithMessage("not activated");
            }
        } else {
            // 如果不支持, 则返回failure
            if (!isSupported()) {
                this.failWithCode(-504, "method not implemented");
            } else {
                // execute() is handed to host.post; the dequeue call below is posted after it.
                getHost().post(new Runnable() {

                    @Override
                    public void run() {
                        execute();
                    }
                });
            }
        }

        // 通知js端dequeue
        if (!TextUtils.isEmpty(getParams().callbackId)) {
            // Runs after every branch above, failures included, whenever a callback id was given,
            // and calls window.DPApp.dequeue on the page if it exists.
            getHost().post(new Runnable() {

                @Override
                public void run() {
                    getHost().evaluateJs("javascript:window.DPApp && window.DPApp.dequeue && window.DPApp.dequeue()");
                }
            });
        }
    }

    /**
     * No-op defaults; subclasses override the result, permission and destroy hooks they need.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * A null context or empty permission gives false. If ContextCompat throws, the check falls
     * back to PackageManager. On Android M and later, the permission's app-op, when one exists,
     * must also be MODE_ALLOWED; a granted permission whose op mode is ignored yields false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context != null && !TextUtils.isEmpty(permission)) {
            boolean hasPermission;
            try {
                hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception W) {
                hasPermission = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    String op = AppOpsManager.permissionToOp(permission);
                    if (op != null) {
                        int mode = appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
                        hasPermission = hasPermission && mode == AppOpsManager.MODE_ALLOWED;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            return hasPermission;
        }
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
