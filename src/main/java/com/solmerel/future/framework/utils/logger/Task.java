/*
 * Runs Callable subclasses in the background through execute(), which discards the result of
 * call().
 */
package com.solmerel.future.framework.utils.logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：execute() 在单个后台线程上依次执行 call()，异常只打印
 */
public abstract class Task<V> implements Callable<V> {
    /**
     * A single static thread is shared by every Task subclass, so a slow task delays all tasks
     * queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute() {
        EXECUTOR.execute(() -> {
            try {
                // The value returned by call() is dropped, and an exception is only printed.
                call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
