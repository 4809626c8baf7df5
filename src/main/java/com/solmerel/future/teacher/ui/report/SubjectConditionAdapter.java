/*
 * Shows a room's subjects as a single-choice filter list and reports taps at level 2 of a
 * ConditionSelectListener. A tap on a new subject moves the highlight to it and passes its
 * position as the subject argument of onConditionSelected. A tap on the highlighted subject clears
 * it and calls onConditionCleared(2). The selection lives in selectedPosition for rebinding and in
 * selectedView for recoloring on the next tap.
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

/**
 * 查询条件
 */
public class SubjectConditionAdapter extends RecyclerView.Adapter<SubjectConditionAdapter.SubjectConditionViewHolder> {

    ConditionSelectListener listener;
    private LayoutInflater inflater;
    /**
     * Title view drawn highlighted, kept so the next tap can reset its color.
     */
    private TextView selectedView;
    private List<BaoGaoGradeInfo.RoomVO1sBean.SubjectVOsBean> subjectList = new ArrayList<>();

    /**
     * Highlighted subject position, or -1 when none is chosen.
     */
    private int selectedPosition = -1;
    private List<BaoGaoGradeInfo> gradeInfos = new ArrayList<>();

    public SubjectConditionAdapter(Context context, ConditionSelectListener gradeListener) {
        this.context = context;
        this.listener = gradeListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list contents without notifying, so the caller has to refresh the view; the old
     * selectedPosition is kept.
     */
    public void setSubjectList(List<BaoGaoGradeInfo.RoomVO1sBean.SubjectVOsBean> subjectList) {
        this.subjectList.clear();
        this.subjectList.addAll(subjectList);
    }

    public void clearSubjects() {
        subjectList.clear();
    }

    @Override
    public SubjectConditionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_condition, parent, false);
        SubjectConditionViewHolder holder = new SubjectConditionViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(SubjectConditionViewHolder holder, final int i) {
        // Recolored on every bind because recycled holders can keep another row's highlight.
        if (i == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
            selectedView = holder.titleView;
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
        }

        holder.titleView.setText(subjectList.get(i).getSubjectName());
        // The tag carries the bind-time position into the click handler.
        holder.titleView.setTag(i);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // A second tap on the chosen subject deselects it.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                    if (selectedView != null) {
                        selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                    }
                    listener.onConditionCleared(2);
                    return;
                }

                selectedPosition = position;
                if (selectedView != null) {
                    selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                }
                selectedView = (TextView) v;
                selectedView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
                // Only subject and level carry values: tapping the first subject sends (-1, -1, 0,
                // 2, null, null, null).
                listener.onConditionSelected(-1, -1, position, 2, null, null, null);
            }
        });
    }

    public void setGradeInfos(List<BaoGaoGradeInfo> gradeInfos) {
        this.gradeInfos = gradeInfos;
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    private Context context;

    /**
     * Changes which row is highlighted on the next bind; no refresh is triggered.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public class SubjectConditionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public SubjectConditionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_condition_item);

        }
    }
}
