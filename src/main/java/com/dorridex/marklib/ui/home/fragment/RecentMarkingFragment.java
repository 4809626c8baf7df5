/*
 * Uses a single RecentListMarkingView as the whole fragment content and reloads it on creation and
 * whenever refreshRecentList is called.
 */
package com.dorridex.marklib.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerel.future.framework.ui.base.BaseFragment;
import com.dorridex.marklib.ui.home.view.RecentListMarkingView;

public class RecentMarkingFragment extends BaseFragment {

    private RecentListMarkingView recentList;

    public RecentMarkingFragment() {
        super();
    }

    public static final RecentMarkingFragment newInstance() {
        RecentMarkingFragment f = new RecentMarkingFragment();
        return f;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void initHeader() {

    }

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list view is built and loaded on every onCreateContent call, so recentList always
        // refers to the view most recently returned.
        recentList = new RecentListMarkingView(context);
        recentList.reload();
        return recentList;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onRelease() {

    }

    public void refreshRecentList() {
        // recentList stays null until onCreateContent runs, so calling this earlier does
        // nothing.
        if (recentList != null && isAdded()) {
            recentList.reload();
        }
    }
}
