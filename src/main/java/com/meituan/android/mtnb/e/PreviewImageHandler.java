/*
 * Parses the payload into a PreviewRequest of an index and a path for PreviewImageReporter, which
 * passes it to an ImagePreviewer. The previewer later answers through PreviewCallback with a
 * PreviewResult holding a code, a message and a PreviewItem url. The handler itself only parses
 * the payload and tags the response with the command name.
 */
package com.meituan.android.mtnb.e;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

public class PreviewImageHandler extends ViewBoundHandler {

    public interface PreviewCallback {

        void onPreview(PreviewResult result);
    }

    public interface ImagePreviewer {

        void preview(PreviewRequest url, PreviewCallback callback);
    }

    public static class PreviewResult {

        private int code;
        private String message;
        private PreviewItem item;

        public PreviewItem getItem() {
            return item;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setItem(PreviewItem item) {
            this.item = item;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class PreviewRequest {

        private int index;
        private String path;


        public int getIndex() {
            return index;
        }

        public String getPath() {
            return path;
        }
    }

    public static final class PreviewItem {

        public String url;
    }


    @Override
    protected Object buildResult(BridgeResponse response) {
        response.setCode(11);
        PreviewRequest previewRequest = null;
        try {
            Gson gson = new Gson();
            previewRequest = gson.fromJson(request.getPayload(), PreviewRequest.class);
        } catch (Exception ignored) {
        }
        // The code 11 above is always overwritten here because parse errors are swallowed, so an
        // unreadable payload gives code 10 with null data.
        response.setCode(10);
        response.setMessage(request.getCommand());
        return previewRequest;
    }
}
