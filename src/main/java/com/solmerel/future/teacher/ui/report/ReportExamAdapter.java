/*
 * Shows exam report entries as list rows and opens a report when a row is tapped. bindItem fills
 * each row from an ExamInfo, stores that ExamInfo as the row's tag, and shows a lock and status
 * text for reports that are not yet generated or published. onClick reads the tag back to decide
 * between a toast and opening a report. The schoolReport flag, fixed at construction, picks
 * whether a ready report opens the school report screen or the web report view.
 */
package com.solmerel.future.teacher.ui.report;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.teacher.util.AppActions;

import com.solmerel.future.framework.adapter.VHBaseAdapter;
import com.solmerel.future.framework.ui.widget.textspan.TextSpanBuilder;
import com.solmerel.future.framework.ui.widget.textspan.TextSpanStyle;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.solmerel.future.teacher.ui.school_report.SchoolReportMainActivity;

public class ReportExamAdapter extends VHBaseAdapter<ExamInfo, ReportExamAdapter.ExamViewHolder>
        implements View.OnClickListener {
    /**
     * Constructor context kept for the toast messages shown by onClick; report screens are started
     * with getContext() instead.
     */
    private Context context2;
    /**
     * True sends ready reports to SchoolReportMainActivity, false to ReportWebView; set once in
     * the constructor.
     */
    private boolean schoolReport;

    public ReportExamAdapter(Context context, boolean schoolReport) {
        super(context);
        this.schoolReport = schoolReport;
        this.context2 = context;
        setLayoutId(R.layout.item_report_layout);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        ExamInfo info = (ExamInfo) v.getTag();
        // Generation is checked before publishing, so a report that is neither generated nor
        // published shows the not-generated toast, matching the state text chosen in bindItem.
        if (!info.getGen()) {
            //没有生成出来
            AppActions.showToast(context2, "报告未生成！");
        } else if (!info.getOpen()) {
            //没有发布出来
            AppActions.showToast(context2, "报告未发布！");
        } else {
            // 成绩分析
            if (schoolReport) {
                // The school-level screen is keyed by grade name, exam, subject and school, and
                // also receives the subject name and the new-exam flag.
                SchoolReportMainActivity.start(getContext(),
                        info.getGrade_name(), info.getId(), info.getSubject_id(),
                        info.getSchool_id(), info.getSubject_name(), info.getNewExam());
            } else {
                // The web report is keyed by room instead of grade, with the same exam, subject
                // and school ids.
                ReportWebView.start(getContext(), info.getRoom_id(), info.getId(), info.getSubject_id(),
                        info.getSchool_id());
            }
        }
    }

    @Override
    protected void bindItem(ExamViewHolder holder, ExamInfo examInfo, int aLong) {
        // The tag is overwritten on every bind because holders are recycled; onClick relies on it
        // being the row's current item.
        holder.itemView.setTag(examInfo);
        holder.timeView.setText(examInfo.getExam_timeStr());
        holder.subjectView.setText(examInfo.getSubject_name());
        holder.gradeView.setText(examInfo.getGrade_name());

        // Without a type name only the exam name is shown; otherwise the type name is drawn as a
        // badge in front of the name.
        if (TextUtils.isEmpty(examInfo.getType_name())) {
            holder.nameView.setText(examInfo.getName());
        } else {
            final Context context = getContext();
            TextSpanBuilder builder = new TextSpanBuilder();
            // Badge style: white text on bg_report_exam_type with padding and rounded corners, all
            // sizes taken from dimension resources.
            TextSpanStyle style = new TextSpanStyle(context,
                    context.getResources().getDimensionPixelSize(R.dimen.px30))
                    .setHorizontalPadding(context.getResources().getDimensionPixelSize(R.dimen.px20))
                    .setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.px9))
                    .setTextColor(Color.WHITE)
                    .setVerticalPadding(context.getResources().getDimensionPixelSize(R.dimen.px20))
                    .setBackgroundRes(R.drawable.bg_report_exam_type);

            // The resulting text reads type name, one space, exam name, with the badge style
            // appended ahead of the type name.
            builder.appendStyled(style)
                    .appendText(examInfo.getType_name())
                    .appendSpace()
                    .appendText(examInfo.getName());
            holder.nameView.setText(builder.build());
        }

        // New exams show the new-exam label and limit the name to one line of at most 480 pixels.
        if (examInfo.getNewExam()) {
            holder.nameView.setMaxWidth(480);
            holder.nameView.setMaxLines(1);
            holder.newExamView.setVisibility(View.VISIBLE);
        } else {
            // Limits are reset to unbounded because a recycled holder may still carry the
            // one-line, 480-pixel limits from a new exam.
            holder.nameView.setMaxWidth(Integer.MAX_VALUE);
            holder.nameView.setMaxLines(Integer.MAX_VALUE);
            if (holder.newExamView != null) {
                holder.newExamView.setVisibility(View.GONE);
            }
        }
        // 判断每次考试 是否已经开启
        if (!examInfo.getGen() || !examInfo.getOpen()) {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(
                    !examInfo.getGen() ? R.string.str_result_no_gen : R.string.str_result_no_open);

        } else {
            holder.lockView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewHolderCreated(ExamViewHolder viewHolder, int viewType) {
        // One listener, the adapter itself, serves all rows; which exam was tapped comes only from
        // the view tag.
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * Holds the views of one item_report_layout row, found once when the holder is created.
     */
    public static class ExamViewHolder extends VHBaseAdapter.ViewHolder {
        private TextView timeView;
        private TextView gradeView;
        private TextView subjectView;
        private TextView typeView;
        private TextView nameView;
        private TextView newExamView;
        private ImageView lockView;
        private TextView stateView;

        public ExamViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.txt_exam_type);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            newExamView = (TextView) itemView.findViewById(R.id.txt_new_exam);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            subjectView = (TextView) itemView.findViewById(R.id.txt_subject);
            gradeView = (TextView) itemView.findViewById(R.id.txt_grade);
            lockView = (ImageView) itemView.findViewById(R.id.lock);
            stateView = (TextView) itemView.findViewById(R.id.report_state);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTypeView() {
            return typeView;
        }

        public TextView getGradeView() {
            return gradeView;
        }

        public ImageView getLockView() {
            return lockView;
        }

        public TextView getNewExamView() {
            return newExamView;
        }

        public TextView getStateView() {
            return stateView;
        }

        public TextView getSubjectView() {
            return subjectView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public void setTypeView(TextView typeView) {
            this.typeView = typeView;
        }

        public void setGradeView(TextView gradeView) {
            this.gradeView = gradeView;
        }

        public void setLockView(ImageView lockView) {
            this.lockView = lockView;
        }

        public void setNewExamView(TextView newExamView) {
            this.newExamView = newExamView;
        }

        public void setStateView(TextView stateView) {
            this.stateView = stateView;
        }

        public void setSubjectView(TextView subjectView) {
            this.subjectView = subjectView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }
    }

}
