/*
 * Converts dp to whole pixels using the display density and rounds half up.
 */
package com.meituan.android.common.ui.dimen;

import android.content.Context;

public class DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 1.75 is 17.5, plus 0.5 is 18.0, truncated to 18.
        return (int) (dpValue * scale + 0.5f);
    }
}
