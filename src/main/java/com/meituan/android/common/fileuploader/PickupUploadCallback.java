/*
 * Receives the outcome of one upload: the uploaded file's get URL, or the error that stopped it.
 */
package com.meituan.android.common.fileuploader;

import java.net.URL;

/**
 * 文件上传回调
 */
public interface PickupUploadCallback {

    void onSuccess(URL url);

    void onFailed(Throwable e);
}
