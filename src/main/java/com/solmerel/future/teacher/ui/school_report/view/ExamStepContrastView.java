/*
 * Fetches score-step data and fills four step rows, ordered very good, good, normal and bad, with
 * the first four parsed entries, each row getting its position as the face index. The rows are
 * bound in onFinishInflate, unbound on detach and bound again on the next attach. destroyed keeps
 * a response that arrives while detached from reaching unbound rows.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.school_report.model.ExamScoreStep;

import java.util.List;

public class ExamStepContrastView extends LinearLayout {
    @BindViews({R.id.view_very_good, R.id.view_good, R.id.view_normal, R.id.view_bad})
    List<ExamStepContrastItemView> mViews;

    private Unbinder unbinder;

    private boolean destroyed = false;

    public ExamStepContrastView(Context context) {
        this(context, null);
    }

    public ExamStepContrastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamStepContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_exam_step_contrast, this, true);
    }

    public void requestData(String areaId, String examId, String gradeId, Boolean fromProgress, int clickPosition) {
        // clickPosition is sent with the request.
        ApiService.getScoreStep(getContext(), areaId, examId, gradeId,clickPosition, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String data) {
                if (destroyed ) {
                    return;
                }

                List<ExamScoreStep> list = ExamScoreStep.parseList(data);
                // A response with fewer than four entries leaves all rows as they were; entries
                // past the fourth are ignored.
                if (list.size() < 4) {
                    return;
                }

                for (int i = 0; i < mViews.size(); i++) {
                    // Position i doubles as the face index, so the order of mViews and of the
                    // parsed list decides both the data and the icon.
                    mViews.get(i).bind(list.get(i), i);
                }
            }

            @Override
            public void onFailure(BaseRequest request, int errorNo, String strMsg) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
        // A null unbinder tells onAttachedToWindow that the rows must be bound again.
        unbinder = null;

        destroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds only when detach cleared it, since onFinishInflate already bound before the first
        // attach.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        destroyed = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }
}
