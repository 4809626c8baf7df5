/*
 * App-wide settings shared as statics; isShielded alone is non-final, so any caller can flip it at
 * runtime.
 */
package com.solmerel.future.framework.entities;

public class AppConstants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 屏蔽开关
     */
    public static boolean isShielded = true;

    /**
     * 列表页默认的pageSize
     */
    public static final int PAGE_SIZE = 10;

}
