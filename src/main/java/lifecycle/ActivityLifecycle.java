package lifecycle;

import android.os.Bundle;

/**
 * BaseFragmentActivity 各阶段调用的钩子：onCreate 时先 onPreInit 再 onInit，onResume/onPause 时
 * onVisible/onInvisible，onDestroy 时 onRelease
 */
public interface ActivityLifecycle {
    default void onPreInit(Bundle savedInstanceState) {
    }

    default void onInit() {
    }

    default void onVisible() {
    }

    default void onInvisible() {
    }

    default void onRelease() {
    }

    /** 页面加载状态下的事件 */
    default void onLoadingEvent(int type, Object... params) {
    }

    /** 加载失败后重试 */
    default void onRetry() {
    }

    default void onRefresh() {
    }
}
