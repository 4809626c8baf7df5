/*
 * Activity base that shows a class picker in the header: loadGrades fetches the teacher's grades,
 * flattens every room of every grade into one ClassInfo list, then hops through a handler to fill
 * the spinner and report the current index. Subclasses implement onGradeSelected and read
 * getSelectedClass; selectedIndex is the state shared by the spinner, its listener and that
 * getter. initViews reads fullScreen, so subclasses set it before calling initViews, and the
 * spinner must exist before the grades arrive.
 */
package com.solmerel.future.teacher.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.teacher.util.ListUtils;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinner;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.network.ApiError;
import com.solmerel.future.teacher.network.ErrorCallback;
import com.solmerel.future.teacher.ui.adapter.SelectGradeAdapter;
import com.solmerel.future.teacher.ui.model.BaoGaoGradeInfo;
import com.solmerel.future.teacher.ui.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含年级班级列表以及切换模块
 */
public abstract class BaseGradeSelectActivity extends BaseLoadingFragmentActivity {
    protected BaseListAdapter adapter;

    private NiceSpinner gradeSpinner;

    /**
     * Position in the flattened gradeList, not a grade number; loadGrades does not reset it, so it
     * is kept across reloads.
     */
    protected int selectedIndex = 0;
    protected boolean fullScreen = false;
    protected boolean autoSelect = true;
    protected String selectedGrade;
    protected List<ClassInfo> gradeList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the activity, so onGradesLoaded runs there
     * whatever thread the network callback used.
     */
    private Handler gradeHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 加载年级列表成功
                    onGradesLoaded();
                    break;
            }
        }
    };

    protected void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        initSpinner();
    }

    private void initSpinner() {
        // 初始化年级列表
        gradeSpinner = findViewById(R.id.txt_head_right_title);
        gradeSpinner.setShowSelectItem(true);
        int spinnerWidth = OSUtils.dpToPx(200.0F);
        if (fullScreen)
            gradeSpinner.setFullScreenInCenter(spinnerWidth);
        else {
            // offset = max width - popup width - 20dp; for example a 1080px max width at density 3
            // gives 1080 - 600 - 60 = 420.
            int offset = OSUtils.getMaxWidth() - spinnerWidth - OSUtils.dpToPx(20.0F);
            gradeSpinner.setPopupWidthAndOffset(spinnerWidth, offset);
        }
        gradeSpinner.getPopupWindow().setAnimationStyle(R.style.PopupWindowAnimation);

        View listView = gradeSpinner.getListView();
        if (fullScreen)
            listView.setBackgroundResource(R.drawable.ns_center_popup_background);
        else
            listView.setBackgroundResource(R.drawable.ns_right_popup_background);
        listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.px30),
                0, getResources().getDimensionPixelOffset(R.dimen.px10));
    }

    protected abstract void onGradeSelected(int index);

    /**
     * 加载年级列表
     */
    protected void loadGrades() {
        String url = String.format("%s?account=%s", "https://www.teacher.example/TeacherReport4M/api/getConditions", UserManager.getInstance().getUserAccount());
        ApiClient.getInstance().getList(url, BaoGaoGradeInfo.class, list -> {
            // Cleared only on success, so a failed reload keeps the previous list. Two grades with
            // three and two rooms give five entries, and index 3 is the first room of the second
            // grade.
            gradeList.clear();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < ((BaoGaoGradeInfo) list.get(i)).getRoomVO1s().size(); j++) {
                    ClassInfo classInfo = new ClassInfo();
                    classInfo.setId(((BaoGaoGradeInfo) list.get(i)).getRoomVO1s().get(j).getRoomId());
                    classInfo.setName(((BaoGaoGradeInfo) list.get(i)).getRoomVO1s().get(j).getRoomName());
                    classInfo.setGrade(((BaoGaoGradeInfo) list.get(i)).getGradeName());
                    gradeList.add(classInfo);
                }
            }
            gradeHandler.sendEmptyMessage(0);
        }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
                // Failure leaves gradeList and the spinner untouched; onReload calls loadGrades
                // again.
                showLoadFailed();
            }
        });
    }

    /**
     * 设置年级列表
     */
    private void setupSpinnerAdapter() {
        // With no classes the spinner keeps its old adapter, yet onGradesLoaded still reports the
        // index.
        if (ListUtils.isEmpty(gradeList)) {
            return;
        }
        SelectGradeAdapter adapter = new SelectGradeAdapter(this);
        adapter.setGrades(gradeList);
        gradeSpinner.setAdapterOut(adapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the subclass's content adapter field, not the spinner's adapter;
                // reselecting the current position is ignored only while that adapter has items,
                // so an empty page gets onGradeSelected again.
                BaseAdapter listAdapter = BaseGradeSelectActivity.this.adapter;
                if (position == selectedIndex && listAdapter != null && !listAdapter.isEmpty()) {
                    return;
                }

                selectedIndex = position;
                onGradeSelected(selectedIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 加载年级班级列表
     */
    private void onGradesLoaded() {
        setupSpinnerAdapter();
        // 切换至选中项
        if (selectedIndex > 0)
            gradeSpinner.setSelectedIndex(selectedIndex);
        // Called even when the list is empty, so subclasses must cope with getSelectedClass
        // returning null.
        onGradeSelected(selectedIndex);
    }

    public ClassInfo getSelectedClass() {
        // Also null when a reload returned fewer classes than the kept selectedIndex.
        if (ListUtils.isEmpty(gradeList) || selectedIndex >= gradeList.size()) {
            return null;
        } else {
            return gradeList.get(selectedIndex);
        }
    }

    @Override
    public void onReload() {
        loadGrades();
    }
}
