/*
 * Parses the uploadImage payload into UploadParams, a list of local paths, for UploadImageReporter
 * to pass to an UploadLauncher. The launcher reports back through UploadCallback with an
 * UploadResult whose UploadList holds one UploadInfo of path, width, height and format per image.
 * The handler only parses, sets code 10 and stores the command name as the message, which is used
 * later as the tag.
 */
package com.meituan.android.mtnb.e;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

import java.util.List;

public class UploadImageHandler extends ViewBoundHandler {

    public interface UploadCallback {

        void onUpload(UploadResult result);
    }

    public interface UploadLauncher {

        void upload(UploadParams params, UploadCallback callback);
    }

    public static class UploadParams {

        /**
         * Null when the payload has no paths key; the whole UploadParams object is null when the
         * payload cannot be parsed.
         */
        private List<String> paths;

        public List<String> getPaths() {
            return paths;
        }
    }

    public static class UploadResult {

        private int code;
        private String message;
        private UploadList data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(UploadList data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class UploadList {

        private List<UploadInfo> infos;

        public List<UploadInfo> getInfos() {
            return infos;
        }

        public void setInfos(List<UploadInfo> infos) {
            this.infos = infos;
        }
    }

    public static class UploadInfo {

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
        UploadParams uploadParams = null;
        try {
            Gson gson = new Gson();
            uploadParams = gson.fromJson(request.getPayload(), UploadParams.class);
        } catch (Exception ignored) {
        }
        // The code 11 set above is always replaced by 10, so a failed parse shows only as null
        // data, which UploadImageReporter ignores.
        response.setCode(10);
        response.setMessage(request.getCommand());
        return uploadParams;
    }

}
