/*
 * Hosts a single RecentListMarkingView and loads it as soon as it is built; refresh lets callers
 * reload the current view later.
 */
package com.dorridex.marklib.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerel.future.framework.ui.base.BaseFragment;
import com.dorridex.marklib.ui.home.view.RecentListMarkingView;

public class RecentListMarkingFragment extends BaseFragment {

    /**
     * Null until onCreateContent first runs, which refresh checks before using it.
     */
    private RecentListMarkingView recentView;

    public static final RecentListMarkingFragment newInstance() {
        RecentListMarkingFragment fragment = new RecentListMarkingFragment();
        return fragment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is built each time the content view is created, and reload() runs on it
        // immediately. The field always points at the newest view.
        RecentListMarkingView view = new RecentListMarkingView(context);
        view.reload();
        recentView = view;
        return view;
    }

    @Override
    public void onFragmentStart() {

    }

    @Override
    public View getHeaderView() {

        return null;
    }

    @Override
    public void onReleaseView() {

    }

    /**
     * Calls that come before any view exists, or while the fragment is not attached to an activity
     * (isAdded false), are ignored instead of reloading.
     */
    public void refresh() {
        if (recentView != null && isAdded())
            recentView.reload();
    }

    @Override
    public void onFragmentStop() {

    }
}
