/*
 * Scroller that makes every scroll use one fixed duration, 150 ms by default, and is installed
 * into a ViewPager by reflection. Once attachTo succeeds, the pager's scrolls run through the
 * startScroll overrides, which ignore the duration they are passed.
 */
package com.solmerel.future.framework.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class ViewPagerScroller extends Scroller {
	private int duration = 150;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	// 通过反射替换 ViewPager 内部的 Scroller
	public void attachTo(ViewPager viewPager) {
		// Writes this object into ViewPager's private field named j; any failure is printed, and
		// the pager keeps its own scroller.
		try {
			Field field = ViewPager.class.getDeclaredField("j");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Affects only scrolls started after this call.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int sx, int sy, int dx, int dy, int duration) {
		super.startScroll(sx, sy, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int sx, int sy, int dx, int dy) {
		super.startScroll(sx, sy, dx, dy, this.duration);
	}
}
