/*
 * Fills the progress popup table. Row 0 is a fixed header of column titles, and each later row
 * shows one result's topic index, its overall progress as a percentage and two average scores to
 * two decimals. setItems replaces the whole list, and the item at position 0 is never read for
 * display, so callers put a placeholder there.
 */
package com.dorridex.marklib.ui.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.mark.bean.ProgressBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

public class MarkProgressAdapter extends RecyclerView.Adapter<MarkProgressAdapter.ProgressViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<ProgressBean.ResultBean> items;

    public MarkProgressAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<ProgressBean.ResultBean>();
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list do not
     * reach the table, then redraws every row.
     */
    public void setItems(List<ProgressBean.ResultBean> records) {
        this.items.clear();
        this.items.addAll(records);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position) {
        // Only position 0 gets header text. Its item's data is ignored because every data branch
        // below requires position > 0.
        if (position==0){
            holder.topicIndexView.setText("题号");
            holder.totalProgressView.setText("整体进度");
            holder.avgScoreView.setText("整体均分");
            holder.myAvgScoreView.setText("我的均分");
        }

        // Rows with a null topic index show empty cells. The value fields must be numeric strings,
        // because null or other text throws.
        if (items.get(position).getTopicIndex()!=null&&position>0){
            holder.topicIndexView.setText(items.get(position).getTopicIndex());
            // The 0.00% pattern multiplies by 100. For example, a total progress of "0.456" is
            // shown as 45.60%.
            double s= Double.valueOf(items.get(position).getTotalProgress());
            NumberFormat num = new DecimalFormat("0.00%");

            holder.totalProgressView.setText(num.format(s)+"");

            NumberFormat nums = new DecimalFormat("0.00");

            // Scores are parsed as float before formatting, so "7.5" is shown as 7.50 and "8" as
            // 8.00.
            holder.avgScoreView.setText(nums.format(Float.parseFloat(items.get(position).getAvgScore()))+"");

            holder.myAvgScoreView.setText(nums.format(Float.parseFloat(items.get(position).getMyAvgScore()))+"");
        } else if (position>0){
            holder.topicIndexView.setText("");
            holder.totalProgressView.setText("");
            holder.avgScoreView.setText("");
            holder.myAvgScoreView.setText("");
        }

    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutIds.item_mark_progress, parent, false);
        return new ProgressViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the four column views once per holder, so binding does not look them up again.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        private TextView topicIndexView;
        private TextView totalProgressView;
        private TextView avgScoreView;
        private TextView myAvgScoreView;


        public ProgressViewHolder(View itemView) {
            super(itemView);
            topicIndexView = itemView.findViewById(ViewIds.tv_topic_index);
            totalProgressView = itemView.findViewById(ViewIds.tv_total_progress);
            avgScoreView = itemView.findViewById(ViewIds.tv_avg_score);
            myAvgScoreView = itemView.findViewById(ViewIds.tv_my_avg_score);
        }
    }
}
