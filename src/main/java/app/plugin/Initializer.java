/*
 * Module lifecycle pair: init receives the Application and returns a boolean, then release.
 */
package app.plugin;

import android.app.Application;

/**
 * 模块初始化入口
 */
public interface Initializer {
    boolean init(Application application);

    void release();
}
