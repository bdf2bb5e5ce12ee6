/*
 * Holds a popup menu's top title, a special item string and its list of items, each an icon
 * drawable with a title; @Keep stops shrinking from stripping or renaming them.
 */
package com.meituan.android.common.ui.commonmenu.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PopupMenuData {
    @Keep
    public static class PopupMenuListItemModel {
        public Drawable drawable;
        public String title;

        public PopupMenuListItemModel() {

        }

        public PopupMenuListItemModel(Drawable drawable, String title) {
            this.drawable = drawable;
            this.title = title;
        }
    }
    public String topTitle;
    public String specialItem;
    public List<PopupMenuListItemModel> list;
}
