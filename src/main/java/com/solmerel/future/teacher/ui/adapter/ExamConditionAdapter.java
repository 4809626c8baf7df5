/*
 * Shows exam conditions as tappable text rows in a RecyclerView and keeps one of them highlighted
 * as the current selection. The chosen index lives in selectedPosition, and onBindViewHolder
 * colors the matching row and remembers its TextView in selectedView. A tap recolors the old and
 * new views directly, without rebinding, and then passes the new index to the listener.
 * setSelectedPosition only stores an index, so it shows once rows are bound again.
 */
package com.solmerel.future.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ExamConditionInfo;

import java.util.List;

public class ExamConditionAdapter extends RecyclerView.Adapter<ExamConditionAdapter.ConditionViewHolder> {

    private LayoutInflater inflater;
    private List<ExamConditionInfo> conditions;
    private Context context;

    /**
     * -1 means nothing is selected, so no row matches the check in onBindViewHolder.
     */
    private int selectedPosition = -1;
    private ExamConditionAdapter.OnConditionSelectedListener listener;
    /**
     * The TextView currently drawn in the highlight color, so that a tap can reset it without a
     * rebind.
     */
    private TextView selectedView;

    /**
     * Expects selectedPosition to be a valid index, which holds only after setSelectedPosition or
     * a tap has replaced the initial -1.
     */
    public String getSelectedSubjectId() {
        return conditions.get(selectedPosition).getSubjectId()+"";
    }

    public interface OnConditionSelectedListener {
        void onSelected(int position);
    }
    class ConditionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public ConditionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_condition_item);
        }
    }


    public ExamConditionAdapter(Context context,List<ExamConditionInfo> conditions, OnConditionSelectedListener listener){
        super();
        this.context=context;
        this.listener = listener;
        this.conditions=conditions;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Does not notify the adapter, so the highlight moves only when rows are next bound.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
    }
    @NonNull
    @Override
    public ConditionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.item_condition, viewGroup,false);
        return new ConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConditionViewHolder conditionViewHolder, int i) {
        if(i == selectedPosition) {
            conditionViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
            selectedView = conditionViewHolder.titleView;
        }else{
            conditionViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
        }
        conditionViewHolder.titleView.setText(conditions.get(i).getSubjectName());
        // The tag carries this row's position into the click lambda, which reads it back instead
        // of capturing i.
        conditionViewHolder.titleView.setTag(i);
        conditionViewHolder.titleView.setOnClickListener((view)->{
            int tag = (int)view.getTag();
            // Tapping the row that is already selected does nothing, so the listener is not called
            // twice for one choice.
            if(tag != selectedPosition){
                selectedPosition = tag;
                // Null until a highlighted row has been bound or tapped.
                if(selectedView!=null) {
                    selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                }
                selectedView = (TextView) view;
                selectedView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
                listener.onSelected(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }


}
