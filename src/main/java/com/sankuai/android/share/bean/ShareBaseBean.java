/*
 * Channel code reads the same few fields under different names: getContent and getSummary both
 * return content, and getUrl, getTargetUrl and getWebpageUrl all return url.
 */
package com.sankuai.android.share.bean;

import com.sankuai.android.share.interfaces.IShareBase;

import java.io.Serializable;

/**
 * 分享内容：标题、文案、链接和图片地址；作为 Intent 的 extra 传给分享页。
 */
public class ShareBaseBean implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private boolean localImage;
    /**
     * Must stay Serializable, as MiniProgramBaseBean is, for the whole bean to pass as an intent
     * extra.
     */
    private MiniProgramBaseBean miniProgramBean;
    private int miniProgramStyle = -1;
    private String miniProgramPath;
    private String miniProgramUserName;

    /**
     * The mini-program fields and localImage keep their initial values here: null, -1 and false.
     */
    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The share type is accepted but ignored, so every channel gets the same title.
     */
    public String getTitle(IShareBase.ShareType shareType) {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return url;
    }

    public String getWebpageUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public MiniProgramBaseBean getMiniProgramBean() {
        return miniProgramBean;
    }

    public int getMiniProgramStyle() {
        return miniProgramStyle;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }
}
