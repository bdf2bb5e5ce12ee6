/*
 * Base for bridge commands that answer through the JsBridge that ran them. setJsBridge records the
 * host and its WebView's hash, and applyResult stamps that hash into each response before the base
 * class handles it. buildResult defers to handle, which subclasses override to produce their data.
 */
package com.meituan.android.mtnb;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;

import java.lang.ref.WeakReference;

/**
 * A command bound to the bridge host that runs it; a command either builds its result itself
 * (buildResult) or through handle.
 */
public abstract class CommandHandler extends BaseCommand {
    /**
     * Weak, so a command does not keep the bridge and its WebView alive; getCommand returns null
     * once the bridge is collected.
     */
    private WeakReference<JsBridge> hostRef;
    /**
     * The decimal hashCode of the host's WebView; it stays null when the host had no WebView, and
     * the ViewIdentity then carries null.
     */
    private String webViewId;

    public static class ViewIdentity extends ViewBoundHandler.ViewIdentity {
    }

    protected JsBridge getCommand() {
        return hostRef == null ? null : hostRef.get();
    }

    @Override
    public void setJsBridge(BridgeHost host) {
        if (host != null) {
            // The host must be a JsBridge, or this cast throws ClassCastException.
            hostRef = new WeakReference<JsBridge>((JsBridge) host);
            if (host.getWebView() != null) {
                webViewId = host.getWebView().hashCode() + "";
            }
        }
    }

    /**
     * A result names the WebView that asked (its handler answers only its own page); a command
     * without data has nothing to answer.
     */
    @Override
    protected void applyResult(BridgeResponse response, Object data) {
        if (response == null || data == null) {
            return;
        }
        // An extra that the command already set is kept; the view identity is added only when none
        // is set.
        if (response.getExtra() == null) {
            ViewIdentity identity = new ViewIdentity();
            identity.setViewId(webViewId);
            response.setExtra(identity);
        }
        super.applyResult(response, data);
    }

    protected void deliverResult(BridgeResponse response, Object data) {
        applyResult(response, data);
    }

    /**
     * The default produces no data, so applyResult returns without answering.
     */
    protected Object handle(BridgeResponse response) {
        return null;
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        return handle(response);
    }
}
