/*
 * Converts dp to pixels by multiplying by the Context's display density; dp2px then rounds the
 * result to whole pixels.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;

/**
 * dp 与像素的换算，按给定 Context 的屏幕密度
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * 四舍五入到整像素
     */
    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and truncates; for example 3dp at density 1.5 gives 4.5 + 0.5, which truncates
        // to 5.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
