/*
 * Card that loads a score-band breakdown and draws it as a single line chart of the share of
 * students per band, with a marker for tapped points. loadScoreSplit fetches the list
 * asynchronously, and its callback stores the list in scores and only then runs setupChart.
 * setupChart calls createLineData and getMax, so all three depend on scores being set. Views are
 * bound in onFinishInflate, released on detach and bound again on reattach. The detached flag also
 * makes results that arrive while detached be dropped.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.school_report.model.StepRateStat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 校级考情-分数对比视图
 */
public class ExamResultContrastView extends LinearLayout {

    @BindView(R.id.cc_contract)
    CombinedChart mChart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private Unbinder unbinder;
    /**
     * Bands in display order; band i fills x slot [i, i+1) on the chart. Null until the first load
     * returns.
     */
    private List<StepRateStat> scores;
    /**
     * True between detach and reattach, while the views are unbound; network results are dropped
     * in that time.
     */
    private boolean detached = false;


    public ExamResultContrastView(Context context) {
        this(context, null);
    }

    public ExamResultContrastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamResultContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's children directly to this LinearLayout, where
        // binding later finds them.
        LayoutInflater.from(context).inflate(R.layout.view_exam_result_contrast, this, true);
    }

    private LineData createLineData() {
        LineData lineData = new LineData();

        List<Entry> lineValues = new ArrayList<>();
        for (int i = 0; i < scores.size(); i++) {
            StepRateStat score = scores.get(i);
            // x is i + 0.5, so each point sits mid-slot between the axis limits 0 and
            // scores.size(); with three bands the points fall at 0.5, 1.5 and 2.5. The
            // StepRateStat itself is attached as entry data for the marker to read.
            lineValues.add(new Entry(i + 0.5f, (float) score.getRatePercent(), score));
        }

        LineDataSet lineDataSet = new LineDataSet(lineValues, "学生人数占比");
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setColor(Color.parseColor("#76D1F3"));
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleColor(Color.parseColor("#76D1F3"));
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setCircleHoleRadius(4f);
        lineDataSet.setCircleHoleColor(Color.parseColor("#FAED00"));
        // Values are not printed on the line; the marker shows them for a highlighted point.
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawIcons(false);
        // Plotted against the left axis, whose range comes from getMax and whose transformer the
        // custom x renderer uses.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    private void setupChart() {
        CombinedData data = new CombinedData();
        data.setData(createLineData());
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(scores.size());
        xAxis.setLabelRotationAngle(-60f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates an axis value to its slot index to find the band name; values outside
                // [0, size) get an empty label.
                if (value >= 0 && value < scores.size()) {
                    return scores.get((int) value).getStepName();
                }
                return "";
            }
        });
        xAxis.setLabelCount(scores.size());
        // A label count equal to the band count plus centred labels puts each name in the middle
        // of its slot, under its point.
        xAxis.setCenterAxisLabels(true);

        //设置自定义绘制XAxis
        mChart.setXAxisRenderer(new XAxisRenderer(mChart.getViewPortHandler(), xAxis, mChart.getTransformer(YAxis.AxisDependency.LEFT)) {
            boolean drawn = false;

            // Draws short ticks at the content bottom in place of vertical grid lines, one at each
            // axis entry.
            @Override
            public void renderGridLines(Canvas canvas) {
                if (drawn) {
                    return;
                }
                if (mXAxis.isEnabled()) {
                    //初始化坐标点字段
                    if (this.mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
                        this.mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
                    }
                    // The buffer holds x,y pairs and both slots get the entry value, but only the
                    // x results are read after pointValuesToPixel turns them into pixels.
                    float[] position = this.mRenderGridLinesBuffer;
                    for (int i = 0; i < position.length; i += 2) {
                        position[i] = mXAxis.mEntries[i / 2];
                        position[i + 1] = mXAxis.mEntries[i / 2];
                    }
                    mTrans.pointValuesToPixel(position);
                    // Stops before the last pair; each pass ticks its own entry and the one a full
                    // spacing to the right, so the last entry is still ticked. dis is a fifth of
                    // the pixel gap between the first two entries: entries at 100 and 160 px give
                    // 12.
                    for (int i = 0; i < position.length - 2; i += 2) {
                        //value的线的x坐标
                        float x = position[i];
                        float dis = (position[2] - position[0]) / 5;
                        drawTicks(canvas, x, dis);
                    }
                }

            }

            void drawTicks(Canvas c, float x, float distance) {
                float y = mViewPortHandler.contentBottom();
                // Each translate is undone by its own restore, so offsets never build up across
                // steps.
                c.save();
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                    for (int i = 0; i <= 5; i++) {
                        c.save();
                        c.translate(i * distance, 0);
                        // Of the six steps only i = 0 and i = 5 pass, so ticks land at x and x + 5
                        // × distance, the next entry. Each tick is 20 px tall, rising from the
                        // content bottom.
                        if (i % 5 == 0) {
                            c.drawLine(x, y - 20, x, y, this.mAxisLinePaint);
                        }
                        c.restore();
                    }
                }
                c.restore();
            }
        });

        //禁用右轴
        mChart.getAxisRight().setEnabled(false);
        AxisBase yAxis = mChart.getAxisLeft();
        // The axis runs from 0 to getMax, and PercentFormatter labels its values as percentages,
        // so rates arrive already scaled to percent.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(getMax());
        yAxis.setDrawAxisLine(false);
        yAxis.setValueFormatter(new PercentFormatter());

        // Only line data is supplied, so LINE is the only draw order.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        });
        mChart.setScaleEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        MarkerView marker = new ExamResultContractMarkView(getContext());
        marker.setChartView(mChart);
        mChart.setMarker(marker);
        mChart.setData(data);
        mChart.invalidate();
    }

    private float getMax() {
        double max = 0;
        for (StepRateStat score : scores) {
            // Rounds the highest band rate up to a multiple of 10 for the axis top: 43.2 becomes
            // 4.32, ceil gives 5, and the result is 50. A rate of 40 stays 40, and an empty list
            // gives 0.
            max = Math.max(score.getRatePercent() / 10.0, max);
        }
        //向上取整到10的倍数
        return (float) Math.ceil(max) * 10;
    }

    public void loadScoreSplit(String examId, String schoolId, String subjectId) {
        String req = String.format("%s?examId=%s&schoolId=%s&subjectId=%s",
                "https://www.report-service.example/TeacherReport4M/api/school/scoreSplit", examId, schoolId, subjectId);
        // The list arrives in a callback; if the view detached in the meantime its bindings are
        // gone, so the result is discarded before the chart is touched.
        ApiClient.getInstance().getList(req, StepRateStat.class, result -> {
            if (detached) return;
            scores = result;
            // Each load rebuilds the chart data, axes, renderer and marker from the new list.
            setupChart();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bound views; they must be bound again before setupChart or setTitle can
        // run.
        unbinder.unbind();
        detached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after an earlier detach, because the first binding comes from
        // onFinishInflate.
        if (detached) {
            unbinder = ButterKnife.bind(this);
            detached = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout was inflated in the constructor, so the chart and title already exist when
        // binding looks for them.
        unbinder = ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        // Needs bound views, i.e. after inflation and while attached.
        mTvTitle.setText(title);
    }
}
