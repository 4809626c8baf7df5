/*
 * A ViewPager that loops through banner items and moves forward on a timer. setUrlList builds a
 * BannerAdapter that reports Integer.MAX_VALUE pages, maps each page to a real item by modulo,
 * starts far into that range, and queues MSG_SCROLL. BannerHandler moves one page per message only
 * while autoScrolling is set, and each move queues the next. The page listener queues a message
 * when scrolling goes idle and drops it while dragging. resume turns the timer on, pause turns it
 * off, and release removes the listener and every pending message.
 */
package com.solmerel.future.teacher.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.adapter.PagerAdapterEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView<E> extends ViewPager {
    /**
     * Starts false, so the message queued by setUrlList moves nothing until resume has been
     * called.
     */
    private boolean autoScrolling = false;
    private static final int DEFAULT_INTERVAL = 3000;
    private static final int MSG_SCROLL = 200;
    private ViewGroup scrollParent;
    private int intervalMillis = DEFAULT_INTERVAL;
    private float downX, downY;
    private BannerAdapter adapter;
    private BannerView.OnBannerClickListener clickListener;
    private BannerImageLoaderInterface imageLoader;

    private BannerHandler handler = null;

    /**
     * A static class that holds the view through a WeakReference, so delayed messages do not keep
     * the view reachable.
     */
    private static class BannerHandler extends Handler {
        private WeakReference<BannerView> viewRef = null;

        public BannerHandler(BannerView view) {
            viewRef = new WeakReference<BannerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = viewRef.get();
            // When paused or gone, the message is dropped and no new one is queued, which ends the
            // chain.
            if (view != null && view.autoScrolling) {
                view.scrollToNext();
            }
        }
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new BannerHandler(this);

        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Moving a page and queuing the next message in one step keeps the timer running for as long
     * as each message finds autoScrolling set.
     */
    private void scrollToNext() {
        int nextItem = getCurrentItem() + 1;
        setCurrentItem(nextItem, true);

        // 发送延迟消息
        handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
    }

    public boolean isScrollScheduled() {
        return handler.hasMessages(MSG_SCROLL);
    }

    /**
     * Returns the number of real items, not the page count reported to the ViewPager.
     */
    public int getCount() {
        if (adapter == null) {
            return 0;
        } else {
            return adapter.getRealCount();
        }
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The hasMessages check stops a second message from stacking on top of the one
            // scrollToNext already queued.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 空闲状态，开始下一次延迟滚动

                if (!handler.hasMessages(MSG_SCROLL)) {
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
                }
            } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                // 拖拽状态，停止下一次延迟滚动
                handler.removeMessages(MSG_SCROLL);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float px, int pxInt) {

        }
    };

    /**
     * The null token makes the handler drop every pending message and callback, not only
     * MSG_SCROLL.
     */
    public void release() {
        autoScrolling = false;

        // remove listener
        removeOnPageChangeListener(pageChangeListener);

        handler.removeCallbacksAndMessages(null);

    }

    public void pause() {
        autoScrolling = false;
        // 移除延迟消息处理
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * Schedules only when there are items, and removes any pending message first so that only one
     * is queued.
     */
    public void resume() {
        autoScrolling = true;
        if (adapter != null && adapter.getRealCount() > 0) {
            // 清除现有消息
            handler.removeMessages(MSG_SCROLL);
            // 立即开始延迟消息
            handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
        }
    }

    /**
     * On touch-down, asks the parent (scrollParent, or the direct parent if none is set) not to
     * intercept. On a move, control goes back to the parent when the vertical distance from the
     * down point exceeds the horizontal one; for example, 5px sideways and 20px down lets the
     * parent scroll. Up and cancel always release the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewGroup p = scrollParent;
        if (p == null) {
            p = (ViewGroup) getParent();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (p != null) p.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
                    if (p != null) p.requestDisallowInterceptTouchEvent(false);
                } else {
                    if (p != null) p.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (p != null) p.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setBannerImageLoaderInterface(BannerImageLoaderInterface bili) {
        this.imageLoader = bili;
    }

    public interface OnBannerClickListener {
        void onBannerClick(Object banner, int pos);
    }

    /**
     * Pages map to items by modulo, so any page index shows a real item.
     */
    private static class BannerAdapter<E> extends PagerAdapterEx<E> implements OnClickListener {
        private BannerView.OnBannerClickListener clickListener;
        private BannerImageLoaderInterface imageLoader;

        public BannerAdapter(Context context) {
            super(context);
        }

        public void setImageLoader(BannerImageLoaderInterface bili) {
            imageLoader = bili;
        }

        public void setClickListener(BannerView.OnBannerClickListener click) {
            clickListener = click;
        }

        /**
         * A single item reports one page, so it does not loop. Otherwise Integer.MAX_VALUE pages
         * let the user swipe in either direction.
         */
        @Override
        public int getCount() {
            if (items.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        /**
         * The tag holds the page index set in bindView. With 3 items, page 3001 reports position
         * 1, because 3001 % 3 is 1.
         */
        @Override
        public void onClick(View view) {
            int realPos = (int) view.getTag();
            if (clickListener != null && items.size() > 0) {
                clickListener.onBannerClick(getItem(realPos), realPos % items.size());
            }
        }

        /**
         * Needs imageLoader to be set before any page is created; setUrlList passes it to each new
         * adapter.
         */
        @Override
        public View createView(int position) {
            View v = imageLoader.createImageView(context);
            v.setOnClickListener(this);
            return v;
        }

        /**
         * A negative position or an empty list returns null.
         */
        @Override
        public Object getItem(int position) {
            if (position < 0 || items.size() == 0) return null;
            else {
                return items.get(position % items.size());
            }
        }

        @Override
        public void bindView(View view, E data, int position) {
            view.setTag(position);
            imageLoader.displayImage(context, data, view);
        }

        public int getRealCount() {
            return items.size();
        }
    }

    public void setScrollViewGroup(ViewGroup pr) {
        scrollParent = pr;
    }

    /**
     * Requeues only while scrolling is running, so the new interval applies at once instead of
     * after the pending tick.
     */
    public void setTimeInterval(int timeInterval) {
        intervalMillis = timeInterval;
        // 更新已开始消息
        if (adapter != null && adapter.getRealCount() > 0 && autoScrolling) {
            // 清除现有消息
            handler.removeMessages(MSG_SCROLL);
            // 立即开始延迟消息
            handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
        }
    }

    /**
     * Also updates an existing adapter, and setUrlList hands the stored listener to each new one.
     */
    public void setOnBannerClickListener(OnBannerClickListener click) {
        clickListener = click;
        if (adapter != null) {
            adapter.setClickListener(click);
        }
    }

    /**
     * A null or empty list is ignored. Each call builds a new adapter, and the loader from
     * setBannerImageLoaderInterface reaches pages only through this method.
     */
    public void setUrlList(List<E> list) {
        if (list == null || list.size() == 0) return;
        adapter = new BannerAdapter(getContext());
        adapter.setClickListener(clickListener);
        adapter.setImageLoader(imageLoader);
        adapter.setItems(list);
        setAdapter(adapter);
        // if just one item, no scroll
        final int cnt = adapter.getRealCount();
        // Starting at cnt * 1000 leaves room to swipe backward and still lands on the first item.
        // For example, 4 items start at page 4000, and 4000 % 4 is 0.
        setCurrentItem(cnt == 1 ? 0 : cnt * 1000, false);

        // Clearing first keeps a single tick pending when the list is set again.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, intervalMillis);
    }
}
