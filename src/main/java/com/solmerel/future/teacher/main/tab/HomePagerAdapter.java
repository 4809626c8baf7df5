package com.solmerel.future.teacher.main.tab;

import android.content.Context;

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
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            homeFragment = (RecentMarkingFragment) CacheManager.getInstance().getFragmentCache().getFragment(0);
            return homeFragment;
        }
        return new ExamListFragment();
    }

    public void clearHomeFragment() {
        homeFragment = null;
    }

    public void refreshHomeFragment() {
        if (homeFragment != null) {
            homeFragment.refreshRecentList();
        }
    }
}
