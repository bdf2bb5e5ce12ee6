/*
 * Base for command handlers bound to one WebView. setJsBridge records the bridge weakly and keeps
 * the WebView's hash code as an id. applyResult stamps that id into the result's extra as a
 * ViewIdentity before handing on to the parent. ViewScopedHandler.isFromCurrentView compares the
 * same id to tell which WebView a result came from.
 */
package com.meituan.android.mtnb;

import android.webkit.WebView;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;

import java.lang.ref.WeakReference;

public abstract class ViewBoundHandler extends CommandHandler {

    protected WeakReference<JsBridge> bridgeRef;

    protected String webViewId;

    protected JsBridge getCommand() {
        return bridgeRef == null ? null : bridgeRef.get();
    }

    @Override
    protected void applyResult(BridgeResponse result, Object data) {
        // Null results or data never reach the parent's applyResult.
        if (result == null || data == null) {
            return;
        }
        if (result.getExtra() == null) {
            //如果默认Extra为空，填充一个Extra，保证设置的Extra不为空
            result.setExtra(new ViewIdentity());
        }
        // An extra of another type set earlier is left as is and carries no view id.
        if (result.getExtra() instanceof ViewIdentity) {
            ((ViewIdentity) result.getExtra()).setViewId(webViewId);
        }
        super.applyResult(result, data);
    }

    @Override
    public void setJsBridge(BridgeHost bridge) {
        if (bridge != null) {
            // The host must be a JsBridge, or the cast throws; without a WebView the id keeps its
            // earlier value.
            bridgeRef = new WeakReference<JsBridge>((JsBridge) bridge);
            WebView webView = bridge.getWebView();
            if (webView != null) {
                webViewId = webView.hashCode() + "";
            }
        }
    }

    /**
     * 根据WebView Hash识别拉起WebView
     */
    public static class ViewIdentity {
        String viewId;

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }
    }
}
