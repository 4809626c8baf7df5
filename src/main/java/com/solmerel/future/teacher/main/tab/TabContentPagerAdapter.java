/*
 * Supplies the two pages of the home pager: page 0 is a marking list fragment taken from the
 * plugin, and page 1 is a new RecentReportContentFragment. A reference to page 0 is kept so
 * refreshMarkingFragment can reach it. It is set both when getItem creates the page and when
 * instantiateItem returns one the fragment manager restored.
 */
package com.solmerel.future.teacher.main.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solmerel.future.framework.plugactivator.PlugActivator;
import com.dorridex.marklib.ui.home.fragment.RecentListMarkingFragment;

public class TabContentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Null until page 0 is created or restored, and again after clearMarkingFragment.
     */
    private RecentListMarkingFragment markingFragment;

    public TabContentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void clearMarkingFragment(){
        markingFragment = null;
    }

    /**
     * Does nothing until page 0 has been instantiated, or after clearMarkingFragment.
     */
    public void refreshMarkingFragment(){
        if(markingFragment != null){
            markingFragment.refresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if(0 == position) {
            // FragmentPagerAdapter calls getItem only when it creates a page; instantiateItem also
            // records an instance the manager restores.
            markingFragment = (RecentListMarkingFragment)PlugActivator.getInstance().getPlugin().getFragment(0);
            return markingFragment;
        } else {
            return new RecentReportContentFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The instanceof check guards the cast when the restored page is of another type.
        if (0 == position && item instanceof RecentListMarkingFragment) {
            markingFragment = (RecentListMarkingFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two tab headers in TabShowHelper.
        return 2;
    }
}
