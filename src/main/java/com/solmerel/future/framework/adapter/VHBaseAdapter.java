/*
 * Adds view holders to the ListView-style base adapter. Each row view gets a holder built by
 * reflection from the subclass's second type argument, stored in holders under the view's
 * hashCode. getView creates a holder for a new row or looks up the one stored for a recycled row,
 * records the bound position and calls bindItem. getViewHolder and findViewHolder find holders
 * again by position or by view. Layout ids for each view type must be registered before the list
 * asks for views.
 */
package com.solmerel.future.framework.adapter;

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

public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.ViewHolder> extends BaseListAdapter<E> {
    /**
     * An entry is added for each new row and none is removed in this class, so the map holds every
     * row view created so far.
     */
    protected final SparseArray<VH> holders = new SparseArray<>();
    protected final SparseIntArray layoutIds = new SparseIntArray();
    protected Class<VH> viewHolderClass;

    public static abstract class ViewHolder {
        public final View itemView;
        /**
         * Set on each bind, so it holds the position the row last showed.
         */
        int position;

        public ViewHolder(View view) {
            this.itemView = view;
        }

        public int getPosition() {
            return this.position;
        }
    }

    protected abstract void bindItem(VH vh, E e, int i);

    public VHBaseAdapter(Context context) {
        // Layout id 0 is passed because getView here inflates from layoutIds, not from the base
        // class's single layout.
        init(context, 0);
        // The view holder class is taken from the subclass's second type argument.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] typeArray = ((ParameterizedType) type).getActualTypeArguments();
            if (typeArray != null && typeArray.length > 1) {
                Type vh = typeArray[1];
                if (vh instanceof Class) {
                    this.viewHolderClass = (Class) vh;
                }
            }
        }
    }

    @Override
    @Deprecated
    public void bindView(int postion, View convertView, E item) {
    }

    private final void updateHolder(VH holder, E item, int position) {
        holder.position = position;
        bindItem(holder, item, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        if (convertView != null) {
            if (item != null) {
                // Assumes convertView was created by this adapter, so a holder is stored under its
                // hashCode.
                updateHolder(this.holders.get(convertView.hashCode()), item, position);
            }
            return convertView;
        }
        VH holder = createViewHolder(parent, getItemViewType(position));
        // A holder is always registered, but bound only when the item is non-null.
        if (holder != null) {
            this.holders.put(holder.itemView.hashCode(), holder);
            if (item != null) {
                updateHolder(holder, item, position);
            }
        }
        if (holder == null) {
            return null;
        }
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        // With types registered as 0 to n-1 this reports n, matching the keys getItemViewType can
        // return.
        return this.layoutIds.size();
    }

    public void addLayoutId(int resId) {
        this.layoutIds.put(this.layoutIds.size(), resId);
    }

    public VH getViewHolder(int position) {
        for (int i = 0; i < this.holders.size(); i++) {
            VH holder = this.holders.valueAt(i);
            // Matches on the position last bound. A holder whose row was recycled to another
            // position no longer matches.
            if (holder.position == position) {
                return holder;
            }
        }
        return null;
    }

    public VH findViewHolder(View cell) {
        if (cell == null) {
            return null;
        }
        return this.holders.get(cell.hashCode());
    }

    protected View inflateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(this.context).inflate(this.layoutIds.get(viewType), parent, false);
    }

    protected VH createViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        try {
            Constructor<VH> constructor = this.viewHolderClass.getConstructor(new Class[]{View.class});
            Object[] args = new Object[]{inflateView(parent, viewType)};
            constructor.setAccessible(true);
            holder = constructor.newInstance(args);
            return holder;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        } finally {
            // Runs from finally, so the hook also receives null when construction fails.
            onViewHolderCreated(holder, viewType);
        }
    }

    protected void onViewHolderCreated(VH holder, int viewType) {
    }

    public void setLayoutId(int resId) {
        this.layoutIds.clear();
        this.layoutIds.put(0, resId);
    }

    public void setLayoutIds(int[] resIds) {
        this.layoutIds.clear();
        for (int i = 0; i < resIds.length; i++) {
            // The array index becomes the view type.
            this.layoutIds.put(i, resIds[i]);
        }
    }
}
