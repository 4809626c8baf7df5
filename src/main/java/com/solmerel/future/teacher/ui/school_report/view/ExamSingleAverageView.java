/*
 * Fetches per-class exam statistics and shows them as a horizontal bar chart with a reference
 * limit line, a mode selector, and either a ranking table or a one-line tip. requestData stores
 * the raw response and calls loadData. loadData picks the class list and the reference entry,
 * builds the table rows and both tips, reverses the class list, then runs setupChart,
 * setupSelector and setupTable in that order. Each later selector touch sets mode and calls
 * refreshView, which rebuilds bars, limit line and marker mode from the same statList and
 * selectedStat. Views are bound in onFinishInflate, unbound on detach and bound again on the next
 * attach.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.school_report.format.TrendArrowFormat;
import com.solmerel.future.teacher.ui.school_report.model.ClassExamSummary;
import com.solmerel.future.teacher.ui.school_report.model.TableExamAverage;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.NumberParser;

public class ExamSingleAverageView extends LinearLayout {
    private Unbinder unbinder;
    @BindView(R.id.chart)
    HorizontalBarChart mChart;
    @BindView(R.id.view_selector)
    ExamSingleAverageSelectSortView mViewSelector;
    @BindView(R.id.view_table)
    SmartTable<TableExamAverage> mStTable;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    /**
     * 展示方式： 0：表格， 1：及格率， 2：优秀率
     */
    private int mode = 0;
    /**
     * Classes drawn as bars; after loadData this is the reverse of the parsed order, so bar index
     * 0 is the last parsed class while table row 1 is the first.
     */
    private List<ClassExamSummary> statList;
    /**
     * Reference entry whose average, pass rate or excellent rate is drawn as the limit line;
     * loadData takes it from the first parsed element.
     */
    private ClassExamSummary selectedStat;
    /**
     * Tips shown in modes 1 and 2; loadData resets both to the no-student message, then replaces
     * each with the top class's rate.
     */
    private String passRateTip;
    private String excellentRateTip;
    /**
     * Table rows in parsed order, numbered from 1.
     */
    private List<TableExamAverage> tableData;

    /**
     * Raw response text kept from requestData's callback for loadData to parse, so loadData must
     * not run before a response has arrived.
     */
    private String responseData;
    /**
     * Set on detach so a response arriving after the bindings were cleared is dropped instead of
     * touching null views.
     */
    private boolean detached = false;

    public ExamSingleAverageView(Context context) {
        this(context, null);
    }

    public ExamSingleAverageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamSingleAverageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_exam_single_average, this, true);
    }

    /**
     * 构造图表数据
     */
    private List<IBarDataSet> buildDataSets() {
        // One entry per class at x = its index in statList, which lets the x-axis formatter map an
        // x value back to a class name; y follows mode (0 average score, 1 pass rate, 2 excellent
        // rate), and any other mode gives 0.
        List<BarEntry> dataObjects = new ArrayList<>();
        for (int i = 0; i < statList.size(); i++) {
            ClassExamSummary stat = statList.get(i);
            float uotValue = 0;
            if (mode == 0) {
                uotValue = (float) stat.getAvgScore();
            } else if (mode == 1) {
                uotValue = (float) stat.getCRate();
            } else if (mode == 2) {
                uotValue = (float) stat.getARate();
            }
            BarEntry entry = new BarEntry(i, uotValue);
            // The entry carries the whole summary, not only the plotted value.
            entry.setData(stat);
            dataObjects.add(entry);
        }
        BarLineScatterCandleBubbleDataSet<BarEntry> barDataSet = new BarDataSet(dataObjects, "平均分对比");
        barDataSet.setDrawValues(false);

        List dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        return dataSets;
    }

    private void setupChart() {
        BarData data = new BarData(buildDataSets());
        // Bar width is in x units, so each bar takes a third of the space between neighbouring
        // classes.
        data.setBarWidth(0.33333334F);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //x轴显示位置
        xAxis.setDrawGridLines(false);      //x轴不显示网格
        // Starting at -0.5 leaves half a slot before index 0, so the first bar, centred on 0, is
        // drawn whole.
        xAxis.setAxisMinimum(-0.5f);  //x轴最小值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels appear only at whole in-range indices; with three classes, 1.0 gives
                // statList[1]'s room name, while 1.5, -0.5 or 3.0 give an empty label.
                if (value < 0 || Math.round(value) != value || value >= statList.size()) {
                    return "";
                }
                return statList.get((int) value).getRoomName();
            }
        });

        // The left axis is hidden but still given a 0 minimum; the visible right axis carries the
        // values with four labels.
        AxisBase leftAxis = mChart.getAxisLeft();
        //隐藏左侧 y 轴
        leftAxis.setEnabled(false);
        //设置y轴最小值
        leftAxis.setAxisMinimum(0);
        AxisBase rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);//保证Y轴从0开始
        rightAxis.setDrawAxisLine(false);
        rightAxis.setLabelCount(4);

        // The limit line is added before the data is set, so the first draw already includes it.
        updateLimitLine();


        mChart.setScaleEnabled(false);//设置不可缩放
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);

        // The marker is created only here; refreshView fetches it with getMarker and casts it, so
        // setupChart must run before any refreshView call.
        ExamSingleAverageMarkView markerView = new ExamSingleAverageMarkView(getContext());
        markerView.setChartView(mChart);
        markerView.setMode(mode);
        mChart.setMarker(markerView);

        applyChartData(data);
    }

    private void setupSelector() {
        //展示方式筛选view
        mViewSelector.requestLayout();
        mViewSelector.invalidate();
        // The selector reports the chosen mode; it is stored before refreshView because every
        // rebuild step reads mode.
        mViewSelector.setIOnTouchListener(type -> {
            mode = type;
            refreshView();
        });
    }

    private void setupTable() {
        // Each column names a field of TableExamAverage to read its cells from, so these strings
        // must match that model's field names.
        Column<String> colNum = new Column<>("序号", "num");
        Column<String> colClass = new Column<>("班级", "className");
        Column<String> colTeacher = new Column<>("授课老师", "teacherName");
        Column<Integer> colProgress = new Column<>("进步名次", "process");
        int offset = DensityUtils.dp2px(getContext(), 8);
        // The arrow format gets this view's context through the override; the offset is 8 dp
        // converted to pixels for the screen density.
        colProgress.setDrawFormat(new TrendArrowFormat<Integer>(offset, offset, 0, 20) {
            @Override
            protected Context getContext() {
                return ExamSingleAverageView.this.getContext();
            }
        });

        // tableData is built by loadData before this runs; the title given here is hidden by
        // setShowTableTitle(false) below.
        TableData<TableExamAverage> data = new TableData<>("考试成绩", tableData, colNum, colClass, colTeacher, colProgress);

        mStTable.getConfig().setContentStyle(new FontStyle(getContext(), 10, Color.parseColor("#6A748E")))
                .setColumnTitleStyle(new FontStyle(getContext(), 11, Color.parseColor("#414960")))
                .setShowTableTitle(false).setShowXSequence(false).setShowYSequence(false)
                .setTableGridFormat(null);

        mStTable.setTableData(data);
        mStTable.invalidate();
    }

    /**
     * setupChart must come first because it installs the marker that refreshView, reachable from
     * the selector's listener, casts and updates.
     */
    private void initViews() {
        setupChart();
        setupSelector();
        setupTable();
    }

    private void updateLimitLine() {
        // 顶部限制线
        AxisBase rightAxis = mChart.getAxisRight();
        // The old line is removed first so a mode switch leaves a single line on the axis.
        rightAxis.removeAllLimitLines();
        LimitLine limitLine;
        // Mode 0 draws the reference average, mode 1 its pass rate and any other value its
        // excellent rate, each labelled with the formatted number and a percent sign for the
        // rates.
        if (mode == 0) {
            limitLine = new LimitLine((float) selectedStat.getAvgScore(), "年级平均分" + NumberParser.formatDecimal(selectedStat.getAvgScore()));
        } else if (mode == 1) {
            limitLine = new LimitLine((float) selectedStat.getCRate(), "校及格率" + NumberParser.formatDecimal(selectedStat.getCRate()) + "%");
        } else {
            limitLine = new LimitLine((float) selectedStat.getARate(), "校优秀率" + NumberParser.formatDecimal(selectedStat.getARate()) + "%");
        }
        limitLine.setLineWidth(1F);
        limitLine.setLineColor(Color.parseColor("#F5A100"));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setTextSize(10f);
        rightAxis.addLimitLine(limitLine);

    }

    private void applyChartData(BarData data) {
        mChart.setData(data);
        // Bars grow in over one second on every data change, mode switches included.
        mChart.animateY(1000);
        mChart.invalidate();
    }

    //请求接口后
    public void loadData(Boolean data, int num) {
        // When data is true, only classes of room type 1 (num == 1) or room type 2 (any other num)
        // are kept, and selectedStat is the first parsed element whatever its type; an empty parse
        // leaves statList and selectedStat as they were. When data is false, the first parsed
        // element becomes selectedStat and is removed, and the rest are the classes.
        if (data) {
            List<ClassExamSummary> classRoomStatistics1 = new ArrayList<>();
            List<ClassExamSummary> classRoomStatistics2 = new ArrayList<>();
            List<ClassExamSummary> list = ClassExamSummary.parseList(responseData);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRoomType() == 1) {
                        classRoomStatistics1.add(list.get(i));
                    } else if (list.get(i).getRoomType() == 2) {
                        classRoomStatistics2.add(list.get(i));
                    }

                }
                if (num == 1) {
                    statList = classRoomStatistics1;

                } else {
                    statList = classRoomStatistics2;
                }
                selectedStat = list.get(0);

            }
        } else {
            statList = ClassExamSummary.parseList(responseData);
            selectedStat = statList.get(0);
            statList.remove(0);

        }


        // Covers data being true with nothing parsed and no earlier call having set statList; the
        // view then stays unset up.
        if (statList == null) {
            return;
        }

        // Tip defaults say no class reached the level; the strict comparisons mean only a rate
        // above 0 replaces them and ties keep the earlier class. E.g. excellent rates 0, 12.5,
        // 12.5 name the second class with 12.5%.
        tableData = new ArrayList<>();
        excellentRateTip = "本次考试，各班级没有达到优秀水平的学生";
        passRateTip = "本次考试，各班级没有达到及格水平的学生";

        double maxARate = 0.0d;
        double maxCRate = 0.0d;
        for (int i = 0; i < statList.size(); i++) {
            ClassExamSummary stat = statList.get(i);
            // getTeacher() is read without a null check, so each summary must carry a teacher.
            TableExamAverage average = new TableExamAverage(i + 1, stat.getRoomName(),
                    stat.getTeacher().getTeacherName(), stat.getRankDiff());

            if (maxARate < stat.getARate()) {
                maxARate = stat.getARate();
                excellentRateTip = String.format("%s的优秀率为%s%%，排在所有班级第1", stat.getRoomName(), NumberParser.formatDecimal(stat.getARate()));
            }
            if (maxCRate < stat.getCRate()) {
                maxCRate = stat.getCRate();
                passRateTip = String.format("%s的及格率为%s%%，排在所有班级第1", stat.getRoomName(), NumberParser.formatDecimal(stat.getCRate()));
            }

            tableData.add(average);
        }

        // Reversed only after tableData was built, so table numbering keeps the parsed order while
        // chart indices run the other way.
        Collections.reverse(statList);

        // Chart, selector and table are rebuilt on every successful load, using the current mode.
        initViews();
    }

    //请求数据
    public void requestData(String areaId, String examId, String gradeId, Boolean data, int num) {
        // num is sent to the server and also passed on to loadData to choose the room type.
        ApiService.getThreeRateAvg(getContext(), areaId, examId, gradeId,num, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String result) {

                // Ignored after detach, since unbind has set the bound views to null.
                if(detached) {
                    return;
                }
                responseData = result;
                loadData(data, num);
            }

            // A failed request leaves the view as it was; no message is shown.
            @Override
            public void onFailure(BaseRequest request, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Mode 0 shows the table; modes 1 and 2 hide it and show the matching tip, the pass-rate tip
     * centred and the excellent-rate tip at bottom centre.
     */
    public void refreshView() {
        if (mode == 0) {
            mStTable.setVisibility(VISIBLE);
            mTvTip.setVisibility(GONE);

        } else {
            mStTable.setVisibility(GONE);
            mTvTip.setVisibility(VISIBLE);

            if (mode == 1) {
                mTvTip.setGravity(Gravity.CENTER);
                mTvTip.setText(passRateTip);

            } else {
                mTvTip.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                mTvTip.setText(excellentRateTip);
            }
        }

        // Same bar width as setupChart, so bars keep their size across mode switches.
        BarData data = new BarData(buildDataSets());
        data.setBarWidth(0.33333334F);

        updateLimitLine();

        // The marker installed by setupChart is reused and only its mode is updated.
        ExamSingleAverageMarkView markerView = (ExamSingleAverageMarkView) mChart.getMarker();
        markerView.setMode(mode);

        applyChartData(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound view fields; the binding throws if unbound twice, so each detach has to
        // follow a bind.
        unbinder.unbind();

        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first binding happens in onFinishInflate, so rebinding is needed only after a detach
        // has cleared the fields.
        if (detached) {
            unbinder = ButterKnife.bind(this);
            detached = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the four child views once the layout inflated in the constructor is in place;
        // until then the fields are null.
        unbinder = ButterKnife.bind(this);
    }
}
