/*
 * Fetches per-class follow-up statistics and shows them in a SmartTable with a pinned class column
 * and seven header groups, each split into a count and a percentage. loadData starts the
 * getScoreFollow request; on success the response is parsed into RoomExamReport objects, turned
 * into TableExamFocusOn rows and handed to fillTable. fillTable builds the columns, a custom
 * header painter and the styles, then fixes the table height from a measurement of at most ten
 * rows before setting the data. A failed request changes nothing, so the table keeps whatever it
 * showed before.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.core.TableMeasurer;
import com.bin.david.form.core.TableParser;
import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.title.TitleDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.school_report.model.RoomExamReport;
import com.solmerel.future.teacher.ui.school_report.model.TableExamFocusOn;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;

public class ExamFocusOnView extends LinearLayout {

    /**
     * Looked up once from the inflated layout; each fillTable call replaces its data and its
     * height.
     */
    private SmartTable<TableExamFocusOn> table;

    public ExamFocusOnView(Context context) {
        this(context, null);
    }

    public ExamFocusOnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamFocusOnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's children to this view, which is what
        // lets findViewById below reach st_table.
        LayoutInflater.from(context).inflate(R.layout.view_exam_focus_on, this, true);
        table = findViewById(R.id.st_table);
    }

    /**
     * Expects a non-null list, since data.size() is read for the measuring pass.
     */
    private void fillTable(List<TableExamFocusOn> data) {
        // SmartTable reads each column's value from the row field with the given name, here
        // className; fixing the column keeps it pinned while the table scrolls sideways.
        Column<String> cate = new Column<>("班级", "className");
        cate.setFixed(true);

        // No scaling is applied: the row value is formatted by NumberParser and a % sign is
        // appended, so the stored field is shown as it is.
        IFormat<Double> formatPercent = value -> NumberParser.formatNumber(value) + "%";

        Column<Float> importantNum = new Column<>("人数", "importantNum");
        Column<Double> importantPercent = new Column<>("占比", "importantPercent");
        importantPercent.setFormat(formatPercent);
        // A parent column built from two children gives a two-level header, with the group title
        // above its count and share columns; each group below repeats this pattern.
        Column<Object> importantColumn = new Column<>("重点生", importantNum, importantPercent);

        Column<Float> goodNum = new Column<>("人数", "goodNum");
        Column<Double> goodPercent = new Column<>("占比", "goodPercent");
        goodPercent.setFormat(formatPercent);
        Column<Object> goodColumn = new Column<>("优生", goodNum, goodPercent);

        Column<Float> difficultNum = new Column<>("人数", "difficultNum");
        Column<Double> difficultPercent = new Column<>("占比", "difficultPercent");
        difficultPercent.setFormat(formatPercent);
        Column<Object> difficultColumn = new Column<>("学困生", difficultNum, difficultPercent);

        Column<Float> moreProgressNum = new Column<>("人数", "moreProgressNum");
        Column<Double> moreProgressPercent = new Column<>("占比", "moreProgressPercent");
        moreProgressPercent.setFormat(formatPercent);
        Column<Object> moreProgressColumn = new Column<>("显著进步学生", moreProgressNum, moreProgressPercent);

        Column<Float> progressNum = new Column<>("人数", "progressNum");
        Column<Double> progressPercent = new Column<>("占比", "progressPercent");
        progressPercent.setFormat(formatPercent);
        Column<Object> progressColumn = new Column<>("进步学生", progressNum, progressPercent);

        Column<Float> backNum = new Column<>("人数", "backNum");
        Column<Double> backPercent = new Column<>("占比", "backPercent");
        backPercent.setFormat(formatPercent);
        Column<Object> backColumn = new Column<>("退步学生", backNum, backPercent);

        Column<Float> moreBackNum = new Column<>("人数", "moreBackNum");
        Column<Double> moreBackPercent = new Column<>("占比", "moreBackPercent");
        moreBackPercent.setFormat(formatPercent);
        Column<Object> moreBackColumn = new Column<>("显著退步学生", moreBackNum, moreBackPercent);

        // The order of the columns here sets their left-to-right order, and these exact Column
        // objects are what the header painter compares against.
        TableData tableData = new TableData<>("考试成绩", data,
                cate, importantColumn, goodColumn, difficultColumn,
                moreProgressColumn, progressColumn, backColumn, moreBackColumn);

        tableData.setTitleDrawFormat(new TitleDrawFormat() {
            @Override
            public boolean drawBackground(Canvas canvas, Column column, Rect rect, TableConfig config) {
                BaseBackgroundFormat format = new BaseBackgroundFormat(Color.parseColor("#DCEFFB"));
                // Identity comparison only matches the seven group headers, so they get the light
                // blue fill while the class header and the child headers keep the default
                // background.
                if (column == importantColumn || column == goodColumn
                        || column == difficultColumn || column == moreProgressColumn
                        || column == progressColumn || column == backColumn
                        || column == moreBackColumn) {
                    format.drawBackground(canvas, rect, config.getPaint());
                }
                return false;
            }

            @Override
            public void draw(Canvas c, Column column, Rect rect, TableConfig config) {
                // The class header is drawn as a diagonal split cell: a line from top-left to
                // bottom-right, with the column label near the bottom-left and the category label
                // near the top-right.
                if (column == cate) {
                    c.drawLine(rect.left, rect.top, rect.right, rect.bottom, config.getPaint());
                    Paint paint = new Paint();
                    // The header paint is filled from the column title style, so the diagonal
                    // labels match the other header text.
                    config.getColumnTitleStyle().fillPaint(paint);
                    // The width of one character plus fixed offsets of 20 and 15 pixels keeps both
                    // labels clear of the diagonal line.
                    float len = paint.measureText("班");
                    c.drawText("班级", rect.left + len + 20, rect.bottom - 20, paint);
                    c.drawText("类别", rect.right - len - 20, rect.top + len + 15, paint);
                } else {
                    super.draw(c, column, rect, config);
                }
            }
        });

        // One 14-size style in the same colour is used for both the cells and the headers.
        FontStyle style = new FontStyle(getContext(), 14, Color.parseColor("#6A748E"));
        table.getConfig().setContentStyle(style)
                .setColumnTitleStyle(style)
                .setShowTableTitle(false)
                .setShowXSequence(false)
                .setShowYSequence(false);

        // the height is measured from at most the first ten rows
        List<TableExamFocusOn> measureData = new ArrayList<>();
        // A separate TableData holds the measuring rows, so parsing and measuring never touch
        // tableData. With 25 rows the height fits the first 10; with 3 rows it fits all 3.
        for (int i = 0; i < Math.min(data.size(), 10); i++) {
            measureData.add(data.get(i));
        }
        TableData measureTable = new TableData<>("考试成绩", measureData,
                cate, importantColumn, goodColumn, difficultColumn,
                moreProgressColumn, progressColumn, backColumn, moreBackColumn);

        // The measuring table is parsed first, so the measurer works on the parsed column and row
        // structure.
        TableParser<TableExamFocusOn> parse = new TableParser<>();
        parse.parse(measureTable);

        TableMeasurer<TableExamFocusOn> measure = new TableMeasurer<>();
        TableInfo measure2 = measure.measure(measureTable, table.getConfig());

        // The cast requires the table's layout params to be LinearLayout.LayoutParams, which holds
        // while the table sits directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) table.getLayoutParams();
        layoutParams.height = measure2.getTableRect().height();
        table.setLayoutParams(layoutParams);
        // The data is set after the height so the table lays out at its final size, and invalidate
        // triggers a redraw.
        table.setTableData(tableData);
        table.invalidate();
    }

    public void loadData(String examId, String schoolId, String classIds, Boolean newExam, int mode) {
        ApiService.getScoreFollow(getContext(), examId, schoolId, classIds, mode, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String response) {
                // Runs the full chain from the raw response to the filled table; a parse failure
                // here would stop before fillTable is reached.
                List<RoomExamReport> roomExamReports = RoomExamReport.parseList(response);
                List<TableExamFocusOn> tableExamFocusOns = TableExamFocusOn.getList(roomExamReports);
                fillTable(tableExamFocusOns);
            }

            // Errors are dropped without any message, and the table keeps its earlier contents.
            @Override
            public void onFailure(BaseRequest request, int code, String msg) {

            }
        });
    }
}
