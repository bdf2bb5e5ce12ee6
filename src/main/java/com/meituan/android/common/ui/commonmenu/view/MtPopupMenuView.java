/*
 * A LinearLayout with left and right arrow images, where setArrowLocation moves one arrow by
 * giving it a left margin, and which also stores a pull-down dismiss listener.
 */
package com.meituan.android.common.ui.commonmenu.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.listener.PullDownDismissListener;

public class MtPopupMenuView extends LinearLayout {
    private Context context;

    private ImageView leftArrow;
    private ImageView rightArrow;

    private PullDownDismissListener pullDownDismissListener;

    /**
     * Gives the chosen arrow fresh wrap_content params each call, so any earlier margins on it are
     * replaced; the other arrow is left as it was.
     */
    public void setArrowLocation(int right, int itemWidth, boolean isLeft) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Margin equals right minus item width minus the arrow width dimension; for example right
        // 600, item 100 and arrow 20 give 480.
        int marginLeft = right - itemWidth
                - context.getResources()
                .getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
        params.setMargins(marginLeft, 0, 0, 0);
        if (isLeft) {
            leftArrow.setLayoutParams(params);
        } else {
            rightArrow.setLayoutParams(params);
        }
    }

    public void setPullDownDismissListener(PullDownDismissListener listener) {
        pullDownDismissListener = listener;
    }

    protected MtPopupMenuView() {
        super(null);
    }
}
