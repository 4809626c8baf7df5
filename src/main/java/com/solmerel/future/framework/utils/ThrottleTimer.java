/*
 * Records one timestamp; isIntervalElapsed only reads it, so callers must call updateTimestamp
 * themselves after acting.
 */
package com.solmerel.future.framework.utils;

/**
 * 时间间隔判断器，用以判断距上次记录的时间点是否已过了指定毫秒数
 */
public class ThrottleTimer {

    private long lastTimestamp = 0L;

    public ThrottleTimer() {

    }

    // 间隔时间是否达到milliseconds毫秒的要求
    public boolean isIntervalElapsed(long milliseconds) {
        long now = System.currentTimeMillis();
        if (now < lastTimestamp) {
            updateTimestamp();
            return false;
        }
        // The test is strict: with last = 1000 and milliseconds = 500, now = 1600 returns true and
        // now = 1500 returns false; a clock that moved backwards resets the timestamp.
        return now - milliseconds > lastTimestamp;
    }

    // 重新记录时间点
    public void updateTimestamp() {
        lastTimestamp = System.currentTimeMillis();
    }
}
