/*
 * Serializable record of one picture's URI and pixel size, which the pager adapter reads to choose
 * a layout; sizes left at 0 fall back to the normal layout.
 */
package com.braretix.lookpicture;

import java.io.Serializable;

public class ImageModel implements Serializable {

    private String uri;

    private int postion;

    private int width; //单位px
    private int height;

    public String getUri() {
        return uri;
    }

    public void setWidth(int mWidth) {
        width = mWidth;
    }

    public void setUri(String mUrl) {
        uri = mUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int mHeight) {
        height = mHeight;
    }

    public int getHeight() {
        return height;
    }
}
