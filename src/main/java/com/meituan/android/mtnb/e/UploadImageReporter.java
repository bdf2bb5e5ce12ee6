/*
 * Starts an upload for code 10 responses that carry UploadParams, preferring an activity that is
 * an UploadLauncher and falling back to the bridge's network provider; without either it answers
 * with code 11 at once. The launcher's later UploadResult goes back through UploadCallbackImpl
 * under the original tag, with the bridge held only weakly so a long upload does not keep it
 * alive.
 */
package com.meituan.android.mtnb.e;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

import java.lang.ref.WeakReference;

public class UploadImageReporter extends BaseJsHandler {

    public UploadImageReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // Other codes, and null or foreign data, end here without any answer to the page.
        if (response.getCode() != 10) {
            return;
        }
        UploadImageHandler.UploadParams uploadParams = castIfAssignable(response.getData(), UploadImageHandler.UploadParams.class);
        if (uploadParams == null) {
            return;
        }
        Activity activity = bridge.getActivity();
        if (activity != null && activity instanceof UploadImageHandler.UploadLauncher) {
            UploadImageHandler.UploadLauncher uploader = (UploadImageHandler.UploadLauncher) activity;
            uploader.upload(uploadParams, new UploadCallbackImpl(bridge, response.getMessage()));
        } else {
            UploadImageHandler.UploadLauncher uploader = bridge.getNetworkProvider();
            if (uploader != null) {
                uploader.upload(uploadParams, new UploadCallbackImpl(bridge, response.getMessage()));
            } else {
                BridgeResponse result = new BridgeResponse();
                result.setMessage(response.getMessage());
                result.setData("ImageUpload method not implemented.");
                result.setCode(11);
                bridge.loadScript(buildResponseJson(result));
            }
        }
    }

    public static class UploadCallbackImpl implements UploadImageHandler.UploadCallback {

        private WeakReference<JsBridge> reporter;
        private String tag;

        public UploadCallbackImpl(JsBridge bridge, String tag) {
            this.reporter = new WeakReference<>(bridge);
            this.tag = tag;
        }

        @Override
        public void onUpload(UploadImageHandler.UploadResult result) {
            // With an empty tag nothing is sent at all.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            BridgeResponse response = new BridgeResponse();
            response.setMessage(tag);
            // A null result becomes code 11 with Invalid operation; otherwise the result is sent
            // whole with code 10.
            if (result != null) {
                response.setData(result);
                response.setCode(10);
            } else {
                response.setCode(11);
                response.setData("Invalid operation.");
            }
            // If the bridge has already been collected, the result is dropped without notice.
            if (reporter.get() != null) {
                reporter.get().loadScript(buildResponseJson(response));
            }
        }
    }
}
