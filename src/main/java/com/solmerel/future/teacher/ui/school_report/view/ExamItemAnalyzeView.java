/*
 * Shows per-question analysis for one exam and subject in a SmartTable. Seven fixed leaf columns
 * (index, question type, full score, difficulty, discrimination, grade average and rate) are
 * followed by an average and rate pair for each class. Callers store parameters with setParams or
 * setTabParams and then call loadData(); the raw response is kept in analysisJson, so renderItems
 * can rebuild the table for another room-type mode without a new request. By default at most five
 * questions are shown and the height is fixed to their measured size; collapse() hides the top bar
 * and lifts that limit. The "more" button opens ExamItemAnalyzeActivity with the stored ids and
 * the last computed isTeaching flag.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.core.TableMeasurer;
import com.bin.david.form.core.TableParser;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.school_report.ExamItemAnalyzeActivity;
import com.solmerel.future.teacher.ui.school_report.model.QuestionReport;
import com.solmerel.future.teacher.ui.school_report.model.TableExamItemAnalyze;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;

public class ExamItemAnalyzeView extends LinearLayout {

    /**
     * While false, renderItems shows at most five questions and fixes the table height; only
     * collapse() sets it to true.
     */
    private boolean showAll = false;
    private SmartTable<TableExamItemAnalyze> table;
    private RelativeLayout topLayout;
    private Boolean newExam;
    private Boolean isTeaching;
    /**
     * The more button and the no-argument loadData both read these stored ids, so one of the
     * setters or a loadData call must run first.
     */
    private String examId;
    private String schoolId;
    private String subjectId;
    /**
     * Holds the last successful response, which renderItems parses again on every call.
     */
    private String analysisJson;
    private int mode;

    public ExamItemAnalyzeView(Context context) {
        this(context, null);
    }

    public ExamItemAnalyzeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamItemAnalyzeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_exam_item_anaylyze, this, true);
        table = findViewById(R.id.st_table);
        topLayout = findViewById(R.id.rl_top);
        // Clicks do nothing until examId holds a value. isTeaching is passed as last set by
        // renderItems and is null if nothing has been rendered yet.
        findViewById(R.id.tv_more).setOnClickListener(v -> {
            if (NumberParser.isEmpty(examId)) {
                return;
            }
            Intent intent = new Intent(context, ExamItemAnalyzeActivity.class);
            intent.putExtra("examId", examId);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("newExam", newExam);
            intent.putExtra("isTeaching", isTeaching);
            context.startActivity(intent);
        });
    }

    /**
     * Only changes what the next renderItems call does; a table already on screen is not redrawn
     * here.
     */
    public void collapse() {
        topLayout.setVisibility(GONE);
        showAll = true;
    }

    /**
     * Stores the ids and newExam, but not the mode field; the mode argument is captured by the
     * callback and passed to renderItems.
     */
    public void loadData(String examId, String schoolsId, String subjectId, Boolean newExam, int mode) {
        this.examId = examId;
        this.schoolId = schoolsId;
        this.subjectId = subjectId;
        this.newExam = newExam;
        ApiService.getReportAnalyze(getContext(), examId, schoolsId, subjectId, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String response) {
                // The response is cached before rendering because renderItems reads analysisJson,
                // not the callback argument.
                analysisJson = response;
                table.setVisibility(VISIBLE);
                renderItems(newExam, mode);
            }

            @Override
            public void onFailure(BaseRequest request, int code, String msg) {
                // On failure the table is hidden and the server message is shown as a toast.
                table.setVisibility(GONE);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 记下考试、学校、科目、是否新考试和班级类型，之后由 loadData() 加载
     */
    public void setParams(String examId, String schoolId, String subjectId, Boolean newExam, int mode) {
        this.examId = examId;
        this.schoolId = schoolId;
        this.subjectId = subjectId;
        setTabParams(newExam, mode);
    }

    /**
     * 切换班级类型后调用，再由 loadData() 重新加载
     */
    public void setTabParams(Boolean newExam, int mode) {
        this.newExam = newExam;
        this.mode = mode;
    }

    /**
     * Requests again using the stored fields, for example after setTabParams has changed the mode.
     */
    public void loadData() {
        loadData(examId, schoolId, subjectId, newExam, mode);
    }

    /**
     * Requires analysisJson from a successful load. Each call parses it afresh, so the in-place
     * filtering through setQuestionReportVos never carries over between calls.
     */
    public void renderItems(Boolean newExam, int mode) {
        List<QuestionReport> questionReports = QuestionReport.parseList(analysisJson);
        List<TableExamItemAnalyze> analyzeList = new ArrayList<>();
        // At most 5 rows in preview; Integer.MAX_VALUE in effect removes the limit.
        int count = showAll ? Integer.MAX_VALUE : 5;
        for (int i = 0; i < Math.min(questionReports.size(), count); i++) {
            QuestionReport questionReport = questionReports.get(i);
            List<QuestionReport.RoomQuestionStat> reportVosNormal = new ArrayList<>();
            List<QuestionReport.RoomQuestionStat> reportVosEx = new ArrayList<>();

            // Stats are split by room type 1 and 2; entries of any other type go into neither
            // list.
            for (int j = 0; j < questionReport.getQuestionReportVos().size(); j++) {
                QuestionReport.RoomQuestionStat questionReportVo = questionReport.getQuestionReportVos().get(j);
                if (questionReportVo.getRoomType() == 1) {
                    reportVosNormal.add(questionReportVo);
                } else if (questionReportVo.getRoomType() == 2) {
                    reportVosEx.add(questionReportVo);
                }
            }

            // If a question has type-2 stats, mode picks the list: with mode 2 and stats [type 1
            // A, type 2 B, type 2 C] only [B, C] stays. With any other mode the list is left
            // unfiltered. isTeaching is overwritten per question, so the last rendered question
            // decides it.
            if (reportVosEx.size() > 0) {
                isTeaching = true;
                if (mode == 1) {
                    questionReport.setQuestionReportVos(reportVosNormal);
                } else if (mode == 2) {
                    questionReport.setQuestionReportVos(reportVosEx);
                }
            } else {
                isTeaching = false;
                questionReport.setQuestionReportVos(reportVosNormal);
            }
            analyzeList.add(new TableExamItemAnalyze(questionReport));
        }

        // The class columns come from the first question's filtered list. When the list is
        // non-empty that question is always among the rendered ones, so it has already been
        // filtered; later questions with fewer entries show "-".
        int colSize = questionReports.isEmpty() ? 0 : questionReports.get(0).getQuestionReportVos().size();
        List<String> classNames = new ArrayList<>();
        for (int i = 0; i < colSize; i++) {
            classNames.add(questionReports.get(0).getQuestionReportVos().get(i).getRoomName());
        }

        List<Column> columns = new ArrayList<>();
        IFormat<Float> f1Percent = NumberParser::formatRate;
        Column<Integer> meredIndex = new Column<>("序号", "meredIndex");
        meredIndex.setFixed(true);
        columns.add(meredIndex);

        Column<String> category = new Column<>("题型", "category");
        category.setFixed(true);
        columns.add(category);

        columns.add(new Column<>("满分", "fullScore"));
        columns.add(new Column<>("难度", "difficulty"));
        columns.add(new Column<>("区分度", "discrimination"));

        Column<Float> avg = new Column<>("平均分", "avg");
        Column<Float> rate = new Column<>("得分率", "rate", f1Percent);
        Column<Object> allColumn = new Column<>("年级", avg, rate);
        columns.add(allColumn);

        // seven fixed leaf columns come first, then an average and a rate column per class
        for (int i = 0; i < colSize; i++) {
            // Every class column binds the whole avgList or rateList; the draw format picks the
            // element from the cell's column index.
            Column<List<Float>> subAvg = new Column<>("平均分", "avgList");
            subAvg.setDrawFormat(new TextDrawFormat<List<Float>>() {
                @Override
                public void draw(Canvas canvas, Rect rect, CellInfo<List<Float>> cellInfo, TableConfig config) {
                    Paint paint = config.getPaint();
                    setTextPaint(config, cellInfo, paint);
                    Paint.Align align = cellInfo.column.getTextAlign();
                    if (align != null) {
                        paint.setTextAlign(align);
                    }
                    // Integer division maps an average column to its list index: column 9 gives
                    // (9-6)/2 = 1. A row whose list is shorter shows "-" instead of failing.
                    if (cellInfo.data.size() > (cellInfo.col - 6) / 2) {
                        drawText(canvas, NumberParser.formatScore(cellInfo.data.get((cellInfo.col - 6) / 2)),
                                rect, paint);
                    } else {
                        drawText(canvas, "-", rect, paint);
                    }
                }
            });
            Column<List<Float>> subRate = new Column<>("得分率", "rateList");
            subRate.setDrawFormat(new TextDrawFormat<List<Float>>() {
                @Override
                public void draw(Canvas canvas, Rect rect, CellInfo<List<Float>> cellInfo, TableConfig config) {
                    Paint paint = config.getPaint();
                    setTextPaint(config, cellInfo, paint);
                    Paint.Align align = cellInfo.column.getTextAlign();
                    if (align != null) {
                        paint.setTextAlign(align);
                    }
                    // Rate columns sit one further right: column 10 gives (10-7)/2 = 1, the same
                    // index as the class's average.
                    if (cellInfo.data.size() > (cellInfo.col - 7) / 2) {
                        drawText(canvas, f1Percent.format(cellInfo.data.get((cellInfo.col - 7) / 2)),
                                rect, paint);
                    } else {
                        drawText(canvas, "-", rect, paint);
                    }
                }
            });
            // Each class becomes a header group titled with its room name over its average and
            // rate columns.
            Column<Object> subColumn = new Column<>(classNames.get(i), subAvg, subRate);
            columns.add(subColumn);
        }

        TableData<TableExamItemAnalyze> tableData = new TableData<>("小题分析", analyzeList, columns);
        table.getConfig().setContentStyle(new FontStyle(getContext(), 14, Color.parseColor("#6A748E")))
                .setColumnTitleStyle(new FontStyle(getContext(), 14, Color.parseColor("#41495E")))
                .setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setTableGridFormat(null)
                .setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {

                    @Override
                    public int getBackGroundColor(CellInfo cellInfo) {
                        // Row indexes start at 0, so the second, fourth and later alternate rows
                        // get the grey stripe, and the other rows get colour 0.
                        if (cellInfo.row % 2 == 1) {
                            return Color.parseColor("#F4F5F8");
                        }
                        return 0;
                    }
                })
                .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#F4F5F8")));

        // In preview the height is measured from the rows at most five, parsing before measuring;
        // in the full view the layout's own height params are left as they are.
        if (!showAll) {
            TableParser<TableExamItemAnalyze> parse = new TableParser<>();
            parse.parse(tableData);
            TableMeasurer<TableExamItemAnalyze> measure = new TableMeasurer<>();
            TableInfo measure2 = measure.measure(tableData, table.getConfig());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) table.getLayoutParams();
            layoutParams.height = measure2.getTableRect().height();
            table.setLayoutParams(layoutParams);
        }

        // The data is set after any height change, then invalidate triggers a redraw.
        table.setTableData(tableData);
        table.invalidate();
    }
}
