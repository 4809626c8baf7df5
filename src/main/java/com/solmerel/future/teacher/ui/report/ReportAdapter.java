/*
 * Shows a list of exams, one row per ExamInfo with time, subject, grade and name, and opens the
 * chosen exam on a row click. It uses the base adapter's single layout and reflective holder
 * creation. Each new holder's row gets this adapter as its click listener, and bindItem stores the
 * ExamInfo as the row's tag so onClick can read it back. When the exam has a type name, that name
 * is drawn as a coloured tag before the exam name.
 */
package com.solmerel.future.teacher.ui.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.navigator.ExamNavigator;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.iflytek.elpmobile.framework.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.framework.ui.widget.tagtext.TagDrawableBuilder;
import com.iflytek.elpmobile.framework.ui.widget.tagtext.TagTextBuilder;

public class ReportAdapter extends VHBaseAdapter<ExamInfo, ReportAdapter.ReportViewHolder> implements View.OnClickListener {

    /**
     * Must stay public and static with a public View constructor, since the base adapter
     * instantiates it by reflection.
     */
    public static class ReportViewHolder extends BaseViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView gradeView;
        public TextView subjectView;
        public TextView examTypeView;
        public ReportViewHolder(View itemView) {
            super(itemView);
            examTypeView = (TextView) itemView.findViewById(R.id.txt_exam_type);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            subjectView = (TextView) itemView.findViewById(R.id.txt_subject);
            gradeView = (TextView) itemView.findViewById(R.id.txt_grade);
        }
    }

    public ReportAdapter(Context context) {
        super(context);
        // Registered as view type 0, the only type the base adapter returns.
        setLayoutId(R.layout.item_report_layout);
    }

    @Override
    protected void onViewHolderCreated(ReportViewHolder holder, int viewType) {
        // One listener serves every row; the row's identity comes from its tag.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(ReportViewHolder holder, ExamInfo item, int position) {
        // Set on every bind, so a recycled row always points at the item it currently shows.
        holder.itemView.setTag(item);
        holder.timeView.setText(item.getExam_timeStr());
        holder.subjectView.setText(item.getSubject_name());
        holder.gradeView.setText(item.getGrade_name());
        // A null or empty type name shows the plain exam name.
        if (TextUtils.isEmpty(item.getType_name())) {
            holder.nameView.setText(item.getName());
        } else {
            Context context = getContext();
            // Exam type is shown as a tag in front of the exam name
            TagTextBuilder tagTextBuilder = new TagTextBuilder();
            // Tag height, padding, margin and text size come from dimension resources; the tag
            // text is opaque white.
            tagTextBuilder.startTag(new TagDrawableBuilder(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                    .setPadding(context.getResources().getDimensionPixelSize(R.dimen.px20))
                    .setMargin(context.getResources().getDimensionPixelSize(R.dimen.px9))
                    .setTextColor(0xFFFFFFFF).setTextSize((float) context.getResources().getDimensionPixelSize(R.dimen.px20))
                    .setBackgroundResource(R.drawable.bg_report_exam_type))
                    .append(item.getType_name()).endTag().append(item.getName());
            holder.nameView.setText(tagTextBuilder.build());
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag set in bindItem; a row that was never bound has a null tag.
        ExamInfo examInfo = (ExamInfo) v.getTag();
        ExamNavigator.open(getContext(), examInfo.getSchool_id(), examInfo.getRoom_id(),
                examInfo.getId(), examInfo.getSubject_id(), examInfo.getName());
    }

}
