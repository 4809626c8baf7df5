/*
 * Shows a single-choice grade list. selectedPosition decides each row's colour at bind time, and a
 * click toggles that choice. The change is reported to ConditionSelectListener as level 0, always
 * with null views.
 */
package com.solmerel.future.teacher.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.BaoGaoGradeInfo;

import java.util.ArrayList;
import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BaoGaoGradeInfo> grades = new ArrayList<>();
    /**
     * -1 means no grade chosen. setSelectedPosition lets a caller restore a choice without
     * notifying the adapter.
     */
    private int selectedPosition = -1;
    private TextView selectedView;
    ConditionSelectListener listener;

    public GradeAdapter(Context context, ConditionSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setData(List<BaoGaoGradeInfo> data) {
        grades.clear();
        grades.addAll(data);
    }

    public List<BaoGaoGradeInfo> getGrades() {
        return grades;
    }

    @Override
    public void onBindViewHolder(GradeAdapter.GradeViewHolder holder, final int position) {
        if (position == selectedPosition) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
            // The highlighted view is captured during binding, so a later click can reset it even
            // when the choice was set from outside.
            selectedView = holder.textView;
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
        }
        holder.textView.setText(grades.get(position).getGradeName());
        // The position is kept as the tag, and the click reads it back from the view.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(view -> {
            int tag = (int) view.getTag();
            // Tapping the chosen grade again clears the choice: the position returns to -1, the
            // colour is reset and onConditionCleared(0) is reported.
            if (tag == selectedPosition) {
                selectedPosition = -1;
                if (selectedView != null) {
                    selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                }
                listener.onConditionCleared(0);
                return;
            }
            selectedPosition = tag;
            if (selectedView != null) {
                selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
            }
            selectedView = (TextView) view;
            selectedView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
            // Only the grade index is passed; all three views are null, unlike ConditionAdapter's
            // level 0, which passes the tapped view.
            listener.onConditionSelected(tag, -1, -1, 0, null, null, null);
        });
    }

    @Override
    public GradeAdapter.GradeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_condition, viewGroup, false);
        return new GradeViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    public class GradeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public GradeViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_condition_item);
        }
    }
}
