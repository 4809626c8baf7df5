/*
 * Shows an exam overview for one school, with some parts narrowed to one subject. It has a
 * per-subject summary table, a bar chart of room versus grade averages, four score-band tabs over
 * a student grid, a radar chart of subject values per room, and a score-split contrast view.
 * onAttach reads the ids from the fragment arguments, and onCreateView binds the views, configures
 * the table and both WebViews, then starts the requests. Each response callback stores its data in
 * a field and fills its widget; the charts get their data as Gson JSON passed to the page's
 * createChart function. Tab clicks reuse the stored band data through selectStep without new
 * requests.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;

import com.bin.david.form.data.CellInfo;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.adapter.PrincipalRecyclerviewAdapter;
import com.solmerel.future.teacher.ui.model.AverageContrastInfo;
import com.solmerel.future.teacher.ui.model.EchartsBarBean;
import com.solmerel.future.teacher.ui.model.EchartsRadarBean;
import com.solmerel.future.teacher.ui.model.ProsAndConsInfo;
import com.solmerel.future.teacher.ui.model.StepStatistcsInfo;
import com.solmerel.future.teacher.ui.model.SubjectOverviewInfo;
import com.solmerel.future.teacher.ui.school_report.view.ExamResultContrastView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bin.david.form.data.format.IFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import com.bin.david.form.data.style.FontStyle;

import util.NumberParser;

/**
 * 校管理层--概览
 */
public class PrincipalOverviewFragment extends BaseEventFragment implements View.OnClickListener {

    private View rootView;

    /**
     * Summary table with one row per subject; its columns are built only when the subject overview
     * response arrives.
     */
    private SmartTable<SubjectOverviewInfo> subjectTable;

    /**
     * Asset page that draws the bar chart of room averages against the grade average.
     */
    private WebView averageWebView;

    /**
     * Excellent tab; it and the next three tabs map to step statistics indexes 0 to 3 in both
     * loadStepStatistics and onClick.
     */
    private TextView excellentView;
    private TextView wellView;
    private TextView passView;
    private TextView failStepView;
    /**
     * Shows the selected band's student count and rate, and takes that band's highlighted
     * background.
     */
    private TextView stepSummaryView;
    /**
     * Five-column grid of the selected band's entries, hidden when the band has no students.
     */
    private RecyclerView stepRecyclerView;
    private PrincipalRecyclerviewAdapter principalAdapter;
    /**
     * Shown instead of the grid when the selected band count is zero.
     */
    private LinearLayout noStudentLayout;

    /**
     * Asset page that draws the radar chart from prosConsGroups.
     */
    private WebView prosConsWebView;

    /**
     * Stays null until the step response arrives, so selectStep ignores tab clicks before that.
     */
    private List<StepStatistcsInfo> stepStatistics = null;
    private List<AverageContrastInfo> averageContrastList;
    /**
     * One inner list per room, each holding that room's per-subject values; the first inner list
     * also fixes the radar axes.
     */
    private List<List<ProsAndConsInfo>> prosConsGroups;
    private List<Call> pendingCalls=new ArrayList<>();

    ExamResultContrastView contrastView;

    /**
     * Query ids sent to every request; read once in onAttach.
     */
    private String examId;
    private String schoolId;
    private String subjectId;
    /**
     * Used as the first radar legend and as the name of its all-zero series.
     */
    private String gradeName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs a non-null arguments bundle; the grade name is read under the key "gradName"
        // exactly as spelled.
        this.examId = getArguments().getString("examId");
        this.schoolId = getArguments().getString("schoolId");
        this.subjectId = getArguments().getString("subjectId");
        this.gradeName = getArguments().getString("gradName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bindings and setup must run before the loads below, because every callback writes into
        // the bound views and the table config.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_principal_overview,container,false);
        bindViews();
        bindClickListeners();
        setupTable();
        setupWebViews();
        loadSubjectOverview();
        // The average chart is not requested here; its request starts from the WebView's
        // onPageFinished, so the JavaScript call only runs once the asset page has loaded.
        loadStepStatistics();
        contrastView.loadScoreSplit(examId, schoolId, subjectId);
        contrastView.setTitle("成绩分段对比");
        // The radar data is requested here and again when its page finishes loading, so it can
        // arrive twice; each response overwrites prosConsGroups and redraws.
        loadProsAndCons();
        return rootView;
    }

