/*
 * Shows the school overview of an exam: the average score, the excellent rate and the pass rate,
 * each with the best class beside it. loadOverview fetches a RoomComparison through ApiClient,
 * stores it, passes its teaching mode to the listener and then fills the six TextViews.
 * ButterKnife binds those fields after inflation and unbinds them when the view leaves the window.
 * The detached flag makes a late response return early and triggers a fresh bind on reattach.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.school_report.model.RoomComparison;

/**
 * 校级报告：总览
 */

public class ExamOverviewView extends LinearLayout {
    @BindView(R.id.tv_avg_score)
    TextView mTvAvgScore;
    @BindView(R.id.tv_best_avg_score)
    TextView mTvBestAvgScore;
    @BindView(R.id.tv_avg_good_rate)
    TextView mTvAvgGoodRate;
    @BindView(R.id.tv_best_good_rate)
    TextView mTvBestGoodRate;
    @BindView(R.id.tv_avg_pass_rate)
    TextView mTvAvgPassRate;
    @BindView(R.id.tv_best_pass_rate)
    TextView mTvBestPassRate;

    /**
     * Set when the view leaves the window; while true the bound TextViews are null and responses
     * are ignored.
     */
    private boolean detached = false;

    private Unbinder unbinder;

    public ExamOverviewView(Context context) {
        this(context, null);
    }

    public ExamOverviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamOverviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TextView fields are bound in onFinishInflate, not here.
        LayoutInflater.from(context).inflate(R.layout.view_exam_overview, this, true);

    }

    private RoomComparison overview;

    /**
     * Requires overview to be set and the views to be bound.
     */
    private void showScores() {

        mTvAvgScore.setText(overview.getSchoolAvgScore());
        // The best class name and its average are joined around "均分"; for example, name X and
        // value 88 give "X均分88".
        mTvBestAvgScore.setText(String.format("%s均分%s", overview.getRoomAvgBest(), overview.getRoomAvgBestData()));
    }

    private void refreshViews() {
        showScores();
        showGoodRate();
        showPassRate();
    }

    private void showGoodRate() {
        // "%%" writes a literal percent sign, so a rate of 85.5 shows as "85.5%".
        mTvAvgGoodRate.setText(String.format("%s%%", overview.getSchoolARate()));
        // When the school has no excellent-rate value, a fixed text replaces the best-class line.
        if (overview.hasSchoolARate()) {
            mTvBestGoodRate.setText(String.format("%s优秀率%s%%", overview.getRoomARateBest(), overview.getRoomARateBestData()));
        } else {
            mTvBestGoodRate.setText("无优秀档学生");
        }
    }

    private void showPassRate() {
        mTvAvgPassRate.setText(String.format("%s%%", overview.getSchoolCRate()));
        if (overview.hasSchoolCRate()) {
            mTvBestPassRate.setText(String.format("%s及格率%s%%", overview.getRoomCRateBest(), overview.getRoomCRateBestData()));
        } else {
            mTvBestPassRate.setText("无及格档学生");
        }
    }

    public interface TeachingModListener {
        void onTeachingModChanged(Boolean teachingMod);
    }

    private TeachingModListener listener;

    /**
     * The ids are put into the query string as they are. The listener is called without a null
     * check, so setListenerTeachingMod must run before a response arrives.
     */
    public void loadOverview(String examId, String schoolId, String subjectId) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s",
                "https://www.report-service.example/TeacherReport4M/api/school/overview",
                examId, schoolId, subjectId);
        ApiClient.getInstance().getObject(url, RoomComparison.class, roomComparison -> {
            if (detached) {
                return;
            }
            overview = roomComparison;
            listener.onTeachingModChanged(roomComparison.getTeachingMod());
            refreshViews();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls the TextView fields, which is why the detached flag then stops callbacks
        // from touching them.
        unbinder.unbind();
        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after a real detach, because the first bind happens in onFinishInflate.
        if (detached) {
            unbinder = ButterKnife.bind(this);
            detached = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }

    public void setListenerTeachingMod(TeachingModListener listener) {
        this.listener = listener;
    }
}
