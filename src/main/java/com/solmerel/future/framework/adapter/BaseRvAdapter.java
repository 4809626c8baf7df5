/*
 * Backs a RecyclerView with an item list and view holders built by reflection. The constructor
 * reads the holder class from the subclass's type arguments. onCreateViewHolder inflates the
 * layout registered for the view type, passes the view to the holder's View constructor and calls
 * the onViewHolderCreated hook. onBindViewHolder then hands each non-null item to bindItem.
 * Layouts are kept in a map from view type to resource id, filled by setLayoutId, setLayoutIds or
 * addLayoutId.
 */
package com.solmerel.future.framework.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<E> items = new ArrayList();
    private Context context;
    /**
     * Maps view type to layout resource id, so every type getItemViewType returns must be a key
     * here.
     */
    private SparseIntArray layoutIds = new SparseIntArray();
    protected Class<VH> viewHolderClass;

    public BaseRvAdapter(Context context) {
        this.context = context;
        // The view holder class is taken from the subclass's second type argument.
        Type type = getClass().getGenericSuperclass();
        // The first cast needs a direct subclass whose superclass is parameterized, and the cast
        // on the second argument needs a concrete class, for example class A extends
        // BaseRvAdapter<Item, AHolder>.
        Type[] typeArray = ((ParameterizedType) type).getActualTypeArguments();
        if (typeArray != null && typeArray.length > 1) {
            this.viewHolderClass = (Class) typeArray[1];
        }
    }

    public void addLayoutId(int resId) {
        // Appends under the next free key: after setLayoutIds with two ids, this stores view type
        // 2.
        this.layoutIds.put(this.layoutIds.size(), resId);
    }

    public void addItems(List<E> items2) {
        if (items2 != null) {
            if (!items2.isEmpty()) {
                this.items.addAll(items2);
            }
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public Context getContext() {
        return this.context;
    }

    public E getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return this.items.get(position);
    }

    public List<E> getItems() {
        List<E> list = new ArrayList<>();
        list.addAll(this.items);
        return list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, so only the layout under key 0 is used unless a subclass overrides
        // this.
        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        E item = getItem(position);
        if (item != null) {
            bindItem(holder, item, position);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null when no holder class was resolved; throws when construction fails.
        if (this.viewHolderClass == null) {
            return null;
        }
        VH holder = null;
        try {
            // getConstructor finds only a public constructor taking exactly one View, so the
            // holder class needs one.
            Constructor<VH> constructor = this.viewHolderClass.getConstructor(new Class[]{View.class});
            Object[] args = new Object[]{inflateView(parent, viewType)};
            constructor.setAccessible(true);
            holder = constructor.newInstance(args);
            onViewHolderCreated(holder, viewType);
            return holder;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot create view holder " + this.viewHolderClass.getName(), e);
        } catch (InstantiationException e2) {
            e2.printStackTrace();
            throw new IllegalStateException("Cannot create view holder " + this.viewHolderClass.getName(), e2);
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            throw new IllegalStateException("Cannot create view holder " + this.viewHolderClass.getName(), e3);
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            throw new IllegalStateException("Cannot create view holder " + this.viewHolderClass.getName(), e4);
        }
    }

    protected View inflateView(ViewGroup parent, int viewType) {
        // The view gets layout params from parent but is not attached, since RecyclerView attaches
        // it itself.
        return LayoutInflater.from(getContext()).inflate(this.layoutIds.get(viewType), parent, false);
    }

    protected void onViewHolderCreated(VH holder, int viewType) {
    }

    public void setLayoutId(int resId) {
        this.layoutIds.clear();
        // Replaces any earlier layouts and registers resId as view type 0.
        this.layoutIds.put(0, resId);
    }

    public void setLayoutIds(int[] resIds) {
        this.layoutIds.clear();
        // The array index becomes the view type: resIds[1] is inflated for type 1.
        for (int i = 0; i < resIds.length; i++) {
            this.layoutIds.put(i, resIds[i]);
        }
    }

    public void setItems(List<E> items2) {
        // Replaces the contents without notifying, so callers must call a notify method afterward.
        this.items.clear();
        if (items2 != null) {
            if (!items2.isEmpty()) {
                this.items.addAll(items2);
            }
        }
    }

    protected abstract void bindItem(VH vh, E e, int i);
}