    /**
     * All four tabs share this fragment as listener, and onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        excellentView.setOnClickListener(this);
        wellView.setOnClickListener(this);
        passView.setOnClickListener(this);
        failStepView.setOnClickListener(this);
    }
    private void setupTable() {
        new FontStyle().setTextColor(getResources().getColor(android.R.color.white));
        // Returns 0 for every content cell, which as an ARGB colour is fully transparent.
        BaseCellBackgroundFormat<CellInfo> cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                return 0;
            }
        };
        // Hides the title and row and column sequence bars and gives the column header a light
        // blue fill.
        subjectTable.getConfig()
                .setShowTableTitle(false)
                .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#DCEFFB")))
                .setContentCellBackgroundFormat(cellBackgroundFormat)
                .setShowXSequence(false)
                .setShowYSequence(false)
                .setFixedCountRow(false);
    }

    private void bindViews(){
        subjectTable = (SmartTable) rootView.findViewById(R.id.table_subject_overview);
        averageWebView = rootView.findViewById(R.id.webview_average_contrast);
        excellentView = (TextView) rootView.findViewById(R.id.tv_excellent_step_statistics);
        wellView = (TextView) rootView.findViewById(R.id.tv_well_step_statistics);
        passView = (TextView) rootView.findViewById(R.id.tv_pass_step_statistics);
        failStepView = (TextView) rootView.findViewById(R.id.tv_fail_step_statistics);
        stepSummaryView = (TextView) rootView.findViewById(R.id.tv_step_statistics);
        stepRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_step_statistics);
        noStudentLayout = rootView.findViewById(R.id.ll_no_student_principal);

        prosConsWebView = rootView.findViewById(R.id.webview_pros_and_cons);

        contrastView = rootView.findViewById(R.id.view_contract);

        // Five entries per grid row for the selected band's list.
        stepRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        principalAdapter = new PrincipalRecyclerviewAdapter(getContext());
        stepRecyclerView.setAdapter(principalAdapter);
    }

    private void setupWebViews() {
        // Both WebViews load the same chart page, render on a hardware layer and allow JavaScript
        // so createChart can be called through javascript: URLs.
        averageWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        averageWebView.getSettings().setAllowFileAccess(true);
        averageWebView.getSettings().setJavaScriptEnabled(true);
        averageWebView.loadUrl("file:///android_asset/myechart.html");
        averageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar request starts only after this page has loaded, so its createChart call
                // targets a ready page.
                loadAverageContrast();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        prosConsWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        prosConsWebView.getSettings().setAllowFileAccess(true);
        prosConsWebView.getSettings().setJavaScriptEnabled(true);
        prosConsWebView.loadUrl("file:///android_asset/myechart.html");
        prosConsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The radar data is fetched again after page load so that a draw can reach the
                // finished page.
                loadProsAndCons();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


    }

    private void loadAverageContrast() {
        String url = "https://www.reports.example/TeacherReport4M/api/school/avgScoreCompare?examId=" + examId + "&schoolId=" + schoolId;
        // The response replaces averageContrastList before the JSON is built, because
        // buildBarChartJson reads only that field.
        ApiClient.getInstance().getList(url, AverageContrastInfo.class, data -> {
            averageContrastList = data;
            averageWebView.loadUrl("javascript:createChart('bar',"+buildBarChartJson()+");");
        });
    }

    private void loadSubjectOverview() {
        String url = "https://www.reports.example/TeacherReport4M/api/school/mulSubOverview?examId=" + examId + "&schoolId=" + schoolId;
        ApiClient.getInstance().getList(url, SubjectOverviewInfo.class, data -> {
            // The rank column always shows "--", since every row's rank is overwritten before
            // display.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setRank("--");
            }
            List<Column> columns = new ArrayList<>();
            // Every column is sized from the table width at response time: nine columns at 11%
            // each fill 99%, for example 110 pixels each when the table is 1000 pixels wide.
            int width = subjectTable.getWidth();
            // Score columns are formatted through NumberParser; the count columns and rank are
            // shown as returned.
            IFormat<Float> scoreFormat = NumberParser::format;
            Column col = new Column("学科", "subjectName");
            col.setWidth(width *11 / 100);
            columns.add(col);

            col = new Column("满分", "fullScore");
            col.setWidth(width *11 / 100);
            col.setFormat(scoreFormat);
            columns.add(col);

            col = new Column("平均分", "avgScore");
            col.setWidth(width *11 / 100);
            col.setFormat(scoreFormat);
            columns.add(col);

            col = new Column("名次", "rank");
            col.setWidth(width *11 / 100);
            columns.add(col);

            col = new Column("最高分", "maxScore");
            col.setWidth(width *11 / 100);
            col.setFormat(scoreFormat);
            columns.add(col);

            col = new Column("最低分", "minScore");
            col.setWidth(width *11 / 100);
            col.setFormat(scoreFormat);
            columns.add(col);

            col = new Column("总人数", "studentCnt");
            col.setWidth(width *11 / 100);
            columns.add(col);

            col = new Column("实考人数", "realCnt");
            col.setWidth(width *11 / 100);
            columns.add(col);

            col = new Column("缺考人数", "missCnt");
            col.setWidth(width *11 / 100);
            columns.add(col);
            TableData<SubjectOverviewInfo> tableData = new TableData<>("", data, columns);

            ViewGroup.LayoutParams params = subjectTable.getLayoutParams();
            // With fewer than 10 subjects the table wraps its content; from 10 rows on it keeps
            // the layout's declared height.
            if (data.size() < 10) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            subjectTable.setLayoutParams(params);

            subjectTable.setTableData(tableData);
            subjectTable.invalidate();
        });
    }

    private void loadProsAndCons() {
        String url = "https://www.reports.example/TeacherReport4M/api/school/swSubjects?examId=" + examId + "&schoolId=" + schoolId+"&subjectId="+subjectId;
        // The JSON is parsed as a nested list through a TypeToken, because a plain class token
        // cannot carry the List<List<...>> type.
        ApiClient.getInstance().<List<List<ProsAndConsInfo>>>getObjectByType(url, new TypeToken<List<List<ProsAndConsInfo>>>(){}.getType(), data -> {
            prosConsGroups=data;
            prosConsWebView.loadUrl("javascript:createChart('radar',"+buildRadarChartJson()+");");
        });
    }

    private String buildBarChartJson(){
        // The three arrays below run in parallel, so index i is the same room in each.
        int length=averageContrastList.size();

        EchartsBarBean bean=new EchartsBarBean();
        bean.type1="平均分";
        bean.type2="年级平均分";
        // Zoom is turned on from 10 rooms up; for example 12 rooms give zoom true and 12-slot
        // arrays, while 9 give false.
        if(length>=10){
            bean.zoom=true;
        }else{
            bean.zoom=false;
        }
        bean.times=new String[length];
        bean.data1=new float[length];
        bean.data2=new float[length];

        for(int i=0;i<length;i++){
            bean.times[i]=averageContrastList.get(i).getRoomName();
            // data1 is each room's average, data2 the school average repeated against that room.
            bean.data1[i]=(float)averageContrastList.get(i).getRoomAvg();
            bean.data2[i]=(float)averageContrastList.get(i).getSchoolAvg();
        }
        Gson gson=new Gson();
        return gson.toJson(bean);
    }

    /**
     * Whole-number rates print without decimals and all others with two, and the percent pattern
     * scales by 100: 1.0 gives "100%", 0.0 gives "0%", 0.256 gives "25.60%" and 0.5 gives
     * "50.00%". A null argument fails on unboxing.
     */
    private String formatRate(Double d) {
        // 使用精度判断是否整数
        int i = d.intValue();
        if (Math.abs(d - i) < 0.000001) {
            // 是整数
            return new DecimalFormat("0%").format(d);
        } else {
            // 不一定
            return new DecimalFormat("0.00%").format(d);
        }
    }

