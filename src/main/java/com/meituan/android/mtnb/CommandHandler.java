package com.meituan.android.mtnb;

import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;

import java.lang.ref.WeakReference;

/**
 * A command bound to the bridge host that runs it; a command either builds its result itself
 * (buildResult) or through handle.
 */
public abstract class CommandHandler extends BaseCommand {
    private WeakReference<JsBridge> hostRef;

    public static class ViewIdentity extends ViewBoundHandler.ViewIdentity {
    }

    protected JsBridge getCommand() {
        return hostRef == null ? null : hostRef.get();
    }

    @Override
    public void setJsBridge(BridgeHost host) {
        if (host != null) {
            hostRef = new WeakReference<JsBridge>((JsBridge) host);
        }
    }

    protected void deliverResult(BridgeResponse response, Object data) {
        applyResult(response, data);
    }

    protected Object handle(BridgeResponse response) {
        return null;
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        return handle(response);
    }
}
