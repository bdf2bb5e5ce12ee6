/*
 * Acts on code 10 responses that carry ChooseParams by starting image selection, preferring the
 * current activity when it is a ChooseLauncher and falling back to the bridge's proxy provider.
 * When neither exists it sends a code 11 script at once. Otherwise the chosen images arrive later
 * through ChooseCallbackImpl, which keeps only a weak reference to the bridge and reports under
 * the original tag.
 */
package com.meituan.android.mtnb.e;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

import java.lang.ref.WeakReference;

public class ChooseImageReporter extends BaseJsHandler {

    public ChooseImageReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // Other codes, and data that is not ChooseParams, are ignored without sending anything to
        // the page.
        if (response.getCode() != 10) {
            return;
        }
        ChooseImageHandler.ChooseParams chooseParams = castIfAssignable(response.getData(), ChooseImageHandler.ChooseParams.class);
        if (chooseParams == null) {
            return;
        }
        Activity activity = bridge.getActivity();
        if (activity != null && activity instanceof ChooseImageHandler.ChooseLauncher) {
            ChooseImageHandler.ChooseLauncher chooser = (ChooseImageHandler.ChooseLauncher) activity;
            chooser.choose(chooseParams, new ChooseCallbackImpl(bridge, response.getMessage()));
        } else {
            ChooseImageHandler.ChooseLauncher chooser = bridge.getProxyProvider();
            if (chooser != null) {
                chooser.choose(chooseParams, new ChooseCallbackImpl(bridge, response.getMessage()));
            } else {
                BridgeResponse result = new BridgeResponse();
                result.setMessage(response.getMessage());
                result.setCode(11);
                result.setData("Image method not implemented.");
                bridge.loadScript(buildResponseJson(result));
            }
        }
    }

    /**
     * The weak reference lets the bridge be collected while a chooser is still open; if it has
     * been collected, the result is dropped.
     */
    public static class ChooseCallbackImpl implements ChooseImageHandler.ChooseCallback {

        private WeakReference<JsBridge> bridgeRef;
        private String tag;

        public ChooseCallbackImpl(JsBridge bridge, String tag) {
            this.bridgeRef = new WeakReference<>(bridge);
            this.tag = tag;
        }

        @Override
        public void onResult(ChooseImageHandler.ChooseResult chooseResult) {
            // With an empty tag nothing is sent at all.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            BridgeResponse response = new BridgeResponse();
            response.setMessage(tag);
            response.setData(chooseResult);
            // Code 10 is used even when chooseResult is null, so the page learns of a failure only
            // from the code and message inside ChooseResult.
            response.setCode(10);
            if (bridgeRef.get() != null) {
                bridgeRef.get().loadScript(buildResponseJson(response));
            }
        }
    }
}
