/*
 * Binds ConditionInfo.DataBean grade names into popu_condition_item rows. Every viewType inflates
 * that same layout, and addItems appends data and notifies the list.
 */
package com.solmerel.future.teacher.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ConditionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级条件adapter
 */
public class GradeConditionAdapter extends RecyclerView.Adapter<GradeConditionAdapter.GradeConditionViewHolder> {
    private int displayMode;
    private Context context;
    private List<ConditionInfo.DataBean> items = new ArrayList<>();
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    public GradeConditionAdapter(Context context, int mode) {
        this.context = context;
        displayMode = mode;
    }

    @Override
    public GradeConditionAdapter.GradeConditionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popu_condition_item, viewGroup, false);
        return new GradeConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GradeConditionAdapter.GradeConditionViewHolder holder, int position) {
        holder.label.setText(items.get(position).getGradeName());
    }

    /**
     * Appends rather than replaces, so repeated calls with the same data add duplicate rows.
     */
    public void addItems(List<ConditionInfo.DataBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class GradeConditionViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public GradeConditionViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.popu_item_tv);
        }
    }
}
