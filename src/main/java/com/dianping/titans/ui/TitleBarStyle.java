/*
 * Holds the look of the web title bar. Resource IDs for icons, the progress background and the
 * error layout start at the library's bundled resources, and setters can replace them. Colour,
 * size, background and title bar values are exposed through getters only.
 */
package com.dianping.titans.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.meituan.android.knb.R;

/**
 * 自定义界面配置，可定制TitleBar
 */
public class TitleBarStyle {

    /**
     * These are Android resource IDs, not drawables. A setter takes another ID from R, and the
     * getter returns whichever ID was set last.
     */
    private int backIcon = R.drawable.ic_web_back;
    private int shareIcon = R.drawable.icon_web_share;

    private int searchIcon = R.drawable.ic_web_search;
    private int backTextIcon = R.drawable.ic_web_back_text;
    private int closeIcon = R.drawable.ic_web_close;
    private int progressBackground = R.drawable.webview_progress_bg;

    /**
     * Unlike the fields around it, this holds a layout resource ID rather than a drawable.
     */
    private int errorLayout = R.layout.titans_error_item;

    private int searchBoxIcon = R.drawable.search_box_icon;

    /**
     * Parsed from hex strings once for each instance, when the object is constructed.
     */
    private int grayTextColor = Color.parseColor("#999999");
    private int lightBackgroundColor = Color.parseColor("#f0f0f0");



    /**
     * These start at -1, and no method in this class assigns them, so their getters return -1.
     */
    private int titleColor = -1;
    private int titleSize = -1;

    private int subtitleColor = -1;

    private int buttonTextColor = -1;
    private int buttonColor = -1;

    /**
     * Both this and titleBar start as null, and no method in this class assigns them, so
     * getBackground and getTitleBar return null.
     */
    private Drawable background;

    private int progressColor = -1;

    private BaseTitleBar titleBar;

    public int getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public int getSearchIcon() {
        return searchIcon;
    }

    public void setSearchIcon(int searchIcon) {
        this.searchIcon = searchIcon;
    }

    public int getBackTextIcon() {
        return backTextIcon;
    }

    public void setBackTextIcon(int backTextIcon) {
        this.backTextIcon = backTextIcon;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
    }

    public int getProgressBackground() {
        return progressBackground;
    }

    public void setProgressBackground(int progressBackground) {
        this.progressBackground = progressBackground;
    }

    public int getErrorLayout() {
        return errorLayout;
    }

    public void setErrorLayout(int errorLayout) {
        this.errorLayout = errorLayout;
    }

    public int getSearchBoxIcon() {
        return searchBoxIcon;
    }

    public void setSearchBoxIcon(int searchBoxIcon) {
        this.searchBoxIcon = searchBoxIcon;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public BaseTitleBar getTitleBar() {
        return titleBar;
    }
}
