/*
 * Pages a ViewPager through a replaceable list of fragments.
 */
package com.solmerel.future.framework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The identity hash ties this id, which FragmentPagerAdapter uses to tag and find the
        // fragment it keeps, to the fragment instance rather than to its slot.
        return System.identityHashCode(this.fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = this.fragments.indexOf(object);
        // A fragment no longer in the list reports POSITION_NONE, so the pager removes its page on
        // notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments2) {
        this.fragments.clear();
        this.fragments.addAll(fragments2);
    }
}
