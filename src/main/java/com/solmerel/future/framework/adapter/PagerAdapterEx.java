package com.solmerel.future.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterEx<E> extends PagerAdapter {
    protected Context context = null;
    protected List<E> items = new ArrayList();
    private int lastItemCount = 0;

    public abstract void bindView(View view, E e, int i);

    public abstract View createView(int i);

    public PagerAdapterEx(Context context2) {
        this.context = context2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change, the pages present at that time are reported as gone so they get recreated.
        int i = this.lastItemCount;
        // Each call uses up one count and returns -2 (POSITION_NONE) while the count lasts.
        // Later calls fall back to the default.
        if (i > 0) {
            this.lastItemCount = i - 1;
            return -2;
        }
        return super.getItemPosition(object);
    }

    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        if (view == null) {
            return view;
        }
        // The page is attached only if createView returned a view.
        container.addView(view, 0);
        bindView(view, (E) getItem(position), position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is raised before the super call, because that call triggers the
        // getItemPosition calls for every live page; it is cleared once the call returns.
        this.lastItemCount = Integer.MAX_VALUE;
        super.notifyDataSetChanged();
        this.lastItemCount = 0;
    }

    public void setItems(List<E> items2) {
        // Does not notify. Callers call notifyDataSetChanged afterwards.
        this.items.clear();
        this.items.addAll(items2);
    }
}
