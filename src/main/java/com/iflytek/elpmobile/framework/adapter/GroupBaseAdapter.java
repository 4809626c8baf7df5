/*
 * A list adapter that interleaves group header rows with data rows. Each group is stored in a
 * SparseArray under the row it occupies in the combined list, computed when it is added as
 * groups.size() + items.size(). toDataPosition removes the headers before a row to find its index
 * in the items, and getItemViewType gives header rows the last view type. getView inflates the
 * group layout for header rows and hands the others to the parent adapter. A group must be added
 * before its items, which setGroupItems and addGroupItems both do.
 */
package com.iflytek.elpmobile.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupBaseAdapter<E, G> extends BaseListAdapter<E> {
    // Groups keyed by their row position in the combined list
    protected SparseArray<G> groups = new SparseArray<>();
    private int groupLayoutId = 0;

    public GroupBaseAdapter(Context context) {
        this.context = context;
    }

    public void setGroupLayout(int layoutId, int groupLayoutId) {
        init(context, layoutId);
        this.groupLayoutId = groupLayoutId;
    }

    public void setGroupItems(List<E> items, G group) {
        clearItems();
        addGroup(group);
        super.setItems(items);
    }

    public void addGroupItems(List<E> items, G group) {
        addGroup(group);
        addItems(items);
    }

    private void addGroup(G group) {
        if (group != null) {
            // Example: a first group added with no items gets key 0; after 3 items a second group
            // gets 1 + 3 = 4, so rows are 0 header, 1 to 3 items, 4 header. A null group adds no
            // row.
            groups.put(groups.size() + items.size(), group);
        }
    }

    @Override
    public void clearItems() {
        groups.clear();
        super.clearItems();
    }

    @Override
    public int getCount() {
        return super.getCount() + groups.size();
    }

    @Override
    public E getItem(int position) {
        return super.getItem(toDataPosition(position));
    }

    public G getGroup(int position) {
        return groups.get(position);
    }

    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Header rows use the last type, getViewTypeCount() - 1, which equals getGroupLayoutId().
        return getGroupLayoutId()+ 1;
    }

    @Override
    public int getItemViewType(int position) {
        return groups.indexOfKey(position) >= 0 ? getViewTypeCount() - 1 : getDataViewType(toDataPosition(position));
    }

    /**
     * SparseArray keys are kept in ascending order, so the loop can stop at the first header not
     * before the row. Example with headers at 0 and 4: row 5 has two headers before it and maps to
     * item 3.
     */
    private int toDataPosition(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.keyAt(i) < position) {
                count++;
            } else {
                break;
            }
        }
        return position - count;
    }

    /**
     * With headers at 0 and 4, row 6 finds the last header before it at 4 and returns 6 - 5 = 1,
     * the second item of that group. A negative result is clamped to 0.
     */
    public int getPositionInGroup(int position) {
        if (groups.size() == 0) return position;
        int group = 0;
        for (int i = 0; i < groups.size(); i++) {
            int pos = groups.keyAt(i);
            if (pos < position) {
                group = pos;
            } else {
                break;
            }
        }
        position -= (group + 1);
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    public abstract void bindItem(int group, int position, View item, E data);

    public abstract void bindGroup(int group, View view, G data);

    public abstract int getGroupLayoutId();

    @Override
    public void bindItem(int position, View item, E data) {
        // The first argument is the row's index within its group, the second the raw list
        // position.
        bindItem(getPositionInGroup(position), position, item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == getViewTypeCount() - 1) {
            // Header rows are inflated anew on each call; convertView is not reused for them.
            view = View.inflate(context, groupLayoutId, null);
            G group = groups.get(position);
            if (group != null) {
                // bindGroup receives the group's ordinal among all groups, not its row position.
                bindGroup(groups.indexOfKey(position), view, group);
            }
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }
}
