/*
 * Pages through a fixed list of views supplied by the caller. Each page's key is the view itself,
 * added to the ViewPager when the page is created and removed when it is destroyed, which is why
 * isViewFromObject compares by identity.
 */
package com.dorridex.marklib.ui.home.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();
    @Override
    public int getCount() {
        return views.size();
    }

    public void setViews(List<View> views) {
        // The list is copied, so later changes to the caller's list have no effect, and the pager
        // is not notified here.
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
