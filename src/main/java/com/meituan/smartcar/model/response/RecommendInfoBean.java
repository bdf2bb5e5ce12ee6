/*
 * Holds the share texts, image and page address with the count of recommended users and the total
 * reward, all strings shown as given.
 */
package com.meituan.smartcar.model.response;

/**
 * The user's recommendation rewards and the share page.
 */
public class RecommendInfoBean {
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String userCount;
    private String totalAmount;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
