/*
 * Backs a ListView-style list with an in-memory item list and one row layout. init must supply the
 * context and layout before getView runs. getView then reuses or inflates a row and hands each
 * non-null item to the subclass's bindView.
 */
package com.solmerel.future.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
    protected Context context = null;
    /**
     * Changed in place by setItems, addItems and clear. None of them calls notifyDataSetChanged,
     * so callers must do it afterward.
     */
    protected List<E> items = new ArrayList();
    private int layoutId = 0;

    public abstract void bindView(int i, View view, E e);

    public void addItems(List<E> items2) {
        if (items2 != null) {
            if (!items2.isEmpty()) {
                this.items.addAll(items2);
            }
        }
    }

    public void clear() {
        this.items.clear();
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public E getItem(int position) {
        // An out-of-range position gives null, which getView treats as a row to leave unbound.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public List<E> getItems() {
        // Returns a copy, so changes to the returned list do not reach the adapter.
        List<E> list = new ArrayList<>();
        list.addAll(this.items);
        return list;
    }

    public void init(Context context2, int layoutId2) {
        this.context = context2;
        this.layoutId = layoutId2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused without checking its layout, since this adapter keeps a
        // single row layout.
        E item = getItem(position);
        if (convertView != null) {
            if (item != null) {
                bindView(position, convertView, item);
            }
            return convertView;
        }
        View convertView2 = View.inflate(this.context, this.layoutId, null);
        if (item != null) {
            bindView(position, convertView2, item);
        }
        return convertView2;
    }

    public void setItems(List<E> items2) {
        this.items.clear();
        if (items2 != null) {
            if (!items2.isEmpty()) {
                this.items.addAll(items2);
            }
        }
    }
}
