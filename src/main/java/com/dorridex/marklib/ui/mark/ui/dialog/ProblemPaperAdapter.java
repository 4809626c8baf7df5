/*
 * Supplies the rows of a single-choice list of fixed problem reasons, drawing a ticked box on the
 * row whose index equals selectedPosition and an empty box on all others.
 */
package com.dorridex.marklib.ui.mark.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import resources.R;

public class ProblemPaperAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * -1 means nothing is selected; any value outside 0 to getCount()-1 ticks no row, which the
     * dialog uses for its separate "other" choice.
     */
    private int selectedPosition = -1;

    private String otherReason = "其它";
    private List<String> reasons = Arrays.asList("图像不完整", "学科混乱", "字迹不清晰",
            "雷同卷", "区域外作答", "题号不一致");

    public ProblemPaperAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    /**
     * Items and ids are not provided; callers work with positions only.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.problem_paper_line, null);
        String reason = reasons.get(position);

        TextView reasonView = (TextView) view.findViewById(R.id.problem_paper_line_reason);
        reasonView.setText(reason);

        ImageView imageView = (ImageView) view.findViewById(R.id.problem_paper_line_tick);
        if (selectedPosition == position) {
            imageView.setImageResource(R.drawable.checkbox_selected);
        } else {
            imageView.setImageResource(R.drawable.checkbox_nf);
        }

        return view;

    }
}
