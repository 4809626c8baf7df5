/*
 * Flattens sections into one list in which each group header takes its own row ahead of its
 * section's items. toDataPosition turns a row into an index in items by subtracting the headers
 * before it. getView draws header rows from the group layout and all other rows through the base
 * class's child layout. Sections must be appended in order with addSection, or reset with
 * setSection.
 */
package com.solmerel.future.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupBaseAdapter<E, G> extends BaseListAdapter<E> {
    /**
     * Keys are flattened row numbers. After addSection of 3 items under g1 and 2 under g2, g1 sits
     * at row 0 and g2 at row 4, while items fill rows 1-3 and 5-6.
     */
    protected SparseArray<G> groups = new SparseArray<>();
    private int groupLayoutId = 0;

    public abstract void bindGroup(int i, View view, G g);

    public abstract void bindItem(int i, int i2, View view, E e);

    public abstract int getGroupViewTypeCount();

    public GroupBaseAdapter(Context context) {
        this.context = context;
    }

    private int toDataPosition(int position) {
        int d = 0;
        int index = 0;
        // For row 5 in that example both header keys are below 5, so d is 2 and the data index is
        // 3.
        while (index < this.groups.size() && this.groups.keyAt(index) < position) {
            d++;
            index++;
        }
        return position - d;
    }

    private void addGroup(G group) {
        if (group != null) {
            int position = this.groups.size();
            // The key is headers so far plus items so far, which is the next free row. A null
            // group adds no header row.
            this.groups.put(position + this.items.size(), group);
        }
    }

    @Override
    public void clear() {
        this.groups.clear();
        super.clear();
    }

    @Override
    public void bindView(int position, View convertView, E item) {
        bindItem(getSectionPosition(position), position, convertView, item);
    }

    @Override
    public int getCount() {
        return this.groups.size() + super.getCount();
    }

    @Override
    public E getItem(int position) {
        return super.getItem(toDataPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (this.groups.indexOfKey(position) >= 0) {
            // Header rows take the type just past the child types, so getChildViewType must return
            // values below getGroupViewTypeCount.
            return getViewTypeCount() - 1;
        }
        return getChildViewType(toDataPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) != getViewTypeCount() - 1) {
            return super.getView(position, convertView, parent);
        }
        // Header rows always inflate a new view and ignore convertView.
        View view2 = View.inflate(this.context, this.groupLayoutId, null);
        G group = this.groups.get(position);
        if (group != null) {
            bindGroup(this.groups.indexOfKey(position), view2, group);
        }
        return view2;
    }

    @Override
    public int getViewTypeCount() {
        return getGroupViewTypeCount() + 1;
    }

    public void addSection(List<E> items, G group) {
        addGroup(group);
        addItems(items);
    }

    public G getGroup(int position) {
        return this.groups.get(position);
    }

    public int getSectionPosition(int position) {
        if (this.groups.size() == 0) {
            return position;
        }
        int key = 0;
        int i = 0;
        while (i < this.groups.size()) {
            int keyAt = this.groups.keyAt(i);
            if (keyAt >= position) {
                break;
            }
            i++;
            key = keyAt;
        }
        // Gives the offset within the section: for row 5 the last header below it is at 4, which
        // gives 0.
        int pos = (position - key) - 1;
        if (pos >= 0) {
            return pos;
        }
        return 0;
    }

    public int getChildViewType(int position) {
        return 0;
    }

    public void setLayoutIds(int childLayoutId, int groupLayoutId2) {
        init(this.context, childLayoutId);
        this.groupLayoutId = groupLayoutId2;
    }

    public void setSection(List<E> items, G group) {
        clear();
        addGroup(group);
        super.setItems(items);
    }
}
