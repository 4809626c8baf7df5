/*
 * Shows already-marked exams as RecyclerView rows. addItems appends HistoryInfo entries to an
 * internal list and clearItems empties it; neither notifies the adapter, so the caller has to
 * trigger a refresh afterwards. onBindViewHolder fills each row from its entry with fixed status
 * text, icons and colours, and stores the entry on the row root as its tag. Every row root shares
 * this adapter as its click listener, which drops clicks that ClickGuard reports as fast before it
 * looks at the view id.
 */
package com.dorridex.marklib.ui.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.marklib.ui.home.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

import label.ExamCategoryLabel;

import util.ClickGuard;
import util.NumberParser;

import res.ResourceIds;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.HistoryViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Base size for the name text. The constructor replaces the 100 with the exam_name_size
     * dimension in pixels, truncated to an int, so 15.75 becomes 15.
     */
    private int textSize = 100;
    private List<HistoryInfo> items = new ArrayList<>();

    public HistoryRecyclerAdapter(Context context) {
        this.context = context;
        this.textSize = (int) context.getResources().getDimension(ResourceIds.DimenIds.exam_name_size);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ResourceIds.LayoutIds.item_history, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        // One listener, the adapter itself, serves every row. onClick tells rows apart by view id
        // and reads the entry back from the tag.
        holder.root.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        final HistoryInfo item = items.get(position);
        holder.categoryText.setText(ExamCategoryLabel.getText(item.getCategory(), item.getExamType()));
        holder.categoryText.setVisibility(View.VISIBLE);
        // 考试类型为 2 时名称使用更大的尺寸
        int textSize = this.textSize;
        // Exam type 2 multiplies the size by 1.7 and truncates the result, so a base of 15 gives
        // 25.5 and then 25.
        if (item.getExamType() == 2) {
            textSize = (int) (this.textSize * 1.7);
        }
        SpannableString text = NumberParser.toSpannable(item.getExamName(), textSize);
        holder.examName.setText(text);
        holder.subjectName.setText(item.getSubjectName());
        // The colour is an ARGB int with a fully opaque alpha byte, and it is reused for the
        // subject, time and grade text.
        holder.subjectName.setTextColor(0xff899bad);
        holder.examTime.setText(item.getExamTimeStr());
        holder.examTime.setTextColor(0xff899bad);
        holder.examGrade.setText(item.getExamGrade());
        holder.examGrade.setTextColor(0xff899bad);

        holder.statusText.setText("已阅卷");
        holder.firstIcon.setImageResource(ResourceIds.DrawableIds.history_icon_first);
        holder.secondIcon.setImageResource(ResourceIds.DrawableIds.history_icon_second);

        holder.statusBackground.setBackgroundResource(ResourceIds.DrawableIds.history_status_background);
        holder.thirdIcon.setImageResource(ResourceIds.DrawableIds.history_icon_third);
        // History rows never show the arbitration icon, whatever the entry holds.
        holder.arbitrateIcon.setVisibility(View.GONE);

        // The tag is how a click on this recycled root finds the entry it currently shows.
        holder.root.setTag(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when entries before it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row. root must exist in item_history because
     * onCreateViewHolder sets a listener on it.
     */
    protected class HistoryViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView examName = null;
        private TextView categoryText = null;
        private TextView subjectName = null;
        private TextView examTime = null;
        private TextView examGrade = null;
        private TextView statusText = null;
        private ImageView arbitrateIcon = null;
        private ImageView firstIcon = null;
        private ImageView secondIcon = null;
        private ImageView thirdIcon = null;
        private View statusBackground = null;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ResourceIds.ViewIds.item_root);
            statusText = itemView.findViewById(ResourceIds.ViewIds.status_text);
            arbitrateIcon = itemView.findViewById(ResourceIds.ViewIds.arbitrate_icon);
            statusBackground = itemView.findViewById(ResourceIds.ViewIds.status_background);
            categoryText = itemView.findViewById(ResourceIds.ViewIds.category_text);
            examName = itemView.findViewById(ResourceIds.ViewIds.exam_name);
            examTime = itemView.findViewById(ResourceIds.ViewIds.exam_time);
            examGrade = itemView.findViewById(ResourceIds.ViewIds.exam_grade);
            firstIcon = itemView.findViewById(ResourceIds.ViewIds.first_icon);
            secondIcon = itemView.findViewById(ResourceIds.ViewIds.second_icon);
            thirdIcon = itemView.findViewById(ResourceIds.ViewIds.third_icon);
            subjectName = itemView.findViewById(ResourceIds.ViewIds.subject_name);
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isFastClick()) {
            // Only the row root's id is handled; clicks from any other view are ignored.
            if (v.getId() == ResourceIds.ViewIds.item_root) {
                handleItemClick(v);
            }
        }
    }

    private void handleItemClick(View v) {
        Object tag = v.getTag();
    }

    public void addItems(List<HistoryInfo> items) {
        // A null list is ignored. Entries are appended after the existing ones, and duplicates are
        // kept.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        items.clear();
    }
}
