/*
 * Declares optional hooks called by BaseFragment. Every method has a default, so a subclass
 * overrides only the hooks it uses. The defaults do nothing, and the defaults that return a View
 * all return null.
 */
package lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseFragment 各阶段调用的钩子；子类按需覆盖，未覆盖的钩子什么也不做
 */
public interface FragmentLifecycle {
    /** onCreate 时调用 */
    default void onInit(Bundle savedInstanceState) {
    }

    /** onCreateView 时调用，返回 Fragment 的内容 */
    default View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null default means a fragment that does not override this gets no content from it.
        return null;
    }

    /** onDestroy 时调用 */
    default void onRelease() {
    }

    /** onDestroyView 时调用 */
    default void onReleaseView() {
    }

    /** onPause 时调用 */
    default void onInvisible() {
    }

    /** onResume 时调用 */
    default void onVisible() {
    }

    /**
     * Like the remaining hooks below, this one has only a no-op default here.
     */
    default void onViewReady(Bundle savedInstanceState) {
    }

    default void onFragmentStart() {
    }

    default void onFragmentPause() {
    }

    default void onFragmentStop() {
    }

    /**
     * Returns null unless overridden.
     */
    default View getContentView() {
        return null;
    }

    /**
     * Returns null unless overridden, like getContentView and getHeaderView.
     */
    default View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    default View getHeaderView() {
        return null;
    }

    default void initHeader() {
    }

    default void initEvents() {
    }

    default void onRestoreState(Bundle savedInstanceState) {
    }
}
