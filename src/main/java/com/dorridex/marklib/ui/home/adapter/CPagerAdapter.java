/*
 * Supplies a ViewPager with a fixed list of ready-made page views: setViews copies the caller's
 * list, and each page view is added to the pager when instantiated and removed when destroyed.
 */
package com.dorridex.marklib.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CPagerAdapter extends PagerAdapter {

	private List<View> mViews = new ArrayList<View>();

	public void setViews(final List<View> list) {
		mViews.clear();
		mViews.addAll(list);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position), 0);
		return mViews.get(position);
	}

	/**
	 * Each page object is the view itself, so an identity comparison is enough to match a child
	 * view to its page.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
