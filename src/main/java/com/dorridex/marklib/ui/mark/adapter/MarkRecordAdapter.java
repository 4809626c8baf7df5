/*
 * Lists marking records, one row per record, each showing a rank and a total score. Tapping a row
 * passes that record's task id and rank to the RecordClickListener given at construction.
 * setSelectedPosition highlights at most one row and redraws the whole list, so the previous
 * highlight goes away.
 */
package com.dorridex.marklib.ui.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;

import app.mark.callback.RecordClickListener;

import java.util.ArrayList;
import java.util.List;

import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

public class MarkRecordAdapter extends RecyclerView.Adapter<MarkRecordAdapter.MarkRecordViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<RMarkInfoNew.TopicBlockMarkingRecordListBean> records;
    private RecordClickListener clickListener;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MarkRecordAdapter(Context context, RecordClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(this.context);
        records = new ArrayList<RMarkInfoNew.TopicBlockMarkingRecordListBean>();
    }

    /**
     * Replaces the contents instead of keeping the caller's list. The argument must not be null,
     * since addAll throws on null.
     */
    public void setRecords(List<RMarkInfoNew.TopicBlockMarkingRecordListBean> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws. The selected position is left as it was.
     */
    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MarkRecordViewHolder holder, int position) {
        // Both colours are set on every bind because recycled holders would otherwise keep a
        // previous row's highlight. The selected row gets a light blue and other rows opaque
        // white.
        if (selectedPosition == position) {
            holder.rankView.setTextColor(0xff42aff4);
            holder.scoreView.setTextColor(0xff42aff4);

        } else {
            holder.rankView.setTextColor(0xffffffff);
            holder.scoreView.setTextColor(0xffffffff);
        }

        if (records.get(position) != null) {
            // Appending "" turns the rank and score values into text for setText.
            holder.rankView.setText(records.get(position).getRank() + "");
            holder.scoreView.setText(records.get(position).getTotalScore() + "");
            // The record is stored as the view's tag, so the listener reads whichever record the
            // holder shows at click time instead of capturing a position.
            holder.itemView.setTag(records.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RMarkInfoNew.TopicBlockMarkingRecordListBean record = (RMarkInfoNew.TopicBlockMarkingRecordListBean) v.getTag();

                    clickListener.onRecordClick(record.getTaskId(), record.getRank());
                }
            });
        }
    }

    @Override
    public MarkRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutIds.item_mark_record, parent, false);
        return new MarkRecordViewHolder(itemView);
    }

    /**
     * Any value that matches no position, such as -1 or one past the end, simply highlights
     * nothing.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    class MarkRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView rankView;
        private TextView scoreView;

        public MarkRecordViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(ViewIds.tv_rank);
            scoreView = itemView.findViewById(ViewIds.tv_total_score);
        }
    }
}
