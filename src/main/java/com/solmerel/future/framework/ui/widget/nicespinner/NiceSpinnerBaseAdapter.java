/*
 * Base adapter that records the selected row index. getItemText falls back to getItemInDataset,
 * which falls back to getItem, so a subclass overrides whichever level it needs.
 */
package com.solmerel.future.framework.ui.widget.nicespinner;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * NiceSpinner 下拉列表的数据；selectedIndex 为当前选中项，子类据此画出选中样式
 */
public abstract class NiceSpinnerBaseAdapter extends BaseAdapter {
    protected Context context;
    protected int selectedIndex;

    public NiceSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    /** 第 position 项的数据 */
    public Object getItemInDataset(int position) {
        return getItem(position);
    }

    /** 选中后显示在 NiceSpinner 上的文字 */
    public Object getItemText(int position) {
        return getItemInDataset(position);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Goes through notifyItemSelected, so a subclass that overrides it sees both direct calls
        // and the selections NiceSpinner makes.
        notifyItemSelected(selectedIndex);
    }

    public void notifyItemSelected(int position) {
        selectedIndex = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
