/*
 * Holds a bottom sheet's title and its list of items, each an icon drawable with a name; @Keep
 * stops code shrinking from removing or renaming these classes and fields.
 */
package com.meituan.android.common.ui.bottomsheets.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BottomSheetData {
    public String title;
    public List<BottomSheetListItemModel> list;

    @Keep
    public static class BottomSheetListItemModel {
        public Drawable drawable;
        public String name;

        public BottomSheetListItemModel() {

        }

        public BottomSheetListItemModel(Drawable drawable, String name) {
            this.drawable = drawable;
            this.name = name;
        }
    }
}
