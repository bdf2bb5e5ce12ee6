/*
 * Contract through which the code finishing a JS call reports a typed success or failure, reaches
 * the bridge host and receives activity results; CloseListener signals a close.
 */
package com.dianping.titans.js;

import android.content.Intent;

import com.dianping.titansmodel.TTResult;

public interface JsHandlerHost<T extends TTResult> {
    void setActivityResultListener(ActivityResultListener listener);

    void sendFail(T result);

    void sendSuccess(T result);

    JsHost getBridgeHost();

    public interface CloseListener {
        void onClose();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
