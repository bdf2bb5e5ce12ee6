// Stand-in for ShareSDK's one-key share cn.sharesdk.onekeyshare.OnekeyShare: show() records the share so a test can read it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** The last share shown. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public String site;
    public String siteUrl;
    public String platform;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Only records this share in lastShown; unlike ShareSDK, no share panel appears and nothing is
     * sent.
     */
    public void show(Context context) {
        lastShown = this;
    }
}
