/*
 * Reads screen-related sizes from the platform's own resources.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;

/**
 * 屏幕相关尺寸
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * 系统导航栏高度（像素），系统没有该尺寸时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no dimen by that name, which leads to the
        // 0 result.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
