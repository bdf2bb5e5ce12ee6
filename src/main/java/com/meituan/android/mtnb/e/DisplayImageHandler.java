/*
 * Delivers an ImageList from a code 10 response to an ImageListCallback, asking the activity first
 * and the bridge's media provider second. It then always answers the page with one script: code 10
 * and OK when a callback received the list, or code 11 with a reason when the list is null or no
 * callback exists. The callback runs synchronously, before that answer is sent.
 */
package com.meituan.android.mtnb.e;

import android.app.Activity;

import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.BaseJsHandler;
import com.meituan.android.mtnb.JsBridge;

public class DisplayImageHandler extends BaseJsHandler {

    public DisplayImageHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void process(BridgeResponse response) {
        if (response == null) {
            return;
        }

        if (response.getCode() != 10) {
            return;
        }
        ListImageHandler.ImageList imageList = castIfAssignable(response.getData(), ListImageHandler.ImageList.class);
        BridgeResponse result = new BridgeResponse();
        // The request's message is echoed so the page can match this answer to its call.
        result.setMessage(response.getMessage());
        // A null list is reported to the page with code 11 rather than dropped silently.
        if (imageList == null) {
            result.setCode(11);
            result.setData("Image data is null");
            bridge.loadScript(buildResponseJson(result));
            return;
        }
        Activity activity = bridge.getActivity();
        if (activity != null && activity instanceof ListImageHandler.ImageListCallback) {
            ((ListImageHandler.ImageListCallback) activity).onListResult(imageList);
            result.setCode(10);
            result.setData("OK");
        } else {
            ListImageHandler.ImageListCallback callback = bridge.getMediaProvider();
            if (callback != null) {
                callback.onListResult(imageList);
                result.setCode(10);
                result.setData("OK");
            } else {
                result.setCode(11);
                result.setData("Image method not implemented.");
            }
        }
        bridge.loadScript(buildResponseJson(result));
    }

}
