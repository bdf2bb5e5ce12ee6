/*
 * Base for reply handlers that check whether a result belongs to their own WebView.
 * isFromCurrentView matches the ViewIdentity id set by ViewBoundHandler against the hash code of
 * the bridge's current WebView. getDataAs reads the result's extra as a given type, or null.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;

public abstract class ViewScopedHandler extends BaseJsHandler {
    public ViewScopedHandler(JsBridge bridge) {
        super(bridge);
    }

    /**
     * 将api结果中的Extra对象转换为指定类型
     * @param result api处理结果
     * @param clazz 目标类型
     */
    protected <T> T getDataAs(BridgeResponse result, Class<T> clazz) {
        return result == null ? null : castIfAssignable(result.getExtra(), clazz);
    }

    /**
     * 判断api结果是否从当前View发起的
     * @param result api处理结果
     * @return true或者false
     */
    protected boolean isFromCurrentView(BridgeResponse result) {
        // A missing result, bridge or WebView, or an extra without a matching id, counts as coming
        // from another view.
        if (result != null && bridge != null && bridge.getWebView() != null) {
            Object data = result.getExtra();
            if (data != null && data instanceof ViewBoundHandler.ViewIdentity) {
                ViewBoundHandler.ViewIdentity viewIdentity = (ViewBoundHandler.ViewIdentity) data;
                if (TextUtils.equals(bridge.getWebView().hashCode() + "", viewIdentity.getViewId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
