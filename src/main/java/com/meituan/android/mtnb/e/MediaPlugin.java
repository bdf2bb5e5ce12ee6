/*
 * Declares the media module and maps its four commands to handlers; previewImage is served by
 * ListImageHandler and downloadImage by PreviewImageHandler, so command names and class names do
 * not line up.
 */
package com.meituan.android.mtnb.e;

import com.meituan.android.mtnb.BaseModule;

public class MediaPlugin extends BaseModule {


    public MediaPlugin() throws Exception {
    }

    @Override
    protected void registerCommands() throws Exception {
        registerCommand("chooseImage", ChooseImageHandler.class);
        registerCommand("previewImage", ListImageHandler.class);
        registerCommand("uploadImage", UploadImageHandler.class);
        registerCommand("downloadImage", PreviewImageHandler.class);
    }

    @Override
    protected String getName() {
        return "media";
    }

    @Override
    protected String getVersion() {
        return "basic";
    }

    @Override
    protected String getNamespace() {
        return "0.0.1";
    }

}
