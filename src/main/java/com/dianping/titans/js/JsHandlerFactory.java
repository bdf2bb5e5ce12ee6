package com.dianping.titans.js;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.actions.ActionSheetHandler;
import com.dianping.titans.js.actions.ActivityResultHandler;
import com.dianping.titans.js.actions.AlertHandler;
import com.dianping.titans.js.actions.BaseJsHandler;
import com.dianping.titans.js.actions.BridgeJsHandler;
import com.dianping.titans.js.actions.BridgeProxyJsHandler;
import com.dianping.titans.js.actions.GetStorageHandler;
import com.dianping.titans.js.actions.HandlerRegistry;
import com.dianping.titans.js.actions.JsHandler;
import com.dianping.titans.js.actions.RegisterActionHandler;
import com.dianping.titans.js.actions.RemoveStorageHandler;
import com.dianping.titans.js.actions.SearchTitleHandler;
import com.dianping.titans.js.actions.SendSmsHandler;
import com.dianping.titans.js.actions.SetColorHandler;
import com.dianping.titans.js.actions.SetLLButtonHandler;
import com.dianping.titans.js.actions.SetLRButtonHandler;
import com.dianping.titans.js.actions.SetRLButtonHandler;
import com.dianping.titans.js.actions.SetRRButtonHandler;
import com.dianping.titans.js.actions.SetStorageHandler;
import com.dianping.titans.js.actions.SetTitleByIdHandler;
import com.dianping.titans.js.actions.SetTitleHandler;
import com.dianping.titans.js.actions.SetTitleIconHandler;
import com.dianping.titans.js.actions.ShareHandler;
import com.dianping.titans.js.actions.ShowKeyboardHandler;
import com.dianping.titans.js.actions.SucceedHandler;
import com.dianping.titans.js.actions.ToastHandler;
import com.dianping.titans.js.actions.UnregisterActionHandler;
import com.dianping.titans.js.actions.UserInfoHandler;
import com.dianping.titans.js.actions.WakeLockHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns a bridge message "js://_?method=NAME&args=JSON&callbackId=ID" into the handler registered
 * for NAME. "a.b.c" names go to the mtnb bridge, whitelisted "a.b" names to the proxy handler, and
 * an unknown name gets a handler that answers "method not implemented".
 */
public class JsHandlerFactory {
    /**
     * A concurrent map, so register may run on any thread while createHandler reads.
     */
    private static final ConcurrentHashMap<String, Class<? extends JsHandler>> handlers = new ConcurrentHashMap<>();

    static {
        register("alert", AlertHandler.class);
        register("actionSheet", ActionSheetHandler.class);
        register("setResult", ActivityResultHandler.class);
        register("getStorage", GetStorageHandler.class);
        register("setStorage", SetStorageHandler.class);
        register("removeStorage", RemoveStorageHandler.class);
        register("registerAction", RegisterActionHandler.class);
        register("unregisterAction", UnregisterActionHandler.class);
        register("setSearchBar", SearchTitleHandler.class);
        register("sendSMS", SendSmsHandler.class);
        register("setBackgroundColor", SetColorHandler.class);
        register("setLLButton", SetLLButtonHandler.class);
        register("setLRButton", SetLRButtonHandler.class);
        register("setRLButton", SetRLButtonHandler.class);
        register("setRRButton", SetRRButtonHandler.class);
        register("setTitle", SetTitleHandler.class);
        register("setTitleById", SetTitleByIdHandler.class);
        register("setImageTitle", SetTitleIconHandler.class);
        register("showKeyboard", ShowKeyboardHandler.class);
        register("ready", SucceedHandler.class);
        // a shark request; the app's com.dianping.jsbridge.JsBridge.init registers its own share over it
        register("share", ShareHandler.class);
        register("toast", ToastHandler.class);
        register("getUserInfo", UserInfoHandler.class);
        register("keepScreenOn", WakeLockHandler.class);
    }

    /**
     * Registering the same name again replaces the earlier class.
     */
    public static void register(String method, Class<? extends JsHandler> handlerClass) {
        handlers.put(method, handlerClass);
    }

    /**
     * Returns null when the message is no bridge message or cannot be parsed.
     */
    public static JsHandler createHandler(JsHost host, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("js://_")) {
            return null;
        }
        JsHandler handler;
        try {
            String method = Uri.parse(url).getQueryParameter("method");
            if (TextUtils.isEmpty(method)) {
                return null;
            }
            // Both lookups run up front, but the table entry is used only in the fourth branch.
            HandlerRegistry.JsHandlerProvider provider = HandlerRegistry.get(method);
            Class<? extends JsHandler> handlerClass = handlers.get(method);
            if (provider != null) {
                handler = provider.createHandler();
            } else if (method.split("\\.").length == 3) {
                handler = new BridgeJsHandler();
            } else if (JsApiWhitelist.whitelist.contains(method)) {
                handler = new BridgeProxyJsHandler();
            } else if (handlerClass != null) {
                // newInstance needs an accessible no-argument constructor; if it throws, or
                // parseUrl throws below, the method returns null and the prompt falls back to the
                // default.
                handler = handlerClass.newInstance();
            } else {
                handler = new UnknownMethodHandler();
            }
            // Every branch, including the unknown-method one, gets the host and the full URL.
            handler.setHost(host);
            handler.parseUrl(url);
        } catch (Exception e) {
            return null;
        }
        return handler;
    }

    /**
     * Reports itself unsupported and does nothing in execute; any answer it gives comes from
     * BaseJsHandler.
     */
    private static class UnknownMethodHandler extends BaseJsHandler {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public void execute() {
        }
    }
}
