/*
 * Runs a countdown on a Handler. start records the finish time from SystemClock.elapsedRealtime
 * and posts an immediate tick, and each tick then calls onFinish, waits out a final partial
 * interval, or calls onTick and schedules the next tick. start, cancel and the tick handling all
 * lock the same instance. cancel both removes pending ticks and sets a flag, so a tick already
 * being dispatched does nothing.
 */
package com.solmerel.future.framework.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * android api CountDownTimer 倒计时兼容
 */
public abstract class TickCountdown {

    /**
     * Message what
     */
    private static final int MSG_TICK = 1;

    /**
     * Total countdown duration.
     */
    private final long millisInFuture;

    /**
     * Time interval.
     */
    private final long countDownInterval;

    /**
     * 完成时间
     */
    private long finishTimeMillis;

    private boolean isCancelled = false;

    /**
     * Created with the no-argument Handler constructor, so ticks run on the Looper of the thread
     * that constructs the countdown.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickCountdown.this) {

                if (isCancelled) {
                    return;
                }

                // 剩余时间
                final long time = finishTimeMillis - SystemClock.elapsedRealtime();

                if (time <= 0) {
                    onFinish();
                } else if (time < countDownInterval) {
                    // Less than one interval remains, so the handler waits it out and finishes
                    // without another onTick.
                    sendMessageDelayed(obtainMessage(MSG_TICK), time);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(time);

                    // Keeps ticks on the interval grid measured from when onTick began, and skips
                    // whole intervals if onTick overran: with 1000 ms, an onTick taking 2500 ms
                    // gives -1500, then -500, then 500.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    /**
     * 构造
     *
     * @param millisInFuture    倒计时总时长
     * @param countDownInterval 间隔
     */
    public TickCountdown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        isCancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized final TickCountdown start() {
        isCancelled = false;
        // A non-positive duration finishes at once, inside start and on the caller's thread, and
        // no tick is posted.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);
}
