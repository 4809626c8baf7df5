/*
 * Supplies the two pages of the home pager: page 0 is the recent-marking fragment from the
 * fragment cache, and page 1 is a new exam list. It keeps a reference to page 0 so that
 * refreshHomeFragment can reload that page's list.
 */
package com.solmerel.future.teacher.main.tab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorridex.marklib.ui.home.fragment.RecentMarkingFragment;
import cache.CacheManager;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private RecentMarkingFragment homeFragment;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match getItem: position 0 is the cached fragment and any other position gets an
        // exam list.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The cast expects cache slot 0 to hold a RecentMarkingFragment. Anything else throws
            // a ClassCastException here.
            homeFragment = (RecentMarkingFragment) CacheManager.getInstance().getFragmentCache().getFragment(0);
            return homeFragment;
        }
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // the position yet.
        return new ExamListFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the manager restores skips getItem, so the field is also taken from here.
        Object item = super.instantiateItem(container, position);
        if (0 == position && item instanceof RecentMarkingFragment) {
            homeFragment = (RecentMarkingFragment) item;
        }
        return item;
    }

    /**
     * After this, refreshHomeFragment does nothing until getItem or instantiateItem sets the field
     * again.
     */
    public void clearHomeFragment() {
        homeFragment = null;
    }

    public void refreshHomeFragment() {
        if (homeFragment != null) {
            homeFragment.refreshRecentList();
        }
    }
}
