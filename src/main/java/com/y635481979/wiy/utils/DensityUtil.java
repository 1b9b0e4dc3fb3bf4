package com.y635481979.wiy.utils;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels for the current screen density.
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel, e.g. 50dp at density 3.0 gives 150.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
