/*
 * Both methods ask ClickUtils whether this click came within 500 ms of the last one;
 * isRepeatedClick simply delegates to isFastClick.
 */
package util;

import com.solmerel.future.framework.utils.ClickUtils;

/**
 * 防重复点击：距上次有效点击不到 500 毫秒的点击视为重复
 */
public final class ClickGuard {
    private ClickGuard() {
    }

    public static boolean isFastClick() {
        return ClickUtils.isRapidClick(500);
    }

    public static boolean isRepeatedClick() {
        return isFastClick();
    }
}
