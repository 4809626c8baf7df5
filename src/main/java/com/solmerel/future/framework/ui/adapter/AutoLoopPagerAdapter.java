/*
 * Wraps a ViewPager so its pages loop, both under auto-scroll and when swiped by hand. For n real
 * items (n > 1), the page list holds n + 2 entries: a copy of the last item in front and a copy of
 * the first at the end. When a swipe settles on either copy, the pager jumps without animation to
 * the matching real page. Subclasses supply the views, the data and the real count, and get an
 * indicator callback with the real index. A main-looper handler reposts this runnable to advance
 * pages, and touches pause and resume it. notifyDataSetChanged must run before pages appear, since
 * getCount reads the page list it builds.
 */
package com.solmerel.future.framework.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 对{@link ViewPager}进行封装，实现循环滑动，包括自动滑动和手动滑动
 *
 */
public abstract class AutoLoopPagerAdapter extends PagerAdapter
		implements ViewPager.OnPageChangeListener, View.OnTouchListener, Runnable {

	private static final int DEFAULT_INTERVAL = 5000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ViewPager viewPager;
	/**
	 * For n > 1 this holds [item n-1, item 0 … item n-1, item 0]; for example, n = 3 gives [2, 0,
	 * 1, 2, 0]. For n == 1 it holds a single entry.
	 */
	private final List items = new ArrayList();
	/**
	 * Keyed by adapter position; only positions 0, 1, size-2 and size-1 are cached, and the whole
	 * cache is cleared on each notifyDataSetChanged.
	 */
	private final SparseArray viewCache = new SparseArray();
	/**
	 * Number of getItemPosition calls still owed POSITION_NONE after a refresh, so the ViewPager
	 * rebuilds each page instead of keeping stale ones.
	 */
	private int pendingRefreshCount;
	private int intervalMillis = DEFAULT_INTERVAL;
	private boolean isAutoScrolling;

	public AutoLoopPagerAdapter(ViewPager viewPager) {
		this.viewPager = viewPager;
		// A touch down pauses auto-scroll and a touch up or cancel resumes it (see onTouch).
		viewPager.setOnTouchListener(this);
	}

	private void scheduleNext() {
		handler.postDelayed(this, intervalMillis);
	}

	private View getCachedView(int cacheKey, int contentIndex, ViewGroup container) {
		if (viewCache.get(cacheKey) == null) {
			viewCache.put(cacheKey, getView(contentIndex, null, container));
		}
		return (View) viewCache.get(cacheKey);
	}

	/**
	 * 根据指定的总数，获取每一个位置对应的{@link View}
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * 切换位置时的回调
	 * @param currentInnerPosition 当前位置
	 */
	public abstract void updateIndicator(int currentInnerPosition);

	/**
	 * 获取真实的总数（不包含重复的第一个和最后一个view）
	 */
	public abstract int getRealCount();

	/**
	 * 获取指定位置的数据
	 * @param position 内部索引，取值范围：[0，<code>getRealCount()</code>)
	 * @return 位置为<code>position</code>的数据
	 */
	public abstract Object getItem(int position);

	/**
	 * 切换自动滚动的时间
	 * @param intervalMillis 时间间隔
	 */
	public void setInterval(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		// A zero or negative interval falls back to the 5000 ms default.
		if (intervalMillis <= 0) {
			this.intervalMillis = 5000;
		}
	}

	/**
	 * 开始自动滑动
	 */
	public void startAutoScroll() {
		// The flag keeps a second call from posting a second runnable, which would double the
		// scroll speed.
		if (!isAutoScrolling) {
			scheduleNext();
			isAutoScrolling = true;
		}
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (isAutoScrolling) {
			handler.removeCallbacks(this);
			isAutoScrolling = false;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps an adapter position to a real index. With n = 3 (size 5), position 0 maps to 2,
		// position 4 to 0, and position 2 to 1.
		int indexOfRealItem = 0;
		if (position == 0) {
			indexOfRealItem = getRealCount() - 1;
		} else if (position == items.size() - 1) {
			indexOfRealItem = 0;
		} else if (position > 0 && position < items.size() - 1) {
			indexOfRealItem = position - 1;
		}

		View view = null;
		// The copy pages and the real pages next to them (0 and size-2 show item n-1; 1 and size-1
		// show item 0) come from the cache. When n == 1, position 0 takes the first branch and
		// shows item 0.
		if (position == 0 || position == items.size() - 2) {
			view = getCachedView(position, getRealCount() - 1, container);
		} else if (position == 1 || position == items.size() - 1) {
			view = getCachedView(position, 0, container);
		} else {
			view = getView(indexOfRealItem, null, container);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		viewCache.clear();
		int realCount = getRealCount();
		// With no items the pages are cleared and notified, and nothing is restarted.
		if (realCount <= 0) {
			items.clear();
			super.notifyDataSetChanged();
			return;
		} else if (realCount == 1) {
			// The page list is rebuilt only when its size must change.
			if (realCount != items.size()) {
				items.clear();
				items.add(getItem(0));
			}
		} else if (realCount > 1) {
			if (realCount + 2 != items.size()) {
				items.clear();
				items.add(getItem(realCount - 1));
				for (int i = 0; i < realCount; i++) {
					items.add(getItem(i));
				}
				items.add(getItem(0));
			}
		}
		super.notifyDataSetChanged();
		// Arms POSITION_NONE for as many getItemPosition calls as there are pages, so every page
		// is recreated.
		pendingRefreshCount = getCount();
		// Moves off the leading copy onto the first real page; with a single page, index 0 is the
		// real page, so it stays.
		if (viewPager.getCurrentItem() == 0 && pendingRefreshCount != 1) {
			viewPager.setCurrentItem(1, false);
		}
		// Stopping and then starting resets the countdown to a full interval.
		stopAutoScroll();
		startAutoScroll();
	}

	@Override
	public void onPageScrolled(int positionOffset, float positionOffsetPixels, int positionOffsetPixels2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Copy pages do not report to the indicator; real page p is reported as p - 1.
		if (position > 0 && position < items.size() - 1) {
			updateIndicator(position - 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
		// Needs more than 3 pages, that is, n >= 2. With n = 3, settling on 0 jumps to 3 and
		// settling on 4 jumps to 1.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE && items.size() > 3) {
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(items.size() - 2, false);
			} else if (viewPager.getCurrentItem() == (items.size() - 1)) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			stopAutoScroll();
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			startAutoScroll();
		// Returns false so the ViewPager still gets the event and can scroll.
		return false;
	}

	@Override
	public void run() {
		int currentItem = viewPager.getCurrentItem();
		// Advances only from a real page. From the last real page, for example 3 when n = 3, it
		// jumps straight to 1 without animation. When the current page is a copy, or there is only
		// one page, nothing is rescheduled.
		if (currentItem > 0 && currentItem < (items.size() - 1)) {
			int nextItem = currentItem + 1;
			if (nextItem == items.size() - 1) {
				viewPager.setCurrentItem(1, false);
			} else {
				viewPager.setCurrentItem(nextItem, true);
			}
			scheduleNext();
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (handler != null) {
			// Removes every pending post on this handler, including the auto-scroll runnable.
			handler.removeCallbacksAndMessages(null);
		}
        if (viewCache != null) {
        	viewCache.clear();
        }
	}

	/**
	 * 获取当前的添加后真实索引
	 */
	protected int getCurrentRealPosition() {
		if (viewPager != null) {
			final int count = viewPager.getCurrentItem();
			// Uses the same position-to-real-index mapping as instantiateItem, returning 0 when
			// nothing matches.
			if (count == 0) {
				return getRealCount() - 1;
			} else if (count == (items.size() - 1)) {
				return 0;
			} else if (count > 0 && count < (items.size() - 1)) {
				return count - 1;
			}
		}
		return 0;
	}
}
