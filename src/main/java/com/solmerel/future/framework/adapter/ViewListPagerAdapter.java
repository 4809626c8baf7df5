/*
 * Pages a ViewPager through a list of ready-made views. instantiateItem adds a page's view and
 * destroyItem removes it, with the view itself serving as the page key.
 */
package com.solmerel.future.framework.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList();

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * getItemPosition is not overridden, so existing pages keep their views after setViews and
     * notifyDataSetChanged.
     */
    public void setViews(List<View> views2) {
        this.views.clear();
        this.views.addAll(views2);
    }
}
