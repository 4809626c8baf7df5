/*
 * List adapter for the topic spinner that keeps its own copy of the HeadTopicList entries passed
 * to setItems. NiceSpinner reads display labels through getItem and getItemInDataset. getView
 * draws each row with its label, a done mark, and a background that marks the row at the inherited
 * selectedIndex. notifyItemSelected redraws after the base class records a pick, so the highlight
 * follows the choice.
 */
package com.dorridex.marklib.ui.mark.ui.head;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.ResourceIds;

import com.solmerel.future.framework.adapter.VHBaseAdapter;
import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinnerBaseAdapter;
import com.dorridex.marklib.ui.mark.bean.head.HeadTopicList;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends NiceSpinnerBaseAdapter {
    private List<HeadTopicList> topicItems = new ArrayList<>();
    private int itemLayoutId;

    public SpinnerAdapter(Context context) {
        super(context);
        this.itemLayoutId = ResourceIds.LayoutIds.item_head_spinner;
        this.selectedIndex = 0;
    }

    @Override
    public Object getItemInDataset(int position) {
        // Out-of-range positions, negatives included, return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return topicItems.get(position).getShowTopicNo();
        } else {
            return null;
        }
    }

    @Override
    public void notifyItemSelected(int position) {
        super.notifyItemSelected(position);
        this.notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        if (position >= 0 && position < this.getCount()) {
            return topicItems.get(position).getShowTopicNo();
        } else {
            return null;
        }
    }

    public void setItems(List<HeadTopicList> newItems) {
        topicItems.clear();
        // Clearing first means null or empty input leaves the adapter empty. Otherwise the entries
        // are copied, so later changes to the caller's list do not show until setItems is called
        // again.
        if (newItems == null || newItems.isEmpty()) return;

        topicItems.addAll(newItems);
    }

    @Override
    public int getCount() {
        return topicItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a ViewHolder is created once per inflated row and stored as its tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.itemLayoutId, null);
            convertView.setTag(new SpinnerAdapter.ViewHolder(convertView));
        }
        SpinnerAdapter.ViewHolder holder = (SpinnerAdapter.ViewHolder) convertView.getTag();

        HeadTopicList item = topicItems.get(position);
        // A label of "1,2,3" shows as "1-3"; text with two or fewer comma-separated parts is shown
        // unchanged.
        String[] nos = item.getShowTopicNo().split(",");
        int length = nos.length;
        if (length > 2) {
            holder.label.setText(nos[0] + "-" + nos[length - 1]);
        } else {
            holder.label.setText(item.getShowTopicNo());
        }

        // The done mark shows when the marked count meets or exceeds the task count, including 0
        // of 0.
        if (item.getTeacherTodo() <= item.getTopicMarked()) {
            holder.doneMark.setVisibility(View.VISIBLE);
        } else {
            holder.doneMark.setVisibility(View.GONE);
        }

        // selectedIndex comes from the base class; the constructor sets it to 0, so the first row
        // is highlighted until a pick is made.
        if(position == this.selectedIndex) {
            holder.label.setBackgroundColor(0xFFC7CDDE);
        } else {
            holder.label.setBackgroundColor(0xFFB1B7C6);
        }

        return convertView;
    }

    private static class ViewHolder extends VHBaseAdapter.ViewHolder {
        TextView label;
        View doneMark;

        ViewHolder(View item) {
            super(item);
            label = item.findViewById(ResourceIds.ViewIds.tv_topic);
            doneMark = item.findViewById(ResourceIds.ViewIds.iv_done);
        }
    }
}
