/*
 * The payload's "a" type picks one of three deliveries to an ImageCallback, taken from the
 * activity or else from the host's UI provider. "base64" decodes the "c" data into a bitmap
 * limited to 44dp and delivers it in responder mode 0. "H5_Back" calls deliverResult in mode 1.
 * Any other type calls deliverError with the url, data and index in mode 2. The LLButtonResponder
 * lets the callback later send the "d" callback name back through the host.
 */
package com.meituan.android.mtnb.basicBusiness.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;
import com.meituan.android.mtnb.ResultInfo;
import com.meituan.android.mtnb.util.DisplayUtil;

public class LLButtonAction extends CommandHandler {
    private static final String TYPE_BASE64 = "base64";
    private static final String TYPE_H5 = "H5_Back";

    public static class LLButtonResponder {
        private String callbackName;
        private final BridgeHost host;
        private final BridgeResponse responder;
        private int mode = 1;

        public LLButtonResponder(BridgeResponse response, BridgeHost bridgeHost) {
            this.responder = response;
            this.host = bridgeHost;
        }

        public LLButtonResponder setMode(int i) {
            this.mode = i;
            return this;
        }

        public LLButtonResponder setCallbackName(String str) {
            this.callbackName = str;
            return this;
        }

        public String getCallbackName() {
            return this.callbackName;
        }

        /**
         * Builds a ButtonPayload holding only the callback name, which Gson writes under key "a".
         * It then hands that JSON text directly to the host's loadScript.
         */
        public void send() {
            ButtonPayload buttonPayload = new ButtonPayload();
            buttonPayload.callbackName = getCallbackName();
            String json = new Gson().toJson(buttonPayload);
            this.host.loadScript(json);
        }
    }

    @Override // com.meituan.android.mtnb.CommandHandler
    protected Object handle(BridgeResponse response) {
        LLButtonParams params;
        Bitmap bitmap;
        ResultInfo resultInfo = new ResultInfo();
        // A malformed payload makes Gson throw; catching it here turns that failure into the same
        // null result as an empty payload.
        try {
            params = new Gson().fromJson(this.request.getPayload(), LLButtonParams.class);
        } catch (Exception e) {
            params = null;
        }
        if (params == null) {
            resultInfo.code = 0;
            resultInfo.message = "the LLButton value is null.";
        } else {
            Activity activity = getCommand().getActivity();
            // The activity takes precedence; the UI provider is asked only when the activity does
            // not implement ImageCallback.
            ImageCallback imageCallback = activity instanceof ImageCallback ? (ImageCallback) activity : null;
            if (imageCallback == null && getCommand() != null) {
                imageCallback = getCommand().getUiProvider();
            }
            LLButtonResponder responder = new LLButtonResponder(response, getCommand());
            responder.setCallbackName(params.callbackName);
            // Both the base64 branch and the H5 branch test the type field.
            if (TextUtils.equals(TYPE_BASE64, params.type)) {
                try {
                    // The PNG data-URL prefix is stripped so only the Base64 body is decoded; data
                    // without the prefix passes through unchanged.
                    params.data = params.data.replace("data:image/png;base64,", "");
                    byte[] decode = Base64.decode(params.data, Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (imageCallback != null) {
                    // Scaling needs a Context for the dp conversion, so with no activity the
                    // bitmap is delivered at its decoded size.
                    imageCallback.deliverImage(activity != null ? scaleBitmap(bitmap, activity.getApplicationContext()) : bitmap, responder.setMode(0));
                }
            } else if (TextUtils.equals(TYPE_H5, params.type)) {
                if (imageCallback != null) {
                    imageCallback.deliverResult(responder.setMode(1));
                }
            } else if (imageCallback != null) {
                imageCallback.deliverError(params.url, params.data, params.index, responder.setMode(2));
            }
            // Every parsed payload reports code 0 and "success", even when no ImageCallback was
            // found and nothing was delivered.
            resultInfo.code = 0;
            resultInfo.message = "success";
        }
        return resultInfo;
    }

    // Fits the bitmap into a 44dp square, keeping its aspect ratio.
    public Bitmap scaleBitmap(Bitmap bitmap, Context context) {
        // Example on a screen where 44dp is 132px: for a 264x66 bitmap the width is over the
        // limit, so height becomes 132*66/264 = 33 and width becomes 132. The height test then
        // fails, so the result is 132x33. The second test handles tall images and any image still
        // too tall after the first step.
        if (bitmap == null) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float dipToPx = DisplayUtil.dipToPx(context, 44);
        if (width > dipToPx) {
            height = (dipToPx * height) / width;
            width = dipToPx;
        }
        if (height > dipToPx) {
            width = (dipToPx * width) / height;
            height = dipToPx;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    class LLButtonParams {
        @SerializedName("d")
        String callbackName;
        @SerializedName("c")
        String data;
        @SerializedName("e")
        int index;
        @SerializedName("a")
        String type;
        @SerializedName("b")
        String url;

        LLButtonParams() {
        }
    }

    private static class ButtonPayload {
        @SerializedName("a")
        public String callbackName;

        private ButtonPayload() {
        }
    }
}
