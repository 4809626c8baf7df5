/*
 * A list adapter base that creates view holders by reflection from the subclass's second type
 * argument and caches each one under the hash code of its item view. getView creates, caches and
 * binds a holder for a new row; for a recycled convertView it finds the holder in the cache by the
 * view's hash code and rebinds it. bindViewHolder records the bound position on the holder, which
 * getViewHolder uses to find a holder by row. Layout ids are keyed by view type as in the
 * RecyclerView variant.
 */
package com.iflytek.elpmobile.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.BaseViewHolder> extends BaseListAdapter<E> {
    // View holders keyed by the hash code of their item view
    protected final SparseArray<VH> viewHolderCache = new SparseArray<>();
    protected final SparseIntArray layoutIds = new SparseIntArray();
    protected Class<VH> viewHolderClass;

    public VHBaseAdapter(Context context) {
        super();
        init(context, 0);
        // The view holder class is taken from the second type argument of the subclass
        Type type = this.getClass().getGenericSuperclass();
        // If the generic superclass is not parameterized or its second argument is not a plain
        // class, viewHolderClass stays null.
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] types = pt.getActualTypeArguments();
            if (types != null && types.length > 1 && types[1] instanceof Class) {
                viewHolderClass = (Class<VH>) types[1];
            }
        }
    }

    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    public void addLayoutId(int layoutId) {
        int index = layoutIds.size();
        layoutIds.put(index, layoutId);
    }

    public void setLayoutIds(int[] layoutIds) {
        this.layoutIds.clear();
        for (int i = 0; i < layoutIds.length; i++) {
            this.layoutIds.put(i, layoutIds[i]);
        }
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false);
    }

    /**
     * Reflection failures are printed and leave the holder null, yet the finally block still calls
     * onViewHolderCreated, so overrides can receive a null holder.
     */
    protected VH createViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = null;
        try {
            Class<?>[] types = new Class<?>[] {View.class};
            Constructor<VH> constructor = viewHolderClass.getConstructor(types);
            Object[] initargs = new Object[] {createItemView(parent, viewType)};
            constructor.setAccessible(true);
            viewHolder = (VH) constructor.newInstance(initargs);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } finally {
            onViewHolderCreated(viewHolder, viewType);
        }
        return viewHolder;
    }

    protected void onViewHolderCreated(VH holder, int viewType) {

    }

    /**
     * The position is stored before bindItem runs, so getPosition is already current inside it.
     */
    private final void bindViewHolder(VH holder, E item, int position) {
        holder.position = position;
        bindItem(holder, item, position);
    }

    protected abstract void bindItem(VH holder, E item, int position);

    /**
     * The list-level bind is a no-op here; getView binds through the holder-based bindItem.
     */
    @Deprecated
    @Override
    public void bindItem(int position, View item, E data) {
    }

    /**
     * Only views whose holders this adapter created and cached are found; others give null.
     */
    public VH findViewHolder(View view) {
        return view == null ? null : viewHolderCache.get(view.hashCode());
    }

    /**
     * Linear scan that returns the first cached holder whose last bound position matches, or null.
     */
    public VH getViewHolder(int position) {
        for (int i = 0; i < viewHolderCache.size(); i++) {
            VH holder = viewHolderCache.valueAt(i);
            if (holder.position == position) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        if (convertView != null) {
            if (item != null) {
                // A recycled view is mapped back to its holder by the same hash code used when it
                // was cached.
                bindViewHolder(viewHolderCache.get(convertView.hashCode()), item, position);
            }
        } else {
            VH holder = createViewHolder(parent, getItemViewType(position));
            // Every created holder enters the cache; only a non-null item is bound.
            if (holder != null) {
                viewHolderCache.put(holder.itemView.hashCode(), holder);
                if (item != null) {
                    bindViewHolder(holder, item, position);
                }
            }
            // When holder creation failed, the row view returned is null.
            convertView = holder == null ? null : holder.itemView;
        }
        return convertView;
    }

    public abstract static class BaseViewHolder {
        /**
         * Package-private and set only by bindViewHolder.
         */
        int position;
        public final View itemView;
        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }
}
