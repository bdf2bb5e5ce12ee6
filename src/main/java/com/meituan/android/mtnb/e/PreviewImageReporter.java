/*
 * Starts an image preview for responses whose data is a PreviewRequest, asking the activity when
 * it is an ImagePreviewer and otherwise the bridge's account provider. Without either it answers
 * with code 11 at once. With one, PreviewCallbackImpl later reports the PreviewResult under the
 * original tag, holding the bridge only weakly.
 */
package com.meituan.android.mtnb.e;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

import java.lang.ref.WeakReference;

public class PreviewImageReporter extends BaseJsHandler {

    public PreviewImageReporter(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        // Unlike the choose and upload reporters, this one does not check the response code; any
        // response whose data is a PreviewRequest starts a preview.
        PreviewImageHandler.PreviewRequest previewRequest = castIfAssignable(response.getData(), PreviewImageHandler.PreviewRequest.class);
        if (previewRequest == null) {
            return;
        }
        Activity activity = bridge.getActivity();
        // instanceof is false for null, so a missing activity falls through to the provider.
        if (activity instanceof PreviewImageHandler.ImagePreviewer) {
            PreviewImageHandler.ImagePreviewer previewer = (PreviewImageHandler.ImagePreviewer) activity;
            previewer.preview(previewRequest, new PreviewCallbackImpl(bridge, response.getMessage()));
        } else {
            PreviewImageHandler.ImagePreviewer previewer = bridge.getAccountProvider();
            if (previewer != null) {
                previewer.preview(previewRequest, new PreviewCallbackImpl(bridge, response.getMessage()));
            } else {
                BridgeResponse result = new BridgeResponse();
                result.setMessage(response.getMessage());
                result.setData("ImageDownload method not implemented.");
                result.setCode(11);
                bridge.loadScript(buildResponseJson(result));
            }
        }
    }

    public static class PreviewCallbackImpl implements PreviewImageHandler.PreviewCallback {

        private WeakReference<JsBridge> bridgeRef;
        private String tag;

        public PreviewCallbackImpl(JsBridge bridge, String tag) {
            this.bridgeRef = new WeakReference<>(bridge);
            this.tag = tag;
        }

        @Override
        public void onPreview(PreviewImageHandler.PreviewResult result) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            BridgeResponse response = new BridgeResponse();
            response.setMessage(tag);
            // A null result becomes code 11 with Invalid operation; otherwise the whole
            // PreviewResult is sent with code 10, for example with data holding item.url.
            if (result != null) {
                response.setData(result);
                response.setCode(10);
            } else {
                response.setCode(11);
                response.setData("Invalid operation.");
            }
            if (bridgeRef.get() != null) {
                bridgeRef.get().loadScript(buildResponseJson(response));
            }
        }
    }
}
