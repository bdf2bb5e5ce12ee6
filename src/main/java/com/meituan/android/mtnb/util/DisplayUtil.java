/*
 * Converts dip to pixels by multiplying by the screen density and truncating.
 */
package com.meituan.android.mtnb.util;

import android.content.Context;

public class DisplayUtil {

    public static int dipToPx(Context context, int dip) {
        if (context != null) {
            // Example: density 2.75 and 10 dip give 27.5, truncated to 27; without a context, dip
            // is returned unchanged.
            return (int) (context.getResources().getDisplayMetrics().density * dip);
        }

        return dip;
    }
}
