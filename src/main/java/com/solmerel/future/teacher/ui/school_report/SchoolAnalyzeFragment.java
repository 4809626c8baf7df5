/*
 * Shows a school's paper analysis for one exam subject. onAttach copies the exam, school and
 * subject ids and the new-exam flag from the fragment arguments. onCreateView then inflates the
 * layout, binds the views, fills a styled explanatory note and starts loading. loadData fetches
 * general comment data from a URL built from those ids and writes difficulty, discrimination and a
 * four-part difficulty ratio into text views. It also hands the same ids to the embedded item
 * analysis view.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.model.GeneralCommentInfo;
import com.solmerel.future.teacher.ui.school_report.view.ExamItemAnalyzeView;

public class SchoolAnalyzeFragment extends BaseEventFragment {
    private View rootView;
    private TextView difficultyComment;
    private TextView discriminationComment;
    private TextView difficultyProportionComment;
    private TextView noteComment;
    private ExamItemAnalyzeView examItemView;

    private String examId;
    private String subjectId;
    private String schoolId;
    private Boolean newExam;

    /**
     * Must run after rootView is inflated, because every lookup searches inside it; bindNoteText
     * and loadData write into the fields set here.
     */
    private void initViews(){
        difficultyComment = rootView.findViewById(R.id.difficulty_general_comment);
        difficultyProportionComment = rootView.findViewById(R.id.difficulty_proportion_general_comment);
        discriminationComment = rootView.findViewById(R.id.discrimination_general_comment);
        noteComment = rootView.findViewById(R.id.tv_note_general_comment);
        examItemView = rootView.findViewById(R.id.view_exam_item);
    }

    /**
     * The request URL carries examId, schoolId and subjectId as query parameters, and the callback
     * fills three of the bound text views from the returned GeneralCommentInfo.
     */
    private void loadData(){
        ApiClient.getInstance().getObject("https://api.teacher-report.example/TeacherReport4M/api/school/paperResult?examId=" + examId + "&schoolId=" + schoolId + "&subjectId=" + subjectId, GeneralCommentInfo.class, (object) -> {
            difficultyComment.setText(String.format("%s", object.getDifficult()));
            discriminationComment.setText(String.format("%s", object.getDiscrimination()));
            // Each ratio part is cast to int, dropping any fraction, then joined by colons; for
            // example 2.0, 5.9, 10.0 and 3.0 become 2:5:10:3.
            String difficultyProportion = (int)object.getDif1() + ":" + (int)object.getDif2() + ":" + (int)object.getDif3() + ":" + (int)object.getDif4();
            difficultyProportionComment.setText(difficultyProportion);
        });

        // The item-level load is started right after the request above is issued, not from inside
        // its callback.
        examItemView.loadData(examId, schoolId, subjectId, newExam, 2);
    }

    /**
     * Builds one note of three label-and-explanation sections separated by newlines, then styles
     * each label darker at 14dp and each explanation lighter at 13dp.
     */
    private void bindNoteText(){
        String noteText = "难度: " + "试卷的难易程度。难度在0.7-0.8间有利于反应学生真实水平，难度小于0.4属于偏难无法有效区分学生水平。" + "\n" + "难度比例: " + "难度比例(困难:较难:一般:容易)，表示试卷不同难度等级的题目所占比例，一份好的试卷里难度中等的题目所占比例应该比较大。" + "\n" + "区分度: " + "试卷对考生水平高低的区分程度，值越大越好。0.4以上-优秀;0.19以下-差;负数代表总分高的学生该科目却考了低分。";
        SpannableString noteSpan = new SpannableString(noteText);
        // A label span covers the label plus two characters for the colon and space: here 0 to 0 +
        // 2 + 2 = 4. indexOf returns the first match, which lands on the label because each label
        // occurs before its explanation.
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), noteText.indexOf("难度: "), noteText.indexOf("难度: ") + "难度" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(14, true), noteText.indexOf("难度: "), noteText.indexOf("难度: ") + "难度" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String difficultyNote = "试卷的难易程度。难度在0.7-0.8间有利于反应学生真实水平，难度小于0.4属于偏难无法有效区分学生水平。";
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), noteText.indexOf(difficultyNote), noteText.indexOf(difficultyNote) + difficultyNote.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(13, true), noteText.indexOf(difficultyNote), noteText.indexOf(difficultyNote) + difficultyNote.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), noteText.indexOf("难度比例: "), noteText.indexOf("难度比例: ") + "难度比例" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(14, true), noteText.indexOf("难度比例: "), noteText.indexOf("难度比例: ") + "难度比例" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String difficultyProportionNote = "难度比例(困难:较难:一般:容易)，表示试卷不同难度等级的题目所占比例，一份好的试卷里难度中等的题目所占比例应该比较大。";
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), noteText.indexOf(difficultyProportionNote), noteText.indexOf(difficultyProportionNote) + difficultyProportionNote.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(13, true), noteText.indexOf(difficultyProportionNote), noteText.indexOf(difficultyProportionNote) + difficultyProportionNote.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), noteText.indexOf("区分度: "), noteText.indexOf("区分度: ") + "区分度" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(14, true), noteText.indexOf("区分度: "), noteText.indexOf("区分度: ") + "区分度" .length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String discriminationNote = "试卷对考生水平高低的区分程度，值越大越好。0.4以上-优秀;0.19以下-差;负数代表总分高的学生该科目却考了低分。";
        // This span ends at the length of the whole text rather than start plus note length; both
        // give the same end because this is the final section.
        noteSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), noteText.indexOf(discriminationNote), noteSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteSpan.setSpan(new AbsoluteSizeSpan(13, true), noteText.indexOf(discriminationNote), noteSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        noteComment.setText(noteSpan);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A missing string key leaves null, which then ends up in the request URL, and a missing
        // flag reads as false.
        examId = getArguments().getString("examId");
        schoolId = getArguments().getString("schoolId");
        subjectId = getArguments().getString("subjectId");
        newExam = getArguments().getBoolean("newExam");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_school_analyze, container, false);
        initViews();
        // The note is fixed text, so it is styled before data loading starts.
        bindNoteText();
        loadData();
        return rootView;
    }
}
