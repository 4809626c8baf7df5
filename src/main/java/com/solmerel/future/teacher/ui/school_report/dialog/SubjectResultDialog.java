/*
 * Centred dialog that lists a student's subject scores in a grid, one TextView per subject result.
 * With newExam the grid has 2 columns, and subjects flagged as new-exam show both the original and
 * the assigned score. Otherwise the grid has 5 columns showing name and score. The subject name is
 * drawn in #41495E and, in the two-score form, the original-score part in #4EB4F5, with the rest
 * in the view's #EA5541.
 */
package com.solmerel.future.teacher.ui.school_report.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.model.StudentExamResult;

public class SubjectResultDialog extends Dialog {
    public SubjectResultDialog(@NonNull Context context, StudentExamResult result, Boolean newExam) {
        super(context, R.style.style_common_dialog);
        setContentView(R.layout.dialog_subject_result);
        GridLayout glContent = findViewById(R.id.gl_content);
        int columnCount = newExam ? 2 : 5;
        glContent.setColumnCount(columnCount);
        for (StudentExamResult.SubjectResult subjectResult : result.getSubjectResults()) {
            TextView textView = new TextView(context);

            textView.setTextSize(12f);
            textView.setTextColor(Color.parseColor("#EA5541"));
            // Each cell takes an equal share of the dialog width, e.g. a 1080 px screen gives 108
            // * 7 = 756 px, so 378 px per cell at 2 columns.
            textView.setWidth(UiUtils.getScreenWidth(context) / 10 * 7 / columnCount);
            textView.setGravity(Gravity.LEFT);
            SpannableString spannableString;
            // Both the dialog flag and the subject's own flag are needed; an unflagged subject
            // uses the short form even in a 2-column dialog.
            if (newExam && subjectResult.getNewExam()) {
                spannableString = new SpannableString(subjectResult.getSubjectName() +
                        "  原始成绩：" + subjectResult.getPreScore() + "   赋分成绩：" + subjectResult.getScore());
            } else {
                spannableString = new SpannableString(subjectResult.getSubjectName() + " " + subjectResult.getScore() + "  ");
            }
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#41495E")), 0, subjectResult.getSubjectName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (newExam && subjectResult.getNewExam()) {
                // The span ends after the original score. With a two-character name and pre-score
                // 78 it covers indices 2 to 11, leaving the assigned-score part in the default
                // colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4EB4F5")), subjectResult.getSubjectName().length(),
                        (subjectResult.getSubjectName() +
                                "  原始成绩：" + subjectResult.getPreScore()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            textView.setPadding(25, 10, 0, 10);
            glContent.addView(textView);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = UiUtils.getScreenWidth(context) / 10 * 7;
        attributes.height = UiUtils.getScreenHeight(context) / 10 * 4;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
    }
}
