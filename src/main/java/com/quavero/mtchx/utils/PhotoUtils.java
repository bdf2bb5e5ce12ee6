/*
 * Drives a two-step photo flow through startActivityForResult. takePicture or selectPicture starts
 * the camera or gallery; the host activity must forward its onActivityResult here, which sends the
 * image to the crop screen and, after cropping, passes the cropped file to the listener. The same
 * instance must receive the result, because photoFile and cropFile hold where the camera and
 * cropper were told to write.
 */
package com.quavero.mtchx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo (request 2) or picks one from the gallery (request 3), then crops it (request 4) when a crop
 * screen exists, and hands the result to the listener.
 */
public class PhotoUtils {
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_PICK_PHOTO = 3;
    private static final int REQUEST_CROP_PHOTO = 4;
    private static final String AUTHORITY = "com.quavero.mtchx.fileprovider";

    private final OnPhotoResultListener listener;
    private File photoFile;
    private File cropFile;

    public PhotoUtils(OnPhotoResultListener listener) {
        this.listener = listener;
    }

    public void takePicture(Activity activity) {
        // External cache is preferred, internal cache the fallback; the fixed name means each
        // capture overwrites the last.
        photoFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider content uri, with read and write grants, so it can write
        // the photo into this app's file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, for whatever request code, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Rebuilds the uri from the photoFile set by takePicture, so this relies on that
                // same instance still being alive.
                crop(activity, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
                break;
            case REQUEST_PICK_PHOTO:
                if (data == null || data.getData() == null) {
                    listener.onPhotoCancel();
                } else {
                    crop(activity, data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO:
                // Reports the file the crop screen wrote to, set in crop before it was launched.
                listener.onPhotoResult(Uri.fromFile(cropFile));
                break;
        }
    }

    private void crop(Activity activity, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No app handles the crop action, so the uncropped image goes straight to the listener.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onPhotoResult(source);
            return;
        }
        cropFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "crop.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
