/*
 * Turns the chooseImage payload into ChooseParams for ChooseImageReporter, which hands them to a
 * ChooseLauncher; the launcher later reports a ChooseResult through ChooseCallback. The handler
 * does no choosing itself. It only parses the JSON, sets code 10 and stores the command name as
 * the response message, which the reporter then uses as the tag for the deferred result.
 */
package com.meituan.android.mtnb.e;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

import java.util.List;

public class ChooseImageHandler extends ViewBoundHandler {

    public interface ChooseCallback {

        void onResult(ChooseResult result);
    }

    /**
     * Implemented by the activity or by the bridge's proxy provider; the chosen images reach the
     * page only when the callback is invoked.
     */
    public interface ChooseLauncher {

        void choose(ChooseParams result, ChooseCallback callback);
    }

    /**
     * Fields are filled by Gson from payload keys of the same names; keys that are absent leave 0,
     * false or null.
     */
    public static class ChooseParams {

        private String mediaType;
        private int maxCount;
        private boolean compressed;
        private String sourceType;
        private int quality;
        private int width;
        private int height;
        private int maxWidth;
        private int maxHeight;

        public String getMediaType() {
            return mediaType;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public boolean isCompressed() {
            return compressed;
        }

        public String getSourceType() {
            return sourceType;
        }

        public int getQuality() {
            return quality;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

    }

    /**
     * Serialized whole as the data of a code 10 response by ChooseCallbackImpl.
     */
    public static class ChooseResult {

        int code;
        String message;
        ImageList data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(ImageList data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class ImageList {

        private List<ImageInfo> images;

        public void setImages(List<ImageInfo> images) {
            this.images = images;
        }
    }

    public static class ImageInfo {

        private String path;
        private int width;
        private int height;
        private String format;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        response.setCode(11);
        ChooseParams chooseParams = null;
        try {
            Gson gson = new Gson();
            chooseParams = gson.fromJson(request.getPayload(), ChooseParams.class);
        } catch (Exception ignored) {
        }
        // The code 11 set above is always replaced here because parse errors are swallowed, so a
        // bad payload still yields code 10 with null data, which the reporter drops.
        response.setCode(10);
        // The command name becomes the tag that ChooseCallbackImpl uses to address its later
        // result; an empty name means no result is ever sent.
        response.setMessage(request.getCommand());
        return chooseParams;
    }

}
