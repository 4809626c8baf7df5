/*
 * Hosts a four-tab report screen whose tab bodies are fragments stacked in the fl_content
 * container, plus a subject drop-down that rebuilds them. onCreate copies the launch extras
 * written by start into one arguments Bundle. switchSubject then picks single- or multi-subject
 * mode and adds an overview fragment, while loadExamConditions fetches the subject list and only
 * then builds the popup. Tab clicks go through onClickTab, which restyles the tabs and hides the
 * current fragment before showing the chosen one or adding it on first use. Picking a subject
 * first removes every fragment and nulls its field, so each tab is rebuilt with the new subjectId;
 * the fragment fields, currentFragment and arguments are the state all these paths share.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.adapter.ExamConditionAdapter;
import com.solmerel.future.teacher.ui.model.ExamConditionInfo;

import java.util.List;

public class SchoolReportMainActivity extends FragmentActivity {
    /**
     * Used by updateTabStyles: every tab is first painted with this colour, then only the selected
     * tab gets COLOR_TEXT_SELECTED.
     */
    public static final int COLOR_TEXT_NORMAL = Color.parseColor("#414960");
    public static final int COLOR_TEXT_SELECTED = Color.parseColor("#4EB4F5");
    /**
     * currentTab holds one of these, and both updateTabStyles and showTabFragment branch on it.
     */
    enum Tab {
        OVERVIEW, EXPLAIN, ANALYZE, REPORT
    }

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_examination_overview)
    TextView mTvExaminationOverview;
    @BindView(R.id.view_examination_overview)
    View mViewExaminationOverview;
    @BindView(R.id.ll_examination_overview)
    LinearLayout mLlExaminationOverview;

    @BindView(R.id.tv_examination_explain)
    TextView mTvExaminationExplain;
    @BindView(R.id.view_examination_explain)
    View mViewExaminationExplain;
    @BindView(R.id.ll_examination_explain)
    LinearLayout mLlExaminationExplain;

    @BindView(R.id.tv_examination_analyze)
    TextView mTvExaminationAnalyze;
    @BindView(R.id.view_examination_analyze)
    View mViewExaminationAnalyze;
    @BindView(R.id.ll_examination_analyze)
    LinearLayout mLlExaminationAnalyze;

    @BindView(R.id.tv_examination_report)
    TextView mTvExaminationReport;
    @BindView(R.id.view_examination_report)
    View mViewExaminationReport;
    @BindView(R.id.ll_examination_report)
    LinearLayout mLlExaminationReport;

    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.iv_select_grade)
    ImageView mIvSelectGrade;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    /**
     * Overlay made visible while the subject popup is open and hidden again whenever the popup
     * closes.
     */
    @BindView(R.id.alpha)
    View mAlpha;

    /**
     * Null until showOverviewTab first sets it to OVERVIEW during onCreate.
     */
    private Tab currentTab;
    /**
     * Stays null until the subject list loads successfully; onClickSpinner ignores clicks until
     * then, and each successful load replaces it with a new popup.
     */
    private PopupWindow subjectPopup;
    /**
     * One Bundle built in onCreate and handed to every tab fragment; subjectId and isMulti are
     * written into it later, before the affected fragments are created again.
     */
    private Bundle arguments;

    /**
     * Written only by switchSubject; it decides which overview fragment is used and is copied into
     * the report fragment's arguments.
     */
    private boolean isMulti = false; // 是否多科

    // 当前显示的fragment
    private BaseEventFragment currentFragment;

    // 管理界面切换fragment
    private PrincipalOverviewFragment overviewMultiFragment; // 多科总览
    /**
     * Each fragment field is null until its tab is first shown and is set back to null by
     * removeAllFragments; null means the next visit adds a new instance.
     */
    private SchoolOverviewFragment overviewFragment; // 单科总览
    private SchoolExplainFragment explainFragment; // 校级讲评分析
    private SchoolAnalyzeFragment analyzeFragment; // 校级分析
    private SchoolReportFragment reportFragment; // 校级报表

    // 科目列表，用于切换不同的科目
    private List<ExamConditionInfo> examConditions;
    private String gradeName;
    private String examId;
    private String schoolId;
    private String subjectId;
    /**
     * Position in examConditions of the current subject, handed to the adapter so the popup marks
     * that row; it stays 0 if no entry matches subjectId.
     */
    private int selectedSubjectIndex;
    private Boolean newExam;

    /**
     * 进入校级分析报告详情
     *
     * @param context         上下文
     * @param gradName        年级名称
     * @param examId          考试id
     * @param defaultSubjectId 默认科目id
     * @param schoolId        校方id
     * @param subjectName     科目名称
     * @param newExam         是否是新考试
     */

    public static void start(Context context, String gradName, String examId, String defaultSubjectId, String schoolId, String subjectName, Boolean newExam) {
        // A null context launches nothing.
        if (context == null) return;

        Intent intent = new Intent(context, SchoolReportMainActivity.class);
        // These keys are the ones onCreate reads back; defaultSubjectId is stored under
        // "subjectId" and becomes the first subject shown.
        intent.putExtra("gradName", gradName);
        intent.putExtra("examId", examId);
        intent.putExtra("subjectId", defaultSubjectId);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("newExam", newExam);
        context.startActivity(intent);
    }

    /**
     * Swaps the visible tab body in one transaction: it hides currentFragment, then shows the
     * cached fragment for currentTab or creates and adds it on first use, and records it as
     * currentFragment. It expects currentFragment to be set already, as showOverviewTab does after
     * each subject switch.
     */
    private void showTabFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (currentTab == Tab.OVERVIEW) {
            // The two overview fields are kept separately, so changing mode never reuses the other
            // mode's overview fragment.
            if (isMulti) {
                if (overviewMultiFragment == null) {
                    overviewMultiFragment = new PrincipalOverviewFragment();
                    overviewMultiFragment.setArguments(arguments);
                    transaction.hide(currentFragment).add(R.id.fl_content, overviewMultiFragment);
                } else {
                    transaction.hide(currentFragment).show(overviewMultiFragment);
                }
                currentFragment = overviewMultiFragment;
            } else {
                if (overviewFragment == null) {
                    overviewFragment = new SchoolOverviewFragment();
                    transaction.hide(currentFragment).add(R.id.fl_content, overviewFragment);
                } else {
                    transaction.hide(currentFragment).show(overviewFragment);
                }
                currentFragment = overviewFragment;
            }
        } else if (currentTab == Tab.EXPLAIN) {
            if (explainFragment == null) {
                explainFragment = new SchoolExplainFragment();
                explainFragment.setArguments(arguments);
                transaction.hide(currentFragment).add(R.id.fl_content, explainFragment);
            } else {
                transaction.hide(currentFragment).show(explainFragment);
            }
            currentFragment = explainFragment;
        } else if (currentTab == Tab.ANALYZE) {
            if (analyzeFragment == null) {
                analyzeFragment = new SchoolAnalyzeFragment();
                analyzeFragment.setArguments(arguments);
                transaction.hide(currentFragment).add(R.id.fl_content, analyzeFragment);
            } else {
                transaction.hide(currentFragment).show(analyzeFragment);
            }
            currentFragment = analyzeFragment;
        } else if (currentTab == Tab.REPORT) {
            if (reportFragment == null) {
                reportFragment = new SchoolReportFragment();
                // isMulti goes into the shared Bundle only when the report fragment is created;
                // after a subject change reportFragment is null again, so the next visit writes
                // the current value.
                arguments.putBoolean("isMulti",isMulti);
                reportFragment.setArguments(arguments);
                transaction.hide(currentFragment).add(R.id.fl_content, reportFragment);
            } else {
                transaction.hide(currentFragment).show(reportFragment);
            }
            currentFragment = reportFragment;
        }
        transaction.commit();
    }

    /**
     * Fetches the exam's subject list and looks for the entry whose subject id equals subjectId,
     * to set the index and header text, then builds the popup. If nothing matches, the index and
     * the header text from onCreate stay as they were. A failed request does nothing, so
     * subjectPopup stays null and the selector ignores taps.
     */
    private void loadExamConditions() {
        ApiService.getExamConditions(this, examId, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String results) {
                examConditions = ExamConditionInfo.getList(results);
                for (int i = 0; i < examConditions.size(); i++) {
                    if (subjectId.equals(examConditions.get(i).getSubjectId())) {
                        selectedSubjectIndex = i;
                        mTvGrade.setText(examConditions.get(i).getSubjectName());
                        break;
                    }
                }
                // Built only after the list arrives, because the adapter needs both examConditions
                // and selectedSubjectIndex.
                showSubjectPopup();
            }

            @Override
            public void onFailure(BaseRequest request, int err, String msg) {
            }
        });
    }


    /**
     * Resets to the overview tab: it always creates a fresh overview fragment for the current mode
     * and adds it without hiding anything, which fits the emptied container left by
     * removeAllFragments or a first start.
     */
    private void showOverviewTab() {
        currentTab = Tab.OVERVIEW;
        updateTabStyles();
        if (isMulti) {
            overviewMultiFragment = new PrincipalOverviewFragment();
            currentFragment = overviewMultiFragment;
            overviewMultiFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, overviewMultiFragment).commit();

        } else {
            overviewFragment = new SchoolOverviewFragment();
            currentFragment = overviewFragment;
            overviewFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, overviewFragment).commit();
        }
    }

    /**
     * Inflates the report popup layout, hides its grade and room lists, and fills only the subject
     * list. Picking a row tears down every fragment, then records the new subject in the fields,
     * the header and arguments. switchSubject then rebuilds the overview before the popup closes.
     */
    private void showSubjectPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_report, null);
        View classRecyclerView = contentView.findViewById(R.id.recycler_view_grade);
        classRecyclerView.setVisibility(View.GONE);
        View studentRecyclerView = contentView.findViewById(R.id.recycler_view_room);
        studentRecyclerView.setVisibility(View.GONE);

        ExamConditionAdapter adapter = new ExamConditionAdapter(this, examConditions, position -> {
            // Removal comes first so the overview that switchSubject adds lands in an empty
            // container and every tab is later rebuilt with the new subjectId.
            removeAllFragments();
            if (examConditions != null) {
                selectedSubjectIndex = position;
                subjectId = examConditions.get(position).getSubjectId();
                mTvGrade.setText(examConditions.get(position).getSubjectName());

                arguments.putString("subjectId", subjectId);
                switchSubject(subjectId);
            }
            subjectPopup.dismiss();
        });
        adapter.setSelectedPosition(selectedSubjectIndex);

        RecyclerView subjectRecyclerView = contentView.findViewById(R.id.recycler_view_subject);
        subjectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subjectRecyclerView.setAdapter(adapter);

        // Popup size is a share of the screen, e.g. a 1920 px wide, 1080 px high display gives
        // 1920*0.2 = 384 px by 1080*0.4 = 432 px after rounding.
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        float popupWidth = width * 0.2F;
        float popupHeight = height * 0.4F;
        // The final true makes the popup focusable, and setOutsideTouchable below lets a tap
        // outside close it.
        subjectPopup = new PopupWindow(contentView, Math.round(popupWidth), Math.round(popupHeight), true);
        subjectPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        subjectPopup.setOutsideTouchable(true);
        subjectPopup.setTouchable(true);

        // Restores the arrow icon and hides the overlay however the popup closes, including
        // outside taps that never reach onClickSpinner.
        subjectPopup.setOnDismissListener(() -> {
            mIvSelectGrade.setImageResource(R.drawable.choose_up);
            mAlpha.setVisibility(View.GONE);
        });
    }

    /**
     * Sets the mode from the subject id and shows or hides the analyze tab's text, indicator and
     * container together, then always returns to the overview tab.
     */
    private void switchSubject(String subjectId) {
        // "-888" 表示多科
        if (subjectId.equals("-888")) {
            isMulti = true;
            setAnalyzeTabVisible(View.GONE);
        } else {
            isMulti = false;
            setAnalyzeTabVisible(View.VISIBLE);
        }
        showOverviewTab();
    }

    /**
     * Removes every tab fragment created so far in one transaction and nulls each field, so
     * showTabFragment will create new instances with the current arguments.
     */
    private void removeAllFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (overviewMultiFragment != null) {
            transaction.remove(overviewMultiFragment);
            overviewMultiFragment = null;
        }
        if (overviewFragment != null) {
            transaction.remove(overviewFragment);
            overviewFragment = null;
        }
        if (explainFragment != null) {
            transaction.remove(explainFragment);
            explainFragment = null;
        }
        if (analyzeFragment != null) {
            transaction.remove(analyzeFragment);
            analyzeFragment = null;
        }
        if (reportFragment != null) {
            transaction.remove(reportFragment);
            reportFragment = null;
        }
        transaction.commit();
        currentFragment = null;  // 确保没有引用旧的Fragment
    }

    /**
     * Applies one visibility to the analyze tab's label, indicator and clickable container
     * together.
     */
    private void setAnalyzeTabVisible(int visibility) {
        mTvExaminationAnalyze.setVisibility(visibility);
        mViewExaminationAnalyze.setVisibility(visibility);
        mLlExaminationAnalyze.setVisibility(visibility);
    }

    /**
     * Paints all four tabs as normal with hidden indicators, then highlights the one matching
     * currentTab.
     */
    private void updateTabStyles() {
        // 重置所有Tab的样式
        mViewExaminationOverview.setVisibility(View.INVISIBLE);
        mViewExaminationExplain.setVisibility(View.INVISIBLE);
        mViewExaminationAnalyze.setVisibility(View.INVISIBLE);
        mViewExaminationReport.setVisibility(View.INVISIBLE);
        mTvExaminationOverview.setTextColor(COLOR_TEXT_NORMAL);
        mTvExaminationExplain.setTextColor(COLOR_TEXT_NORMAL);
        mTvExaminationAnalyze.setTextColor(COLOR_TEXT_NORMAL);
        mTvExaminationReport.setTextColor(COLOR_TEXT_NORMAL);

        // 设置当前选中的Tab样式
        if (currentTab == Tab.OVERVIEW) {
            mViewExaminationOverview.setVisibility(View.VISIBLE);
            mTvExaminationOverview.setTextColor(COLOR_TEXT_SELECTED);
        } else if (currentTab == Tab.EXPLAIN) {
            mViewExaminationExplain.setVisibility(View.VISIBLE);
            mTvExaminationExplain.setTextColor(COLOR_TEXT_SELECTED);
        } else if (currentTab == Tab.ANALYZE) {
            mViewExaminationAnalyze.setVisibility(View.VISIBLE);
            mTvExaminationAnalyze.setTextColor(COLOR_TEXT_SELECTED);
        } else if (currentTab == Tab.REPORT) {
            mViewExaminationReport.setVisibility(View.VISIBLE);
            mTvExaminationReport.setTextColor(COLOR_TEXT_SELECTED);
        }
    }


    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        finish();
    }

    // 多个view监听同一点击事件
    @OnClick({R.id.tv_grade, R.id.iv_select_grade})
    public void onClickSpinner(View view) {
        // 科目列表尚未加载时没有弹窗
        if (subjectPopup == null) {
            return;
        }
        // Icon and overlay are set here as well as in the dismiss listener, so closing by tap or
        // by outside touch leaves the same state.
        if (subjectPopup.isShowing()) {
            subjectPopup.dismiss();
            mAlpha.setVisibility(View.GONE);
            mIvSelectGrade.setImageResource(R.drawable.choose_up);
        } else {
            // Anchored below whichever of the two bound views was tapped.
            subjectPopup.showAsDropDown(view);
            mAlpha.setVisibility(View.VISIBLE);
            mIvSelectGrade.setImageResource(R.drawable.choose_down);
        }
    }

    /**
     * Maps the tapped container to a Tab; an unknown id or a tap on the tab already selected
     * changes nothing.
     */
    @OnClick({R.id.ll_examination_overview, R.id.ll_examination_analyze, R.id.ll_examination_report})
    public void onClickTab(View view) {
        Tab newTab;
        if (view.getId() == R.id.ll_examination_overview) {
            newTab = Tab.OVERVIEW;
        } else if (view.getId() == R.id.ll_examination_explain) {
            newTab = Tab.EXPLAIN;
        } else if (view.getId() == R.id.ll_examination_analyze) {
            newTab = Tab.ANALYZE;
        } else if (view.getId() == R.id.ll_examination_report) {
            newTab = Tab.REPORT;
        } else {
            return;
        }
        if (currentTab != newTab) {
            currentTab = newTab;
            updateTabStyles();
            showTabFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report_main);
        // 绑定View和事件监听
        ButterKnife.bind(this);
        // After a recreation the fragment manager restores the old tab fragments into fl_content
        // while every fragment field here starts null, so they are removed and the screen is
        // rebuilt from the intent as on a first launch.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.fl_content) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        //接收数据
        examId = getIntent().getStringExtra("examId");
        schoolId = getIntent().getStringExtra("schoolId");
        subjectId = getIntent().getStringExtra("subjectId");
        gradeName = getIntent().getStringExtra("gradName");
        newExam = getIntent().getBooleanExtra("newExam", false);
        // Shows the grade name followed by the subject name until loadExamConditions replaces it
        // with the matched subject name alone.
        mTvGrade.setText(gradeName + getIntent().getStringExtra("subjectName"));
        // 数据传递给子fragment
        arguments = new Bundle();
        arguments.putString("examId", examId);
        arguments.putString("schoolId", schoolId);
        arguments.putString("subjectId", subjectId);
        arguments.putString("gradName", gradeName);
        arguments.putBoolean("newExam", newExam);

        // The first overview fragment is added before the subject list request is sent; the
        // subject popup can only be opened once that request succeeds.
        switchSubject(subjectId);
        loadExamConditions();
    }
}
