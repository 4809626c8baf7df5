/*
 * Drives the school report screens end to end. open signs in through ReportTest.reportTab, picks a
 * subject, taps an exam row and builds SchoolReportMainActivity from the intent the list started.
 * The helpers wait for tables and charts to get data through await, then turn what is on screen
 * into plain strings. row replays each column's draw format onto a recording Canvas, points runs
 * chart entries through the x-axis formatter, and texts walks the view tree. Tests switch tabs and
 * subjects with click, tap computed coordinates with touch, and compare the strings with the
 * server's data for each exam.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.TableInfo;
import com.bin.david.form.data.column.Column;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.solmerel.future.teacher.ui.school_report.ExamItemAnalyzeActivity;
import com.solmerel.future.teacher.ui.school_report.SchoolReportFragment;
import com.solmerel.future.teacher.ui.school_report.SchoolReportMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import standin.State;

import static com.solmerel.future.teacher.ReportTest.click;
import static com.solmerel.future.teacher.ReportTest.reportTab;
import static com.solmerel.future.teacher.ReportTest.see;
import static com.solmerel.future.teacher.ReportTest.tapRow;
import static com.solmerel.future.teacher.ReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school report screens, opened as the principal opens them from the school report list. */
public class SchoolReportTest extends StandInTest {

