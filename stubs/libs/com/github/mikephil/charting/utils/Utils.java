// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    /** dp 转像素，按系统屏幕密度 */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
