/*
 * Parses the previewImage payload into an ImageList made of a directory and paths, and returns it
 * with code 10 and the command name as the message.
 */
package com.meituan.android.mtnb.e;

import com.google.gson.Gson;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.ViewBoundHandler;

import java.util.List;

public class ListImageHandler extends ViewBoundHandler {

    public interface ImageListCallback {

        void onListResult(ImageList imageList);
    }


    public static class ImageList {

        private String directory;
        private List<String> paths;

        public String getDirectory() {
            return directory;
        }

        public List<String> getPaths() {
            return paths;
        }
    }

    @Override
    protected Object buildResult(BridgeResponse response) {
        ImageList imageList = null;
        try {
            Gson gson = new Gson();
            imageList = gson.fromJson(request.getPayload(), ImageList.class);
        } catch (Exception ignored) {
        }
        // Code 10 is set even when parsing fails, so consumers may receive null data with code 10.
        response.setCode(10);
        response.setMessage(request.getCommand());
        return imageList;
    }

}
