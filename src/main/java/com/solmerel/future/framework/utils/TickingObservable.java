/*
 * Shares one Timer-driven tick among observers. The first added observer starts a Timer that
 * notifies all observers at once and then every second, and removing the last observer or clearing
 * them all cancels it. Observers are called on the Timer's background thread, not on the thread
 * that added them.
 */
package com.solmerel.future.framework.utils;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Notifies its observers once per second.
 */
public class TickingObservable extends Observable {

    private TimerTask tickTask;

    private Timer timer;

    /**
     * The holder's field is initialized on first access, so the instance is created the first time
     * getInstance is called.
     */
    private interface SingletonHolder {

        /**
         * Singleton instance.
         */
        TickingObservable instance = new TickingObservable();
    }

    /**
     * @return singleton instance.
     */
    public static TickingObservable getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);

        // Observable ignores an observer that is already registered, so re-adding the only
        // observer leaves the count at 1, and the timer check keeps a second Timer from starting.
        if (countObservers() == 1 && timer == null) {
            // A cancelled Timer cannot schedule again, so each restart creates a new one.
            timer = new Timer();

            tickTask = new TickTask();

            timer.schedule(tickTask, 0, 1000);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);

        if (countObservers() == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                tickTask = null;
            }
        }
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        tickTask = null;
    }

    /**
     * 每秒tick 关联到 observable.
     */
    static class TickTask extends TimerTask {

        @Override
        public void run() {
            TickingObservable observable = SingletonHolder.instance;
            if (observable != null) {
                // notifyObservers does nothing unless the changed flag is set, so it must be set
                // on every tick.
                observable.setChanged();
                observable.notifyObservers();
            }
        }
    }
}