    /** The school report of an exam row, for a subject picked in the school popup. */
    static SchoolReportMainActivity open(String subject, String row) {
        // Signs in with the principal's account through ReportTest.reportTab, then picks the
        // subject in the school popup and taps the exam row, so the list starts the report screen.
        Activity main = reportTab("wangjun", "master456");
        click(subject);
        tapRow(row);
        // The intent is taken from the main activity's shadow, so the report screen gets the same
        // intent the list started, and setup carries it through create, start and resume.
        return Robolectric.buildActivity(SchoolReportMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The table under a view (by its id), once it has data. */
    static SmartTable<?> table(View in, int id) {
        SmartTable<?> t = in.findViewById(id);
        // Tables are filled from network replies on other threads, so await runs the main looper
        // until data is set, and fails with "timed out" after ten seconds.
        await(() -> t.getTableData() != null);
        return t;
    }

    /** The chart under a view (by its id), once it has data. */
    static Chart<?> chart(View in, int id) {
        Chart<?> c = in.findViewById(id);
        // Same wait as for tables: getData stays null until the reply has been processed on the
        // main looper.
        await(() -> c.getData() != null);
        return c;
    }

    /** The report tab's student table, once it has rows. */
    static SmartTable<?> reportTable(FragmentActivity a) {
        await(() -> {
            // Several fragments can be attached at once; only a visible SchoolReportFragment is
            // the report tab on screen, and it may show only after the tab switch has been
            // processed.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SchoolReportFragment && f.isVisible()) return true;
            return false;
        });
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The fragment list is searched again after the wait, and its st_table is then awaited
            // like any other table.
            if (f instanceof SchoolReportFragment && f.isVisible()) return table(f.getView(), R.id.st_table);
        }
        // Reached only if the fragment stopped being visible between the wait and this search; the
        // caller then gets null.
        return null;
    }

    /** A table row as drawn: the texts each column's draw format draws, cells joined with "|". */
    static String row(SmartTable<?> table, int row) {
        StringBuilder sb = new StringBuilder();
        // This Canvas records instead of drawing: each drawText call appends its text, so a cell
        // that draws two strings, as the first column does with a name and a number, shows them
        // run together. The 400 by 100 bitmap only gives the canvas something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sb.append(text);
            }
        };
        // Child columns are walked here, while titles reads getColumns: the item analysis has
        // eight titles but eleven drawn cells, because each class heading covers a score and a
        // rate.
        List<Column> columns = table.getTableData().getChildColumns();
        for (int col = 0; col < columns.size(); col++) {
            CellInfo cell = new CellInfo();
            // The cell gets this row's raw value and formatted text, so the draw format sees the
            // input it would get during a real draw.
            cell.set(columns.get(col), columns.get(col).getDatas().get(row), columns.get(col).format(row), col, row);
            columns.get(col).getDrawFormat().draw(canvas, new Rect(0, 0, 400, 100), cell, table.getConfig());
            // Bars go only between cells, so five columns give four separators.
            sb.append(col < columns.size() - 1 ? "|" : "");
        }
        return sb.toString();
    }

    /**
     * Joins the table's column headings with "|", used to check which class columns a table has
     * after a switch.
     */
    static String titles(SmartTable<?> table) {
        List<String> out = new ArrayList<>();
        for (Object c : table.getTableData().getColumns()) out.add(((Column) c).getColumnName());
        return String.join("|", out);
    }

    /** A chart's first data set as "x label=y". */
    static String points(Chart<?> chart) {
        List<String> out = new ArrayList<>();
        // Only the first data set is read; any further sets of the chart are ignored.
        for (Object o : chart.getData().getDataSets().get(0).getEntries()) {
            Entry e = (Entry) o;
            // The x value goes through the x-axis formatter, so it prints as the axis label, such
            // as a score band or a class name, while y prints as a float, so zero shows as 0.0.
            out.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()) + "=" + e.getY());
        }
        return String.join(" ", out);
    }

    /** The texts shown under a view, joined with "|". */
    static String texts(View v) {
        // A TextView counts only while it is shown, and its text is trimmed; a hidden one gives an
        // empty string, which the parent then drops.
        if (v instanceof TextView) return v.isShown() ? ((TextView) v).getText().toString().trim() : "";
        List<String> out = new ArrayList<>();
        // The instanceof test sits in the loop condition, so a view that is neither a TextView nor
        // a ViewGroup gives an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) out.add(t);
        }
        return String.join("|", out);
    }

    /** Taps 操作 (the last column) of the first row of the all-subject table: the scores dialog's texts. */
    static String scoresOfEachSubject(SmartTable<?> multi) {
        TableInfo info = multi.getTableData().getTableInfo();
        List<Column> columns = multi.getTableData().getChildColumns();
        int x = 0;
        // The computed widths of every column but the last add up to the last column's left edge;
        // with widths 120, 60, 60, 100 and 60 that edge is 340, and the tap lands at 345.
        for (int i = 0; i < columns.size() - 1; i++) x += columns.get(i).getComputeWidth();
        // Subtracting the horizontal scroll turns table coordinates into view coordinates. The
        // header rows, titleRowHeight times maxLevel, are skipped, and 5 more pixels put the tap
        // inside the first data row.
        touch(multi, x + 5 - multi.getScrollX(), info.getTitleRowHeight() * info.getMaxLevel() + 5);
        // The tap opens a dialog, and the texts under its gl_content are what the tests compare.
        return texts(ShadowDialog.getLatestDialog().findViewById(R.id.gl_content));
    }

    /** A finger tap at (x, y) of a view. */
    static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Both events have time 0 and no meta state; idling the main looper afterwards runs
        // whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After switching the dropdown to 数学, the overview, the report table and the analysis each
     * show values that differ from the 语文 ones checked before.
     */
    @Test
    public void schoolRowOpensTheReportAndTheSubjectDropdownReloadsEveryTab() {
        SchoolReportMainActivity report = open("语文", "期末 高一上学期期末考试");
        see("103");
        click("报表");
        assertEquals("卫晨202410205|89|15|高一(2)班|5", row(reportTable(report), 0));
        click("分析");
        see("0.69");
        // Tapping the current subject's label opens the dropdown, which lists the other subjects
        // and 全科.
        click("语文");
        for (String s : new String[]{"英语", "全科"}) see(s);
        click("数学");
        see("99.9");
        click("报表");
        assertEquals("钱思远202410102|87|14|高一(1)班|6", row(reportTable(report), 0));
        click("分析");
        see("0.67");
    }

    /**
     * Covers the one-subject overview: score bands, class bars with a grade line, the progress
     * table, the band steps and the focus table, for an exam with 21 students.
     */
    @Test
    public void overviewOfOneSubject() {
        SchoolReportMainActivity report = open("语文", "期末 高一上学期期末考试");
        for (String s : new String[]{"103", "高一(1)班均分120", "23.81%", "高一(1)班优秀率57.14%", "66.67%", "高一(1)班及格率100%"}) see(s);
        // Bands are 15 points wide up to the 150 full mark, and y is a percentage: 75-90 holds
        // 33.33, which is 7 of the 21 students.
        assertEquals("0-15=0.0 15-30=0.0 30-45=0.0 45-60=0.0 60-75=0.0 75-90=33.33 90-105=23.81 105-120=19.05 120-135=14.29 135-150=9.52",
                points(chart(report.getWindow().getDecorView(), R.id.cc_contract)));
        SmartTable<?> progress = table(report.getWindow().getDecorView(), R.id.view_table);
        Chart<?> bars = report.findViewById(R.id.chart);
        // Class averages come in ascending order, and the right axis carries one limit line
        // labelled with the grade average.
        assertEquals("高一(3)班=88.29 高一(2)班=100.71 高一(1)班=120.0", points(bars));
        assertEquals("年级平均分103", bars.getAxisRight().getLimitLines().get(0).getLabel());
        assertEquals("1|高一(1)班|张琳|0", row(progress, 0));
        assertEquals("3|高一(3)班|王军|0", row(progress, 2));
        View selector = report.findViewById(R.id.view_selector);
        touch(selector, 10, selector.getHeight() - 1); // the lowest of the three labels: excellent rate
        see("高一(1)班的优秀率为57.14%，排在所有班级第1");
        // The excellent rate replaces the averages, and 57.14 is 4 of the class's 7 students; the
        // limit line now shows the school rate instead.
        assertEquals("高一(3)班=0.0 高一(2)班=14.29 高一(1)班=57.14", points(bars));
        assertEquals("校优秀率23.81%", bars.getAxisRight().getLimitLines().get(0).getLabel());
        View steps = report.findViewById(R.id.view_step_contract);
        await(() -> texts(steps).contains("人"));
        // The four steps cover the whole score range. Their counts 5, 4, 5 and 7 add up to 21, and
        // each rate is the count over 21, so 5 gives 23.81%.
        assertEquals("优秀|[120,150]|5人|23.81%|展开|良好|[105,120)|4人|19.05%|展开|及格|[90,105)|5人|23.81%|展开|不及格|[0,90)|7人|33.33%|展开",
                texts(steps));
        click("展开");
        // Only the first step opens: its label turns to 收起, and it lists each class with a count
        // and a rate as a fraction, so 4 of 7 gives 0.57.
        assertTrue(texts(steps), texts(steps).startsWith("优秀|[120,150]|5人|23.81%|收起|高一(1)班|4人|0.57|高一(2)班|1人|0.14|高一(3)班|0人|0|良好"));
        SmartTable<?> focus = table(report.findViewById(R.id.view_focus_on), R.id.st_table);
        // After the class name, the cells come in count and percent pairs, each percent being the
        // count over the class's 7 students, so 1 gives 14.29%.
        assertEquals("高一(1)班|1|14.29%|4|57.14%|0|0%|3|42.86%|1|14.29%|2|28.57%|1|14.29%", row(focus, 0));
        assertEquals("高一(3)班|0|0%|0|0%|4|57.14%|2|28.57%|2|28.57%|1|14.29%|2|28.57%", row(focus, 2));
    }

    /**
     * The 英语 exam also has teaching classes. The 教学班 switch swaps three administrative classes for
     * two teaching ones in the bars, the progress table, the focus table and the steps.
     */
    @Test
    public void teachingModeTabsShowTheTeachingClasses() {
        SchoolReportMainActivity report = open("英语", "期末 高一上学期期末考试");
        Chart<?> bars = chart(report.getWindow().getDecorView(), R.id.chart);
        SmartTable<?> focus = table(report.findViewById(R.id.view_focus_on), R.id.st_table);
        assertEquals("高一(3)班=96.0 高一(2)班=114.29 高一(1)班=120.14", points(bars));
        assertEquals(3, focus.getTableData().getT().size());
        click("教学班");
        // The switch reloads the data, so the test waits for the focus table to shrink to two rows
        // before reading the other views.
        await(() -> focus.getTableData().getT().size() == 2);
        assertEquals("英语B班=107.5 英语A班=112.55", points(bars));
        assertEquals("2|英语B班|张琳|0", row(report.findViewById(R.id.view_table), 1));
        assertEquals("英语A班|2|18.18%|5|45.45%|1|9.09%|3|27.27%|3|27.27%|3|27.27%|1|9.09%", row(focus, 0));
        View steps = report.findViewById(R.id.view_step_contract);
        click("展开");
        await(() -> texts(steps).startsWith("优秀|[120,150]|8人|38.1%|收起|英语A班|5人|0.45|英语B班|3人|0.3|良好"));
    }

    /**
     * The analysis tab shows paper figures and a shortened item table. 更多 opens
     * ExamItemAnalyzeActivity with all eight items, and there 行政班 switches the class columns.
     */
    @Test
    public void analysisShowsThePaperAndItsItemsAndMoreShowsThemAll() {
        SchoolReportMainActivity report = open("英语", "期末 高一上学期期末考试");
        click("分析");
        for (String s : new String[]{"0.73", "0.22", "12:25:37:25"}) see(s);
        SmartTable<?> items = table(report.findViewById(R.id.view_exam_item), R.id.st_table);
        assertEquals("序号|题型|满分|难度|区分度|年级|英语A班|英语B班", titles(items));
        // The tab lists 5 of the paper's items; the full screen below lists 8.
        assertEquals(5, items.getTableData().getT().size());
        assertEquals("1|听力|30.0|0.89|0.14|26.81|89.37%|25.91|86.36%|27.8|92.67%", row(items, 0));
        click("更多");
        // The report screen starts this activity, so its intent is read from the report's shadow
        // rather than the application's.
        Activity more = Robolectric.buildActivity(ExamItemAnalyzeActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        SmartTable<?> all = table(more.getWindow().getDecorView(), R.id.st_table);
        assertEquals(8, all.getTableData().getT().size());
        assertEquals("8|翻译|5.0|0.3|0.1|1.52|30.48%|1.64|32.73%|1.4|28%", row(all, 7));
        // The sixth item's number reads 6(8), unlike the plain numbers of the other rows checked.
        assertTrue(row(all, 5).startsWith("6(8)|书面表达|25.0|"));
        click("行政班");
        // Switching to 行政班 rebuilds the columns; once the last heading is a class, each row has
        // three class pairs instead of two.
        await(() -> titles(all).endsWith("高一(3)班"));
        assertEquals("1|听力|30.0|0.89|0.14|26.81|89.37%|27.57|91.9%|27.71|92.38%|25.14|83.81%", row(all, 0));
    }

    /**
     * The band buttons filter the report table. Under 全科 each row gains a 查看各科分数 cell, whose
     * dialog lists every subject's score.
     */
    @Test
    public void reportTableBandsTheMoreDialogAndTheScoresOfEachSubject() {
        SchoolReportMainActivity report = open("语文", "期末 高一上学期期末考试");
        click("报表");
        SmartTable<?> table = reportTable(report);
        assertEquals("0-89|90-104|105-119|120-134|135-150", texts(report.findViewById(R.id.rv_scale)));
        assertEquals(7, table.getTableData().getT().size());
        click("更多");
        // Picking the top band after 更多 cuts the table from 7 rows to the 2 students scoring
        // 135-150.
        click("135-150");
        assertEquals(2, table.getTableData().getT().size());
        assertEquals("钱思远202410102|140|1|高一(1)班|1", row(table, 0));
        click("语文");
        click("全科");
        click("报表");
        SmartTable<?> multi = reportTable(report);
        // Under 全科 the score column is the total: 83 + 82 + 101 = 266, the subject scores the
        // dialog shows.
        assertEquals("杨帆202410302|266|17|高一(3)班|3|查看各科分数", row(multi, 0));
        assertEquals("语文 83|数学 82|英语 101", scoresOfEachSubject(multi));
    }

    /**
     * For this exam the table has a 赋分成绩 column after 原始成绩, and the all-subject dialog prints both
     * figures for each subject.
     */
    @Test
    public void aNewExamShowsTheRawScoreBesideTheAssignedOne() {
        SchoolReportMainActivity report = open("语文", "期中 高一下学期期中考试");
        click("报表");
        SmartTable<?> table = reportTable(report);
        click("更多");
        click("135-150");
        assertEquals("考生姓名|原始成绩|赋分成绩|校次|班级|班次", titles(table));
        assertEquals("郑凯202410107|140|142|1|高一(1)班|1", row(table, 0));
        click("语文");
        click("全科");
        click("报表");
        SmartTable<?> multi = reportTable(report);
        // Both totals add up the dialog's figures: 82 + 116 + 77 = 275 raw and 96 + 123 + 92 = 311
        // assigned.
        assertEquals("孙悦202410103|275|311|18|高一(1)班|6|查看各科分数", row(multi, 0));
        assertEquals("语文  原始成绩：82.0   赋分成绩：96|数学  原始成绩：116.0   赋分成绩：123|英语  原始成绩：77.0   赋分成绩：92",
                scoresOfEachSubject(multi));
    }

    /**
     * The 全科 overview has no 分析 tab and shows a per-subject table, band statistics and two WebView
     * charts that get their data through javascript: URLs.
     */
    @Test
    public void principalOverviewOfSeveralSubjects() {
        SchoolReportMainActivity report = open("语文", "期末 高一上学期期末考试");
        click("语文");
        click("全科");
        see("成绩分段对比");
        assertNull(text("分析"));
        SmartTable<?> subjects = table(report.getWindow().getDecorView(), R.id.table_subject_overview);
        assertEquals("语文|150|103|--|140|80|21|21|0", row(subjects, 0));
        assertEquals("数学|150|99.9|--|138|69|21|20|1", row(subjects, 1));
        see("优秀学生3人, 14.29%");
        // Picking a band label updates the count line and the per-class list for that band: 7 of
        // 21 students is 33.33%.
        click("良好[315,360)");
        see("良好学生7人, 33.33%");
        // Each class rate is its count over its own 7 students, so 3 gives 42.86% and 0 gives
        // 0.00%; the counts 3, 4 and 0 add up to the band's 7.
        assertEquals("高一(1)班|3|42.86%|高一(2)班|4|57.14%|高一(3)班|0|0.00%", texts(report.findViewById(R.id.recycler_step_statistics)));
        assertTrue(points(chart(report.getWindow().getDecorView(), R.id.cc_contract)).contains("270-315=28.57 315-360=33.33 360-405=14.29"));
        ShadowWebView radar = shadowOf((WebView) report.findViewById(R.id.webview_pros_and_cons));
        // The radar data arrives asynchronously, so the wait lasts until the WebView has loaded a
        // javascript: URL, which calls createChart with the grade and its classes as legends.
        await(() -> radar.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(radar.getLastLoadedUrl().startsWith("javascript:createChart('radar',{\"legends\":[\"高一\",\"高一(1)班\",\"高一(2)班\",\"高一(3)班\"]"));
        // Android's WebView reports the loaded asset page to its client; Robolectric does not, so the test does
        WebView barView = report.findViewById(R.id.webview_average_contrast);
        ShadowWebView bar = shadowOf(barView);
        bar.getWebViewClient().onPageFinished(barView, bar.getLastLoadedUrl());
        await(() -> bar.getLastLoadedUrl().startsWith("javascript:"));
        // The grade average appears once per class, three times, beside the three class averages.
        assertTrue(bar.getLastLoadedUrl(), bar.getLastLoadedUrl().contains("\"data1\":[348.86,322.14,253.86],\"type2\":\"年级平均分\",\"data2\":[308.29,308.29,308.29]"));
    }

    /**
     * In this exam one band has no students, and its step stays shut when tapped; when classes tie
     * on a rate, the sentence names 高一(1)班 at rank 1.
     */
    @Test
    @Config(qualifiers = "h640dp") // the mid-term row is the list's fourth
    public void aStepWithoutStudentsStaysShutAndATiedRateNamesTheFirstClass() {
        SchoolReportMainActivity report = open("语文", "期中 高一上学期期中考试");
        View fail = report.findViewById(R.id.view_bad);
        await(() -> texts(fail).contains("0人"));
        click("展开"); // the first step opens, so the listener is in place
        // Tapping the empty band's operator leaves it at 展开, with 0人 and 0%.
        fail.findViewById(R.id.ll_operator).performClick();
        assertEquals("不及格|[0,90)|0人|0%|展开", texts(fail));
        // Waiting for the progress table makes sure the class data behind the selector has loaded
        // before the tap.
        table(report.getWindow().getDecorView(), R.id.view_table);
        View selector = report.findViewById(R.id.view_selector);
        touch(selector, 10, selector.getHeight() / 2); // the middle label: pass rate
        see("高一(1)班的及格率为100%，排在所有班级第1");
    }

    /**
     * Every room's students are cleared on the server after the report opens, so the report
     * request returns no students; the fragment's loading page must still go away.
     */
    @Test
    public void aReportWithoutStudentsStopsLoading() {
        SchoolReportMainActivity report = open("数学", "期末 高一上学期期末考试");
        for (State.Room room : server.state().rooms) room.students.clear();
        click("报表");
        // The request is awaited by its path in the server's recorded requests, so the check on
        // the loading state follows the reply.
        await(() -> server.lastRequests.containsKey("/TeacherReport4M/api/school/result"));
        Fragment page = report.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SchoolReportFragment && f.isVisible()).findFirst().get();
        await(() -> !((SchoolReportFragment) page).isPageShowing());
    }

    /**
     * Absent students make up an extra 其他 band at the end of the band buttons; picking it lists
     * only them, here one student.
     */
    @Test
    public void absentStudentsComeLastUnderOther() {
        SchoolReportMainActivity report = open("数学", "期末 高一上学期期末考试");
        click("报表");
        reportTable(report);
        assertTrue(texts(report.findViewById(R.id.rv_scale)).endsWith("|其他"));
        click("其他");
        await(() -> row(reportTable(report), 0).startsWith("许文博"));
        assertEquals(1, reportTable(report).getTableData().getT().size());
    }
}
