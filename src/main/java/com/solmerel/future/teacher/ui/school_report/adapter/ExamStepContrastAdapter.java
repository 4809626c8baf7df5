/*
 * Fills one list row per rate entry with a shaded class name, a head count ending in 人, and a rate
 * formatted by NumberParser. Rows are recycled through the view holder kept in each row's tag, so
 * inflation and view lookups happen once per row view.
 */
package com.solmerel.future.teacher.ui.school_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.model.ExamScoreStep;

import java.util.List;
import java.util.Locale;

import util.NumberParser;

public class ExamStepContrastAdapter extends ArrayAdapter<ExamScoreStep.RateEntry> {
    public ExamStepContrastAdapter(@NonNull Context context, List<ExamScoreStep.RateEntry> objects) {
        // Resource id 0 is never used, because getView inflates item_exam_step_contrast itself.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ExamStepContrastViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exam_step_contrast, parent, false);
            holder = new ExamStepContrastViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in its tag when it was created, so the
            // three findViewById lookups are skipped.
            holder = (ExamStepContrastViewHolder) convertView.getTag();
        }
        ExamScoreStep.RateEntry item = getItem(position);
        holder.textClass.setText(item.getName());
        holder.textClass.setBackgroundColor(Color.parseColor("#DCEFFB"));
        // Locale.CHINA fixes how the count's digits are formatted, e.g. a count of 35 becomes 35人.
        holder.textNum.setText(String.format(Locale.CHINA, "%d人", item.getCount()));
        holder.textRate.setText(String.format("%s", NumberParser.format(item.getRate())));
        return convertView;
    }

    class ExamStepContrastViewHolder {
        TextView textClass;
        TextView textNum;
        TextView textRate;

        public ExamStepContrastViewHolder(View itemView) {
            textClass = itemView.findViewById(R.id.tv_class);
            textNum = itemView.findViewById(R.id.tv_num);
            textRate = itemView.findViewById(R.id.tv_rate);
        }
    }
}
