/*
 * Immutable holder. TabView passes the icon values to setImageResource, so they are drawable
 * resource ids. It reuses the same fragment instance on every switch and adds it only once.
 */
package com.solmerel.future.framework.ui.widget.tabview;

import androidx.fragment.app.Fragment;

/**
 * 底部标签栏的一项：选中与未选中的图标、标题，以及点击后显示的 Fragment
 */
public class TabItem {
    private final int selectedIconRes;
    private final int unselectedIconRes;
    private final String title;
    private final Fragment fragment;

    public TabItem(int selectedIconRes, int unselectedIconRes, String title, Fragment fragment) {
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
        this.title = title;
        this.fragment = fragment;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public int getUnselectedIconRes() {
        return unselectedIconRes;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
