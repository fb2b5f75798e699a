/*
 * Converts dp to whole pixels using the screen density. Example: 10 dp at density 2.75 is 27.5,
 * which rounds to 28.
 */
package com.ralretec.union.common.utils;

import android.content.Context;

public class DimensionUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
