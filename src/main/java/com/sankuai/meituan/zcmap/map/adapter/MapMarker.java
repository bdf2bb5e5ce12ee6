/*
 * Handle to one marker already on the map, used to change its stacking, icon and interactivity.
 */
package com.sankuai.meituan.zcmap.map.adapter;

import android.view.View;

public interface MapMarker {

    /**
     * 置顶marker的图标
     */
    void bringToTop();

    void setIcon(View icon);

    void setClickable(boolean clickable);

    void setDraggable(boolean draggable);
}
