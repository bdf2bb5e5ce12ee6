/*
 * Implemented by BaseTitleBar and its subclasses; each button has two setters, one showing a
 * bitmap and one built from text.
 */
package com.dianping.titans.ui;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

/**
 * What the bridge sets on a container's title bar: the title and the four buttons (left-left,
 * left-right, right-left, right-right).
 */
public interface ITitleBar {
    void setWebTitle(String title);

    /**
     * The keys read depend on the bar: BaseTitleBar uses "title", SearchTitleBar puts "title" into
     * the search hint, and SubtitleTitleBar also reads "subtitle".
     */
    void setTitleContentParams(JSONObject params);

    void setLLButton(Bitmap icon, View.OnClickListener listener);

    /**
     * BaseTitleBar uses only the text and listener of this form; iconUrl and isNative are ignored
     * there.
     */
    void setLLButton(String text, String iconUrl, boolean isNative, View.OnClickListener listener);

    void setLRButton(Bitmap icon, View.OnClickListener listener);

    void setLRButton(String text, String iconUrl, boolean isNative, View.OnClickListener listener);

    void setRLButton(Bitmap icon, View.OnClickListener listener);

    void setRLButton(String text, String iconUrl, boolean isNative, View.OnClickListener listener);

    void setRRButton(Bitmap icon, View.OnClickListener listener);

    void setRRButton(String text, String iconUrl, boolean isNative, View.OnClickListener listener);
}
