/*
 * A list base adapter whose rows come from createView instead of an inflated layout, so init gets
 * layout id 0. Recycled rows are rebound through bindView, and null items leave a row unbound.
 */
package com.solmerel.future.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBaseAdapterEx<E> extends BaseListAdapter<E> {

    public abstract View createView(int i);

    public ViewBaseAdapterEx(Context context) {
        init(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        if (convertView != null) {
            if (item != null) {
                bindView(position, convertView, item);
            }
            return convertView;
        }
        View convertView2 = createView(position);
        if (item != null) {
            bindView(position, convertView2, item);
        }
        return convertView2;
    }
}
