/*
 * Carries one photo's local path, upload state and resulting address between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step, writing and reading the
 * three strings in the same order.
 */
package com.meituan.smartcar.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo taken before using a car: its file, upload state and uploaded address.
 */
public class PhotoPathBean implements Parcelable {
    private String photoPath;
    private String state;
    private String successUrl;

    public String getPhotoPath() {
        return photoPath;
    }

    public String getState() {
        return state;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    /**
     * Android uses this static CREATOR to rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Creator<PhotoPathBean> CREATOR = new Creator<PhotoPathBean>() {
        @Override
        public PhotoPathBean createFromParcel(Parcel in) {
            return new PhotoPathBean(in);
        }

        @Override
        public PhotoPathBean[] newArray(int size) {
            return new PhotoPathBean[size];
        }
    };

    /**
     * Used when a bean is filled through the setters; all three fields start null.
     */
    public PhotoPathBean() {
    }

    /**
     * Reads photoPath, state and successUrl in exactly the order writeToParcel writes them; a
     * change to one order without the other would silently swap values.
     */
    protected PhotoPathBean(Parcel in) {
        photoPath = in.readString();
        state = in.readString();
        successUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(state);
        dest.writeString(successUrl);
    }
}
