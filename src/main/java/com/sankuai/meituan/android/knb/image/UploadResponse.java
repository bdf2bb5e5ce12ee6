/*
 * Body of an upload response; ImageUploadTask copies its url into each result entry.
 */
package com.sankuai.meituan.android.knb.image;

public class UploadResponse {
    public String url;
}
