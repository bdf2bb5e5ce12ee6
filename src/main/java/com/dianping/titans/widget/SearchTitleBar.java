/*
 * Replaces the plain title with a single-line EditText inside titleLayout; title params fill the
 * box's hint, not its text.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Title bar whose title is a search box (setSearchBar).
 */
public class SearchTitleBar extends BaseTitleBar {
    private final EditText searchBox;

    public SearchTitleBar(Context context) {
        super(context);
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        // Because the parent's title view is removed, setWebTitle still updates a detached
        // TextView that is no longer shown.
        titleLayout.removeAllViews();
        titleLayout.addView(searchBox);
    }

    public void setSearchIcon(int icon) {
        searchBox.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void setTitleContentParams(JSONObject params) {
        if (params != null) {
            searchBox.setHint(params.optString("title"));
        }
    }
}
