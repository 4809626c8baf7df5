/*
 * Wraps a ViewPager with two independent switches on paging gestures. setScroll sets scrollable,
 * which starts false; while it is false the pager never intercepts touches from its children, and
 * it consumes touches that reach it without paging. setScrollble sets swipeEnabled, which starts
 * true; while it is false, dispatchTouchEvent consumes each move whose x is greater than the last
 * recorded x, so rightward finger movement reaches neither the pager nor its children.
 */
package com.dorridex.marklib.ui.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止viewpager 滑动
 */

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean swipeEnabled = true;  // 这个值可以通过方法来设置
    private float lastX;             //上次触屏位置X
    /**
     * Starts false, so paging stays off until setScroll(true) is called.
     */
    private boolean scrollable;

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        //处理边界
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                //向右滑动时拦截事件
                if (curX - lastX > 0) {
                    // lastX is not updated on this path, so later moves are still compared with
                    // the last x that was not a rightward step.
                    return true;
                }
                lastX = curX;
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            try {
                // An IllegalArgumentException from the superclass is logged and swallowed, and the
                // method then returns false below.
                return super.onInterceptTouchEvent(arg0);
            } catch (IllegalArgumentException exc) {
                exc.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            return super.onTouchEvent(arg0);
        }

        // Returning true consumes the event, so it is neither paged nor passed up to the parent.
        return true;
    }

    public void setScroll(boolean enable) {
        this.scrollable = enable;
    }

    // 设置是否可以滑动
    public void setScrollble(boolean enabled) {
        this.swipeEnabled = enabled;
    }

}
