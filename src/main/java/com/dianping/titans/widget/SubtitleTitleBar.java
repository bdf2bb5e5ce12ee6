/*
 * Adds a single-line TextView under the title in the vertical titleLayout and fills it from
 * "subtitle" after the parent has set the title.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Title bar with a subtitle line under the title (setTitle with "subtitle").
 */
public class SubtitleTitleBar extends BaseTitleBar {
    private final TextView subtitleView;

    public SubtitleTitleBar(Context context) {
        super(context);
        subtitleView = new TextView(context);
        subtitleView.setSingleLine(true);
        titleLayout.addView(subtitleView);
    }

    @Override
    public void setTitleContentParams(JSONObject params) {
        super.setTitleContentParams(params);
        if (params != null) {
            // An absent "subtitle" gives an empty string, which clears the line.
            subtitleView.setText(params.optString("subtitle"));
        }
    }
}
