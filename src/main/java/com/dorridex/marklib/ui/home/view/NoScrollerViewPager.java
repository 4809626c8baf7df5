/*
 * A ViewPager whose swipe paging is off until setScrollble(true) is called. While it is off, both
 * touch hooks report the event as not handled, so the pager neither takes touches from its
 * children nor moves under a finger.
 */
package com.dorridex.marklib.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollerViewPager extends ViewPager {
    private boolean scrollable = false;

    public NoScrollerViewPager(Context context) {
        this(context, null);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touch to the child views inside the page.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here keeps the ViewPager's drag handling from running, so the current
        // page does not move.
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }
}
