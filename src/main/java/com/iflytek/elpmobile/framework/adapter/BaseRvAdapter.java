/*
 * A RecyclerView adapter base that keeps its own list of items, inflates rows from layout ids
 * keyed by view type, and builds view holders by reflection from the subclass's second type
 * argument. The constructor reads that holder class once. onCreateViewHolder inflates the row
 * through createItemView, passes it to the holder's View constructor and then calls
 * onViewHolderCreated. onBindViewHolder fetches the item with getItem and hands non-null items to
 * the subclass's bindItem. Layout ids must be registered before the first holder is created,
 * because the view type, which is 0 unless getItemViewType is overridden, is the key into them.
 */
package com.iflytek.elpmobile.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    private Context context;
    protected List<E> items = new ArrayList<>();
    private SparseIntArray layoutIds = new SparseIntArray();
    protected Class<VH> viewHolderClass;
    public BaseRvAdapter(Context context) {
        this.context = context;
        // The view holder class is taken from the second type argument of the subclass
        Type type = this.getClass().getGenericSuperclass();
        // The subclass must extend BaseRvAdapter directly with concrete type arguments; if the
        // generic superclass is not parameterized, this cast throws ClassCastException.
        ParameterizedType pt = (ParameterizedType) type;
        Type[] types = pt.getActualTypeArguments();
        if (types != null && types.length > 1) {
            viewHolderClass = (Class<VH>) types[1];
        }
    }

    /**
     * Replaces every registered layout with a single one under view type 0.
     */
    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    /**
     * The key is the current count, so after setLayoutIds({a, b}) a call with c registers it as
     * view type 2.
     */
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

    /**
     * Copies into the adapter's own list; a null or empty argument just clears it. No change
     * notification is sent here, so the caller triggers the refresh.
     */
    public void setItems(List<E> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addItems(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * Returns a copy, so changes to the returned list do not reach the adapter.
     */
    public List<E> getItems() {
        List<E> items = new ArrayList<>();
        items.addAll(this.items);
        return items;
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public E getItem(int position) {
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        // A view type with no registered layout yields 0, which is not a valid layout resource, so
        // inflation fails.
        return LayoutInflater.from(getContext()).inflate(layoutIds.get(viewType), parent, false);
    }

    protected void onViewHolderCreated(VH viewHolder, int viewType) {

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = null;
        if (viewHolderClass != null) {
            try {
                Class<?>[] types = new Class<?>[] {View.class};
                // Only a public constructor taking exactly one View is found; a holder declared as
                // a nested class must be static for this signature to exist.
                Constructor<VH> constructor = viewHolderClass.getConstructor(types);
                Object[] initargs = new Object[] {createItemView(parent, viewType)};
                constructor.setAccessible(true);
                viewHolder = constructor.newInstance(initargs);
                onViewHolderCreated(viewHolder, viewType);
            } catch (NoSuchMethodException e1) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e1);
            } catch (InstantiationException e2) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e2);
            } catch (IllegalAccessException e3) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e3);
            } catch (InvocationTargetException e4) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e4);
            }
        }

        // Null when no holder class is known.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        E item = getItem(position);
        // A position without an item leaves the holder unbound.
        if (item != null) {
            bindItem(holder, item, position);
        }
    }

    protected abstract void bindItem(VH holder, E item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }
}