    /**
     * Lowers the radar minimum so small values are not drawn at the centre. A negative min no
     * deeper than max/2 becomes -max/2, so -0.2 with max 0.6 gives -0.3. A non-negative min not
     * above max/2 becomes -0.1, so 0.1 with max 0.6 gives -0.1. A min above max/2 is kept.
     */
    private Double computeAxisMin(Double min, Double max){
        if(min<0){
            if(!(Math.abs(min)>max/2)){
                min=-max/2;
            }
        }else{
            if(!(min>max/2)){
                min=-0.1;
            }
        }
        // If min still equals max after the first step, it is halved so the axis keeps a span; for
        // example 0.5 and 0.5 give 0.25.
        if(max.doubleValue()==min.doubleValue()){
            min=min/2;
        }
        return min;
    }

    private String buildRadarChartJson(){
        // Needs at least one group with at least one entry, because the axis names and the
        // starting min and max come from the first group.
        int length=prosConsGroups.get(0).size();
        EchartsRadarBean bean=new EchartsRadarBean();
        EchartsRadarBean.indicator[] indicators=new EchartsRadarBean.indicator[length];
        // Legend slot 0 is the grade, then one slot per room in group order, matching the datas
        // layout built below.
        String[] legends=new String[prosConsGroups.size()+1];
        legends[0]=gradeName;
        for(int i=0;i<prosConsGroups.size();i++){
            legends[i+1]=prosConsGroups.get(i).get(0).getRoomName();
        }

        // 0.6 is kept as the axis max only when no value is above zero; otherwise the largest
        // value scanned over all groups is used.
        Double max=0.6;
        Double min=prosConsGroups.get(0).get(0).getValue();
        Double max2=prosConsGroups.get(0).get(0).getValue();
        for(int i=0;i<prosConsGroups.size();i++){
            for(int j=0;j<prosConsGroups.get(i).size();j++){
                Double t=prosConsGroups.get(i).get(j).getValue();
                if(max2<t){
                    max2=t;
                }
                if(min>t){
                    min=t;
                }
            }
        }

        max=max2>0?max2:max;

        min=computeAxisMin(min, max);

        for(int i=0;i<length;i++){
            EchartsRadarBean.indicator indicator=new EchartsRadarBean.indicator();
            // Every axis uses the same max and min, taken from the whole data set.
            indicator.name=prosConsGroups.get(0).get(i).getSubjectName();
            indicator.max=max;
            indicator.min=min;
            indicators[i]=indicator;
        }
        EchartsRadarBean.data[] datas=new EchartsRadarBean.data[prosConsGroups.size()+1];
        for(int i=0;i<prosConsGroups.size()+1;i++){
            EchartsRadarBean.data data=new EchartsRadarBean.data();
            // Each series array is sized by the first group. A room with fewer entries leaves
            // zeros at the end, and one with more throws on its extra index, which the catch below
            // prints and skips.
            float values[]=new float[prosConsGroups.get(0).size()];
            // The extra pass at i == size builds the grade series with every value zero and stores
            // it at datas[0], ahead of the rooms at datas[i+1].
            if(i==prosConsGroups.size()){
                for(int j=0;j<prosConsGroups.get(0).size();j++){
                    values[j]=0;
                }
                data.name=gradeName;
            }else{
                for(int j=0;j<prosConsGroups.get(i).size();j++){
                    try{
                        values[j]=(float)prosConsGroups.get(i).get(j).getValue();
                    }catch (Exception e){
                        System.err.println(e);
                    }
                }
                data.name=prosConsGroups.get(i).get(0).getRoomName();
            }
            data.value= values;
            if(i==prosConsGroups.size()){
                datas[0]=data;
            }else{
                datas[i+1]=data;
            }
        }
        bean.indicator=indicators;
        bean.datas=datas;
        bean.legends=legends;

        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    private void loadStepStatistics() {
        String url = "https://www.reports.example/TeacherReport4M/api/school/scoreStep?examId=" + examId + "&schoolId=" + schoolId+"&subjectId="+subjectId;
        ApiClient.getInstance().getList(url, StepStatistcsInfo.class, data -> {
            // Expects at least four entries, in the order excellent, well, pass and fail, to match
            // the tabs and selectStep's indexes.
            stepStatistics = data;

            setStepsClickable(true);
            excellentView.setText(String.format("%s%s", stepStatistics.get(0).getStepName(), stepStatistics.get(0).getKind()));
            wellView.setText(String.format("%s%s", stepStatistics.get(1).getStepName(), stepStatistics.get(1).getKind()));
            passView.setText(String.format("%s%s", stepStatistics.get(2).getStepName(), stepStatistics.get(2).getKind()));
            failStepView.setText(String.format("%s%s", stepStatistics.get(3).getStepName(), stepStatistics.get(3).getKind()));

            // The first band is selected by default once the data is in.
            selectStep(0);
        });
    }

    /**
     * Highlights the tab at index 0 to 3, fills the summary text and shows that band's students.
     * It returns early when the fragment has no context or the data is not loaded yet.
     */
    private void selectStep(int index) {
        if (getContext() == null || stepStatistics == null) {
            return;
        }

        // All four tabs are reset to their normal look first, so only the chosen one stays
        // highlighted after the switch.
        excellentView.setBackgroundResource(R.drawable.bg_excellent_normal);
        wellView.setBackgroundResource(R.drawable.bg_well_normal);
        passView.setBackgroundResource(R.drawable.bg_pass_normal);
        failStepView.setBackgroundResource(R.drawable.bg_fail_normal);

        excellentView.setTextColor(getResources().getColor(R.color.color_excellent_principal));
        wellView.setTextColor(getResources().getColor(R.color.color_well_principal));
        passView.setTextColor(getResources().getColor(R.color.color_pass_principal));
        failStepView.setTextColor(getResources().getColor(R.color.color_fail_principal));

        String summaryText = "";
        int stepItemBackground = 0;
        switch (index) {
            case 0:
                // For example a count of 12 with rate 0.25 gives "优秀学生12人, 25.00%".
                summaryText = "优秀学生" + stepStatistics.get(index).getCnt() + "人, " + formatRate(stepStatistics.get(index).getRate());
                excellentView.setTextColor(getResources().getColor(R.color.white));
                stepSummaryView.setBackgroundResource(R.drawable.bg_excellent_checked);
                excellentView.setBackgroundResource(R.drawable.bg_excellent_checked);
                stepItemBackground = R.drawable.bg_excellent_item;
                break;
            case 1:
                summaryText = "良好学生" + stepStatistics.get(index).getCnt() + "人, " + formatRate(stepStatistics.get(index).getRate());
                wellView.setTextColor(getResources().getColor(R.color.white));
                stepSummaryView.setBackgroundResource(R.drawable.bg_well_checked);
                wellView.setBackgroundResource(R.drawable.bg_well_checked);
                stepItemBackground = R.drawable.bg_well_item;
                break;
            case 2:
                summaryText = "合格学生" + stepStatistics.get(index).getCnt() + "人, " + formatRate(stepStatistics.get(index).getRate());
                passView.setTextColor(getResources().getColor(R.color.white));
                stepSummaryView.setBackgroundResource(R.drawable.bg_pass_checked);
                passView.setBackgroundResource(R.drawable.bg_pass_checked);
                stepItemBackground = R.drawable.bg_pass_item;
                break;
            case 3:
                summaryText = "不合格学生" + stepStatistics.get(index).getCnt() + "人, " + formatRate(stepStatistics.get(index).getRate());
                failStepView.setTextColor(getResources().getColor(R.color.white));
                stepSummaryView.setBackgroundResource(R.drawable.bg_fail_checked);
                failStepView.setBackgroundResource(R.drawable.bg_fail_checked);
                stepItemBackground = R.drawable.bg_fail_item;
                break;
        }
        stepSummaryView.setText(summaryText);
        // The grid is filled only for a positive count; for zero the adapter keeps its previous
        // data and the empty-state layout is shown instead.
        if (stepStatistics.get(index).getCnt() > 0) {
            principalAdapter.setData(stepStatistics.get(index).getRateVOS(), stepItemBackground);
            noStudentLayout.setVisibility(View.GONE);
            stepRecyclerView.setVisibility(View.VISIBLE);
        }else {
            noStudentLayout.setVisibility(View.VISIBLE);
            stepRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once the step data has arrived.
     */
    private void setStepsClickable(boolean clickable) {
        excellentView.setClickable(clickable);
        wellView.setClickable(clickable);
        passView.setClickable(clickable);
        failStepView.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the same index loadStepStatistics used for its label.
        switch (v.getId()) {
            case R.id.tv_excellent_step_statistics:
                selectStep(0);
                break;
            case R.id.tv_well_step_statistics:
                selectStep(1);
                break;
            case R.id.tv_pass_step_statistics:
                selectStep(2);
                break;
            case R.id.tv_fail_step_statistics:
                selectStep(3);
                break;
        }
    }
}
