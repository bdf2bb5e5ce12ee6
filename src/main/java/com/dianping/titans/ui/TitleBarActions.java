/*
 * A contract that a title bar host adds on top of BaseTitleBar.TitleBarCallback: applying an icon,
 * handling title clicks, reporting visibility, exposing a bitmap cache for URL images and
 * accepting a post action.
 */
package com.dianping.titans.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.dianping.titans.widget.BaseTitleBar;

public interface TitleBarActions extends BaseTitleBar.TitleBarCallback {

    public interface BitmapCache {
        public Bitmap getBitmap(String url);
        public Bitmap getBitmapOrDefault(String url, Bitmap defaultBitmap);
    }

    public boolean applyIcon(Bitmap icon);

    public void setTitleClickListener(View.OnClickListener listener);

    public boolean isTitleBarVisible();

    public BitmapCache getImageCache();

    public void setPostAction(Runnable action);
}
