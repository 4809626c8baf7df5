/*
 * Shows a school's exam results for one exam, school and subject as a table, one score band at a
 * time. Each onStart fetches the results, keeps only groups whose name holds "-" or "其", sorts
 * them and selects the first. The band strip and the "more" dialog both set selectedScale and
 * rebuild the table, and each keeps the other's highlight in step. The isMulti and newExam
 * arguments choose the column layout: the multi layout adds a clickable column that opens a
 * per-student dialog, and the other layout shows assigned scores only when the first student in
 * the band is flagged as a new exam.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.format.grid.SimpleGridFormat;
import com.bin.david.form.data.table.TableData;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingFragment;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.school_report.adapter.ReportScaleAdapter;
import com.solmerel.future.teacher.ui.school_report.dialog.ScaleSelectDialog;
import com.solmerel.future.teacher.ui.school_report.dialog.SubjectResultDialog;
import com.solmerel.future.teacher.ui.school_report.model.StudentExamResult;
import com.solmerel.future.teacher.ui.school_report.model.TableExamResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolReportFragment extends BaseLoadingFragment {

  @BindView(R.id.ll_more)
  LinearLayout mLlMore;
  @BindView(R.id.rv_scale)
  RecyclerView mRvScale;
  @BindView(R.id.rl_scale)
  RelativeLayout mRlScale;
  @BindView(R.id.st_table)
  SmartTable mStTable;

  private String examId;
  private String schoolId;
  private String subjectId;

  private View rootView;
  private Unbinder unbinder;


  private ScaleSelectDialog scaleDialog;
  private List<String> scaleNames = new ArrayList<>();
  private String selectedScale;
  /**
   * Maps each kept group name to its students; its keys match scaleNames, and loadData clears both
   * together.
   */
  private Map<String, List<StudentExamResult>> resultsByScale = new HashMap<>();

  /**
   * Overwritten in onCreateView; getBoolean yields false when the "isMulti" key is absent, so the
   * true default never reaches buildTable.
   */
  private boolean multiExam = true;
  private boolean newExam;

  /**
   * Set when the view is torn down so a late success callback returns before touching unbound
   * views; reset on each onCreateView.
   */
  private boolean destroyed = false;

  @Override
  public ViewGroup getLoadingContainer() {
    // Loading and failure states are drawn into the inflated root, so this is only usable after
    // onCreateView.
    return (ViewGroup) rootView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_school_report, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    destroyed = false;
    // The band list scrolls horizontally; the layout gives the RecyclerView no layout manager.
    mRvScale.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    Bundle args = getArguments();
    examId = args.getString("examId");
    schoolId = args.getString("schoolId");
    subjectId = args.getString("subjectId");
    multiExam = args.getBoolean("isMulti");
    newExam = args.getBoolean("newExam");
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    destroyed = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning to the fragment refetches and resets the selection to the
    // first band.
    loadData();
  }

  private void loadData() {
    // Cleared before the request so names and lists from an earlier load are not mixed into this
    // one.
    scaleNames.clear();
    resultsByScale.clear();
    showLoading();
    ApiService.getSchoolResult(getContext(), examId, schoolId, subjectId, new BaseRequest.Callback2() {
      @Override
      public void onSuccess2(BaseRequest request, String content) {
        if (destroyed)
          return;
        JsonParser parser = new JsonParser();
        // The response must be a JSON array of objects, each with a string "name" and a
        // "resultVOS" value that StudentExamResult parses.
        JsonArray array = parser.parse(content).getAsJsonArray();
        for (JsonElement element : array) {
          JsonObject o = element.getAsJsonObject();
          String scaleName = o.get("name").getAsString();
          // only score ranges ("x-y") and the "其…" group are kept
          if (scaleName.contains("其") || scaleName.contains("-")) {
            scaleNames.add(scaleName);
            List<StudentExamResult> studentExamResults = StudentExamResult.parseList(o.get("resultVOS"));
            resultsByScale.put(scaleName, studentExamResults);
          }
        }

        hidePageLoading();
        // With no kept groups no table is built, so selectedScale keeps its previous value, or
        // null on the first load.
        if (scaleNames.size() == 0) {
          return;
        }

        sortScaleNames();
        // After sorting, this is the range with the lowest starting number, or the "其…" group if
        // it is the only one kept.
        selectedScale = scaleNames.get(0);
        refreshViews();
      }

      @Override
      public void onFailure(BaseRequest request, int code, String msg) {
        showLoadFailed();
      }
    });
  }

  private void refreshViews() {
    setupScaleList();
    buildTable();
  }

  private void setupScaleList() {
    ReportScaleAdapter adapter = new ReportScaleAdapter(getActivity(), scaleNames);
    // Dropped so the next tap on "more" builds a dialog over the newly loaded names instead of
    // reusing one from a previous load.
    scaleDialog = null;
    mRvScale.setAdapter(adapter);
    // A tap on the strip rebuilds the table and, if the dialog already exists, moves its highlight
    // to the same band.
    adapter.setListener(position -> {
      selectedScale = scaleNames.get(position);
      buildTable();

      if (scaleDialog != null) {
        scaleDialog.setSelectedScale(selectedScale);
        scaleDialog.refresh();
      }
    });
    mLlMore.setVisibility(View.VISIBLE);
    mLlMore.setOnClickListener(v -> {
      if (scaleDialog == null) {
        scaleDialog = new ScaleSelectDialog(getContext(), scaleNames, selectedScale);
        // A pick in the dialog rebuilds the table and moves the strip's highlight and scroll
        // position to match.
        scaleDialog.setListener(position -> {
          selectedScale = scaleNames.get(position);
          buildTable();

          adapter.setSelectedIndex(position);
          adapter.notifyDataSetChanged();
          mRvScale.smoothScrollToPosition(position);
        });
      }
      scaleDialog.show();
    });
  }

  private void buildTable() {
    if (multiExam) {
      int widthSize = mStTable.getWidth();
      Column<String> name = new Column<>("考生姓名", "name");
      // Widths are in hundredths of the table's width: at 1080 px, s = 10 and the name column gets
      // 250; the integer-division remainder ends up in the last column.
      int s = widthSize / 100;
      name.setWidth(s * 25);
      name.setMinWidth(150);
      name.setDrawFormat(new TextDrawFormat<String>() {
      });

      Column<String> t1;
      Column<String> t2;
      if (newExam) {
        // 新考试
        Column<String> tc1 = new Column<>("原始成绩", "preScore");
        tc1.setWidth(s * 11);
        Column<String> tc2 = new Column<>("赋分成绩", "totalScore");
        tc2.setWidth(s * 11);
        t1 = tc1;
        t2 = tc2;
      } else {
        Column<String> tc = new Column<>("分数", "totalScore");
        tc.setWidth(s * 12);
        t1 = tc;
        t2 = null;
      }

      Column<String> c3 = new Column<>("校次", "schoolRank");
      c3.setWidth(s * 10);
      Column<String> c4 = new Column<>("班级", "roomName");
      c4.setWidth(s * 12);
      Column<String> c5 = new Column<>("班次", "roomRank");
      c5.setWidth(s * 10);
      Column<String> c6 = new Column<>("操作", "operatorTip");
      // The operations column takes what is left: at 1080 px with newExam it is
      // 1080-250-200-220-120 = 290, otherwise 1080-250-200-120-120 = 390.
      c6.setWidth(widthSize - s * 25 - s * 20 - (newExam ? s * 22 : s * 12) - s * 12);

      c6.setOnColumnItemClickListener((column, value, feature, position) -> {
        // The clicked row position is used as an index into the selected band's StudentExamResult
        // list to pick the student shown.
        SubjectResultDialog subjectResultDialog = new SubjectResultDialog(getContext(), resultsByScale.get(selectedScale).get(position), newExam);
        subjectResultDialog.show();
      });

      TableData tableData;
      // t2 is only set in the newExam branch, so only that branch passes it as a column.
      if (newExam)
        tableData = new TableData<>("考试成绩", TableExamResult.getList(resultsByScale.get(selectedScale)), name, t1, t2, c3, c4, c5, c6);
      else
        tableData = new TableData<>("考试成绩", TableExamResult.getList(resultsByScale.get(selectedScale)), name, t1, c3, c4, c5, c6);

      mStTable.getConfig()
          // 不显示表格标题
          .setShowTableTitle(false)
          .setShowXSequence(false)
          .setShowYSequence(false)
          .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#DCEFFB")))
          .setTableGridFormat(new SimpleGridFormat() {
            @Override
            public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
              canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
            }
          });
      mStTable.setTableData(tableData);
      mStTable.invalidate();
    } else {
      int widthSize = mStTable.getWidth();

      Column<String> name = new Column<>("考生姓名", "name");
      int s = widthSize / 100;
      name.setWidth(s * 30);
      name.setMinWidth(150);
      name.setDrawFormat(new TextDrawFormat<String>() {
      });

      Boolean newGradeChoice = Boolean.FALSE;
      // An empty band leaves this FALSE, which selects the single score column layout.
      if (resultsByScale.get(selectedScale).size() > 0)
        newGradeChoice = resultsByScale.get(selectedScale).get(0).getNewExam();

      Column<String> pre;
      Column<String> grade;
      if (newExam && newGradeChoice) {
        pre = new Column<>("原始成绩", "preScore");
        pre.setWidth(s * 13);
        grade = new Column<>("赋分成绩", "totalScore");
        grade.setWidth(s * 13);
      } else {
        pre = new Column<>("分数", "totalScore");
        pre.setWidth(s * 15);
        grade = null;
      }

      Column<String> schoolRank = new Column<>("校次", "schoolRank");
      schoolRank.setWidth(s * (newExam && newGradeChoice ? 15 : 19));

      Column<String> roomName = new Column<>("班级", "roomName");
      roomName.setWidth(s * (newExam && newGradeChoice ? 15 : 19));

      Column<String> roomRank = new Column<>("班次", "roomRank");
      // The last column takes the remainder: at 1080 px with assigned scores it is
      // 1080-300-300-260 = 220, otherwise 1080-300-380-150 = 250.
      roomRank.setWidth(widthSize - s * 30 - s * (newExam && newGradeChoice ? 15 : 19) * 2 - s * (newExam && newGradeChoice ? 26 : 15));

      TableData tableData;
      if (newExam && newGradeChoice) {
        tableData = new TableData<>("考试成绩", TableExamResult.getList(resultsByScale.get(selectedScale)), name, pre, grade, schoolRank, roomName, roomRank
        );
      } else {
        tableData = new TableData<>("考试成绩", TableExamResult.getList(resultsByScale.get(selectedScale)), name, pre, schoolRank, roomName, roomRank
        );
      }

      mStTable.getConfig()
          // 不显示表格标题
          .setShowTableTitle(false)
          .setShowXSequence(false)
          .setShowYSequence(false)
          .setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#DCEFFB")))
          .setTableGridFormat(new SimpleGridFormat() {
            @Override
            public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
              canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
            }
          });
      mStTable.setTableData(tableData);
      mStTable.invalidate();
    }
  }

  // "其…" entries go last, the rest are ordered by the number before "-"
  private void sortScaleNames() {
    String[] tempSorts = new String[scaleNames.size()];
    scaleNames.toArray(tempSorts);
    // A name containing "其" sorts after the other one; other names compare by the integer before
    // the first "-", so "20-40", "其…", "0-20" become "0-20", "20-40", "其…".
    Arrays.sort(tempSorts, (o1, o2) -> {
      if (o1.contains("其"))
        return 1;
      else if (o2.contains("其"))
        return -1;
      return Integer.valueOf(Integer.parseInt(o1.split("-")[0]))
          .compareTo(Integer.parseInt(o2.split("-")[0]));
    });
    scaleNames.clear();
    // The list is refilled in place so that adapters holding this same list see the new order.
    Collections.addAll(scaleNames, tempSorts);
  }
}
