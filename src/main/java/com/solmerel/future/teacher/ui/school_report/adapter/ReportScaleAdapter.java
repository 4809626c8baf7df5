/*
 * Shows a row of scale labels with one highlighted, and reports taps on a different label.
 * selectedIndex is the only shared state: onBindViewHolder colours the label at that index #4EB4F5
 * and all others #414960. A tap on another label moves the index, rebinds every row and then calls
 * the listener.
 */
package com.solmerel.future.teacher.ui.school_report.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;

import java.util.List;

public class ReportScaleAdapter extends RecyclerView.Adapter<ReportScaleAdapter.ReportScaleViewHolder> {

    private Activity context;
    private List<String> scales;

    /**
     * Starts at 0, so the first scale is highlighted until a tap or setSelectedIndex changes it.
     */
    private int selectedIndex = 0;
    private OnScaleClickListener listener;

    public ReportScaleAdapter(Activity context, List<String> scales) {
        this.context = context;
        this.scales = scales;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportScaleViewHolder holder, int position) {
        holder.scaleText.setText(scales.get(position));
        if (position == selectedIndex) {
            holder.scaleText.setTextColor(Color.parseColor("#4EB4F5"));
        } else {
            holder.scaleText.setTextColor(Color.parseColor("#414960"));
        }
        holder.scaleText.setOnClickListener(v -> {
            // Tapping the label that is already selected does nothing, so the listener fires only
            // on a real change.
            if (selectedIndex != position) {
                selectedIndex = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onScaleClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ReportScaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportScaleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school_report_scale, parent, false));
    }

    public void setListener(OnScaleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw; the new highlight appears only when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return scales.size();
    }

    public interface OnScaleClickListener {
        void onScaleClick(int position);
    }

    class ReportScaleViewHolder extends RecyclerView.ViewHolder {
        TextView scaleText;

        public ReportScaleViewHolder(View itemView) {
            super(itemView);
            scaleText = itemView.findViewById(R.id.tv_scale);
        }
    }
}
