/*
 * Fragment version of the class picker: loadGrades requests the teacher's classes, parseGradeData
 * reads the data array into gradeList and the same response into conditions, and onGradesLoaded
 * fills the header spinner and reports the selected index to onGradeSelected. Subclasses must
 * assign rootView before initViews, because the spinner lookup and the loading container both read
 * it, and they must set fullScreen before that as well. Results go from the request callback
 * straight to parsing, with no handler hop, unlike the activity variant.
 */
package com.solmerel.future.teacher.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.teacher.util.ListUtils;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinner;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.adapter.SelectGradeAdapter;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.model.ConditionInfo;
import com.solmerel.future.teacher.ui.view.BasePopup;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGradeSelectFragment extends BaseLoadingFragment {
    /**
     * Null until the first successful parse; replaced, not cleared, on each load.
     */
    protected List<ClassInfo> gradeList;
    protected List<ConditionInfo.DataBean> conditions;
    protected BaseListAdapter listAdapter;
    protected RecyclerView recyclerView1, recyclerView2,recyclerView3;
    protected String contentUrl;
    protected View rootView;
    protected BasePopup gradeView;
    protected BasePopup.PopupGravity gradeViewListener;
    private NiceSpinner gradeSpinner;
    /**
     * Index into the flat gradeList; it survives reloads, so a shorter new list can leave it out
     * of range.
     */
    protected int selectedIndex = 0;
    protected boolean fullScreen = false;

    @Override
    public void onViewReady(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentStart() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onFragmentStop() {
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public ViewGroup getLoadingContainer() {
        // Null until a subclass sets rootView, and until then the loading view is not built.
        return (ViewGroup) rootView;
    }

    protected void initViews() {
        initSpinner();

    }

    private void initSpinner() {
        // 初始化年级列表
        gradeSpinner = rootView.findViewById(R.id.txt_head_right_title);
        gradeSpinner.setShowSelectItem(true);

        int spinnerWidth = OSUtils.dpToPx(200.0F);
        if (fullScreen)
            gradeSpinner.setFullScreenInCenter(spinnerWidth);
        else {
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

    protected abstract void onGradeSelected(int selectedIndex);

    /**
     * 加载年级列表
     */
    protected void loadGrades() {
        ApiService.getTeacherClasses(context, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String response) {
                // The loader is hidden before parsing, and the parse errors caught below do not
                // call showLoadFailed.
                hidePageLoading();
                parseGradeData(response);
            }

            @Override
            public void onFailure(BaseRequest request, int statusCode, String response) {
                // Only failures reported by the request show the failed state; onReload then calls
                // loadGrades again.
                showLoadFailed();
            }
        });
    }

    /**
     * 解析年级班级列表
     */
    protected void parseGradeData(String response) {
        try {
            // The response must be a JSON object; its data field is read as a string and given to
            // Gson as a List of ClassInfo. A missing data key gives an empty string, which Gson
            // turns into null.
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ClassInfo>>() {
            }.getType();
            gradeList = gson.fromJson(json.optString("data"), type);
            // The whole response is parsed a second time into ConditionInfo for the conditions
            // list; if this throws, gradeList is already replaced but onGradesLoaded never runs.
            conditions = gson.fromJson(response, ConditionInfo.class).getData();
            onGradesLoaded();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置年级列表
     */
    private void setupSpinnerAdapter() {
        if (ListUtils.isEmpty(gradeList)) {
            return;
        }
        SelectGradeAdapter adapter = new SelectGradeAdapter(context);
        adapter.setGrades(gradeList);
        gradeSpinner.setAdapterOut(adapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // listAdapter is the subclass's content adapter; the same position is ignored only
                // while it holds items, otherwise onGradeSelected fires again.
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
        // Reports the index even when the list was empty and the spinner kept its old adapter.
        onGradeSelected(selectedIndex);
    }

    public ClassInfo getSelectedClass() {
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
