/*
 * Suppresses repeated clicks, either by making a view unclickable for a while or by a time check
 * against the last accepted click.
 */
package com.solmerel.future.framework.utils;

import android.os.Handler;
import android.view.View;

/**
 * 防止多次点击， 抖动，只处理第一次点击操作
 */
public class ClickUtils {

    private static long lastClickTime;

    /**
     * 禁用控件的点击 间隔指定时间重新启用
     *
     * @param view 控件
     * @param time 间隔(毫秒)
     */
    public static void disableClickFor(final View view, int time) {
        view.setClickable(false);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, time);
    }

    /**
     * 防抖动
     *
     * @param duration 间隔(毫秒)
     * @return 是否为间隔内的重复点击
     */
    public static synchronized boolean isRapidClick(int duration) {
        long time = System.currentTimeMillis();
        // A rapid click does not move lastClickTime, which every caller shares, so the window
        // counts from the last accepted click: with 500 ms, clicks at 1000, 1300 and 1600 return
        // false, true, false.
        if (time - lastClickTime < duration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
