/*
 * Supplies a NiceSpinner dropdown with ClassInfo grades. The row at selectedIndex gets a filled
 * background color and white text, and other rows get a drawable background and a fixed text
 * color. setGrades replaces the list contents, and getItem and getItemText return null for
 * positions outside the list. setSelectedIndex updates the base-class index and then notifies, so
 * every row redraws with the new highlight; selectedIndex and context come from
 * NiceSpinnerBaseAdapter.
 */
package com.solmerel.future.teacher.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.future.framework.adapter.VHBaseAdapter;
import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinnerBaseAdapter;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeAdapter extends NiceSpinnerBaseAdapter {

    private int layoutRes = R.layout.item_pocket_main_select_grade;

    public SelectGradeAdapter(Context context) {
        super(context);
        // The first grade starts selected.
        selectedIndex=0;
    }

    /**
     * Stored as the row view's tag, so findViewById runs only when a row is first inflated.
     */
    private static class GradeViewHolder extends VHBaseAdapter.ViewHolder {
        TextView nameView;
        ImageView checkView;

        GradeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_grade);
            checkView = (ImageView)itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public Object getItemText(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        if(position < 0 || position >= getCount()) {
            return null;
        }
        return getItem(position).getName();
    };

    /**
     * Notifying makes getView run again, so the highlight moves to the new index.
     */
    @Override
    public void setSelectedIndex(int selectedIndex) {
        super.setSelectedIndex(selectedIndex);
        notifyDataSetChanged();
    }

    private List<ClassInfo> grades = new ArrayList<>();

    @Override
    public int getCount() {
        return grades.size();
    }

    @Override
    public ClassInfo getItem(int position) {
        if(position < 0 || position >= getCount()) {
            return null;
        }
        return grades.get(position);
    }

    /**
     * Clears first, so a null or empty argument leaves no grades. This method does not notify the
     * adapter.
     */
    public void setGrades(List<ClassInfo> grades) {
        this.grades.clear();
        if(null != grades && !grades.isEmpty()) {
            this.grades.addAll(grades);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so only a new row is inflated.
        if(null == convertView) {
            convertView = View.inflate(context, layoutRes, null);
            convertView.setTag(new GradeViewHolder(convertView));
        }
        GradeViewHolder holder = (GradeViewHolder) convertView.getTag();
        ClassInfo grade = getItem(position);

        holder.nameView.setText(grade.getName());
        Resources res = context.getResources();
        // Only the row whose position equals the selected index is drawn highlighted.
        if (position == selectedIndex){

            holder.itemView.setBackgroundColor(res.getColor(R.color.subject_color));
            holder.nameView.setTextColor(Color.WHITE);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.bg_select_class);
            holder.nameView.setTextColor(Color.parseColor("#4a454a"));
        }

        return convertView;
    }
}
