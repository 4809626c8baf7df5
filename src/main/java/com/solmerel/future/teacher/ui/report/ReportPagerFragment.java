/*
 * Shows report lists in a pager and filters them through drop-down popups of condition lists
 * fetched from the server. On view creation it requests class conditions (grade, then room, then
 * subject) and, for principals, school conditions (grade, then subject); each response fills the
 * popup adapters and posts a handler message that refreshes the lists. Tapping the label or arrow
 * opens or closes the popup for the current tab. Picking a subject dismisses the popup, rewrites
 * the label and passes ids to the matching list fragment. The selection indices are shared state
 * read by the listeners, the handler, the page listener and the click handler.
 */
package com.solmerel.future.teacher.ui.report;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.entities.user.UserManager;
import com.dorridex.marklib.ui.home.view.NoScrollerViewPager;
import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseGradeSelectFragment;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.network.ApiError;
import com.solmerel.future.teacher.ui.adapter.FragmentListAdapter;
import com.solmerel.future.teacher.ui.model.BaoGaoGradeInfo;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.view.ShadowTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Principals get two pages, school reports at index 0 and class reports at index 1, plus a visible
 * tab strip; other users get only the class page, so currentTab stays 0 for them.
 */
public class ReportPagerFragment extends BaseGradeSelectFragment implements View.OnClickListener {


    /**
     * Shows the last picked room or grade name with the subject name, joined with no separator;
     * clicking it toggles a popup the same way the arrow does.
     */
    private ShadowTextView selectionLabel;
    private FrameLayout contentFrame;


    /**
     * Full-width popup with grade, room and subject columns, all driven by classSelectionListener.
     */
    private PopupWindow classPopup;

    private RecyclerView classRoomRecycler;
    private RecyclerView classGradeRecycler;
    private RecyclerView classSubjectRecycler;

    private RecyclerView schoolRoomRecycler;
    /**
     * Half-width popup built from the same layout with the room column hidden, so a school pick is
     * grade then subject.
     */
    private PopupWindow schoolPopup;
    private RecyclerView schoolGradeRecycler;
    private RecyclerView schoolSubjectRecycler;
    private GradeAdapter classGridAdapter;
    private GradeAdapter schoolGradeAdapter;
    private RoomConditionAdapter classRoomAdapter;
    private SubjectConditionAdapter classSubjectAdapter;
    private SubjectConditionAdapter schoolSubjectAdapter;
    OkHttpClient httpClient;
    /**
     * Null until loadConditions receives a non-empty list; the click handler checks this before
     * opening the principal's class popup.
     */
    private List<BaoGaoGradeInfo> classGrades;
    private List<BaoGaoGradeInfo> schoolGrades;



    /**
     * Indices into classGrades for the popup's current grade and room; a clear sets them to -1,
     * and a subject pick reads them directly.
     */
    private int selectedClassGrade = 0;
    private int selectedClassRoom = 0;
    private int selectedClassSubject = 0;

    /**
     * Indices into schoolGrades; selectedSchoolGrade becomes -1 when the grade is cleared.
     */
    private int selectedSchoolGrade = 0;
    private int selectedSchoolSubject = 0;


    /**
     * Page index of the visible report list; updated by tab clicks and by the pager listener, and
     * read when choosing the popup and the adapter to refresh.
     */
    private int currentTab = 0;
    /**
     * One flag shared by both popups; set on the first subject pick of either kind and never
     * reset. It gates every rebuild of the label text.
     */
    private boolean hasSelection = false;
    // Where the last subject pick was made; the label is rebuilt from these, never from the
    // popup's current (possibly cleared or changed) grade and room.
    private int labelSchoolGrade = 0;
    private int labelClassGrade = 0;
    private int labelClassRoom = 0;


    /**
     * Both list fragments are created in initFragments and are added to the pager only in the
     * order given by isPrincipal.
     */
    private ReportListFragment classReportFragment;
    private ExamReportListFragment schoolReportFragment;
    private List<Fragment> fragmentList;

    private View principalIndicator;
    private View classIndicator;

    private TextView principalTab;
    private TextView classTab;
    private LinearLayout reportLayout;

    private NoScrollerViewPager reportPager;
    /**
     * Read from UserManager in onCreateView before initFragments, which uses it to choose the
     * pages.
     */
    private boolean isPrincipal;

    private ImageView arrowButton;
    // the message code decides which condition lists get refreshed
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 after a grade pick, 1 after a room pick, 2 before a popup opens, 20
            // and 21 after a grade or room clear, 22 after conditions load. Messages run on the
            // looper of the thread that created the fragment.
            switch (msg.what) {
                case 0:
                    // Code 0 comes from both popups, so the adapter is chosen from the role and
                    // tab: school subjects on a principal's tab 0, and class rooms otherwise.
                    if (isPrincipal) {
                        if (currentTab == 0) {
                            schoolSubjectAdapter.notifyDataSetChanged();
                        } else {
                            classRoomAdapter.notifyDataSetChanged();
                        }
                    } else {
                        classRoomAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    classSubjectAdapter.notifyDataSetChanged();
                    break;
                // Sent before either popup opens, yet it refreshes only the class grade adapter.
                case 2:
                    classGridAdapter.notifyDataSetChanged();
                    break;

                // Refreshes what follows a cleared grade: school subjects on a principal's tab 0, or
                // class rooms and subjects on the class tab.
                case 20:

                    if (isPrincipal && currentTab == 0) {
                        schoolSubjectAdapter.notifyDataSetChanged();
                    } else {
                        classRoomAdapter.notifyDataSetChanged();
                        classSubjectAdapter.notifyDataSetChanged();
                    }
                    break;
                // Sent after a class room clear; only the subject column depends on the room.
                case 21:
                    classSubjectAdapter.notifyDataSetChanged();
                    break;
                // Sent after either load. It refreshes the popup matching the current tab, not the
                // list that was just loaded. For example, on a principal's tab 0 a class load
                // refreshes the school adapters.
                case 22:
                    if (isPrincipal && currentTab == 0) {
                        schoolGradeAdapter.notifyDataSetChanged();
                        schoolSubjectAdapter.notifyDataSetChanged();
                    } else {
                        classGridAdapter.notifyDataSetChanged();
                        classRoomAdapter.notifyDataSetChanged();
                        classSubjectAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives clicks and clears from the school popup. Here the first argument is the grade index
     * and the fourth names the column; the TextView arguments are not used.
     */
    private ConditionSelectListener schoolSelectionListener = new ConditionSelectListener() {
        @Override
        public void onConditionSelected(int typeIndex, int gradeIndex, int subjectIndex, int navIndex, TextView textView1,
                                   TextView textView2, TextView textView3) {
            // Column 0 is grades and column 2 is subjects; the school popup has no room column, so
            // no other value is handled.
            switch (navIndex) {
                case 0://school grade list clicked
                    selectedSchoolGrade = typeIndex;
                    schoolGradeRecycler.setVisibility(View.VISIBLE);
                    schoolSubjectRecycler.setVisibility(View.VISIBLE);
                    // Loads the chosen grade's subjects and removes the highlight with -1, because
                    // the old subject index may not exist in the new list.
                    schoolSubjectAdapter.setSubjectList(schoolGrades.get(typeIndex).getSubjectVOS());
                    schoolSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(0);
                    break;
                case 2://school subject list clicked
                    hasSelection = true;
                    selectedSchoolSubject = subjectIndex;
                    // The label grade is copied only here, on a subject pick, so browsing other
                    // grades without picking leaves the label source unchanged.
                    labelSchoolGrade = selectedSchoolGrade;
                    onSchoolSubjectSelected(subjectIndex);
                    break;

            }
        }

        @Override
        public void onConditionCleared(int clearViewIndex) {

            // A cleared grade hides the subject column with INVISIBLE, which keeps its space in
            // the layout, and sets the grade index to -1.
            switch (clearViewIndex) {
                case 0: //school grade selection cleared
                    schoolGradeRecycler.setVisibility(View.VISIBLE);
                    schoolSubjectRecycler.setVisibility(View.INVISIBLE);
                    selectedSchoolGrade = -1;
                    schoolSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(20);
                    break;
            }

        }
    };

    /**
     * Receives clicks and clears from the class popup. The argument order differs from the school
     * listener: the first argument is the grade index, the second the room index and the fourth
     * the column.
     */
    private ConditionSelectListener classSelectionListener = new ConditionSelectListener() {
        @Override
        public void onConditionSelected(int navIndex, int typeIndex, int subjectIndex, int positionType, TextView textView1,
                                   TextView textView2, TextView textView3) {
            switch (positionType) {
                case 0://class grade list clicked
                    selectedClassGrade = navIndex;
                    classGradeRecycler.setVisibility(View.VISIBLE);
                    classRoomRecycler.setVisibility(View.VISIBLE);
                    classSubjectRecycler.setVisibility(View.INVISIBLE);
                    // A grade pick swaps in that grade's rooms and hides subjects until a room is
                    // picked. selectedClassRoom keeps its old value until then.
                    classRoomAdapter.setRoomList(classGrades.get(navIndex).getRoomVO1s());
                    classRoomAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(0);
                    break;
                case 1: //class room list clicked
                    selectedClassRoom = typeIndex;
                    classGradeRecycler.setVisibility(View.VISIBLE);
                    classRoomRecycler.setVisibility(View.VISIBLE);
                    classSubjectRecycler.setVisibility(View.VISIBLE);
                    // The room's subjects are read through selectedClassGrade, so this needs a
                    // grade index that is not -1: either the default 0 after loading or a grade
                    // picked earlier.
                    classSubjectAdapter.setSubjectList(classGrades.get(selectedClassGrade).getRoomVO1s().get(
                            selectedClassRoom).getSubjectVOs());
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(1);
                    break;
                case 2: //class subject list clicked
                    hasSelection = true;
                    selectedClassSubject = subjectIndex;
                    // Grade and room are copied together so the label can later be rebuilt from
                    // the pair that produced this pick.
                    labelClassGrade = selectedClassGrade;
                    labelClassRoom = selectedClassRoom;
                    onClassSubjectSelected(subjectIndex);
                    break;

            }
        }

        @Override
        public void onConditionCleared(int clearViewIndex) {

            // Clearing a grade empties both the grade and room indices and hides both columns to
            // its right; clearing a room (case 1) resets only the room and hides the subject
            // column.
            switch (clearViewIndex) {
                case 0: //class grade selection cleared
                    classGradeRecycler.setVisibility(View.VISIBLE);
                    classRoomRecycler.setVisibility(View.INVISIBLE);
                    classSubjectRecycler.setVisibility(View.INVISIBLE);
                    selectedClassGrade = -1;
                    selectedClassRoom = -1;
                    classRoomAdapter.setSelectedPosition(-1);
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(20);

                    break;
                case 1: //class room selection cleared
                    classGradeRecycler.setVisibility(View.VISIBLE);
                    classRoomRecycler.setVisibility(View.VISIBLE);
                    classSubjectRecycler.setVisibility(View.INVISIBLE);
                    selectedClassRoom = -1;
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(21);

                    break;
            }

        }
    };
    /**
     * Both fragments receive the same Bundle with isRecent false. The add order fixes the page
     * indices that currentTab, the handler and the page listener rely on. reportLayout must
     * already be found when this runs.
     */
    private void initFragments() {
        classReportFragment = new ReportListFragment();
        schoolReportFragment = new ExamReportListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecent", false);
        classReportFragment.setArguments(bundle);
        schoolReportFragment.setArguments(bundle);
        fragmentList = new ArrayList<>();
        if (isPrincipal) {
            fragmentList.add(schoolReportFragment);
            fragmentList.add(classReportFragment);
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentList.add(classReportFragment);
            reportLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Inflates the three-column layout with no parent and wires all three adapters to
     * classSelectionListener. Its height is 45% of the screen; on a 1920-pixel-high screen,
     * Math.round(1920 * 0.45f) gives 864.
     */
    private void initClassPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_report, null,
                false);
        classGradeRecycler = popupView.findViewById(R.id.recycler_view_grade);
        classRoomRecycler = popupView.findViewById(R.id.recycler_view_room);
        classSubjectRecycler = popupView.findViewById(R.id.recycler_view_subject);

        classGridAdapter = new GradeAdapter(getActivity(),
                classSelectionListener);
        classRoomAdapter = new RoomConditionAdapter(getActivity(),
                classSelectionListener);
        classSubjectAdapter = new SubjectConditionAdapter(getActivity(),
                classSelectionListener);
        classGradeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        classRoomRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        classSubjectRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        classGradeRecycler.setAdapter(classGridAdapter);
        classRoomRecycler.setAdapter(classRoomAdapter);
        classSubjectRecycler.setAdapter(classSubjectAdapter);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int popHeight = Math.round(screenHeight * 0.45f);
        classPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, popHeight, true);

        classPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        classPopup.setOutsideTouchable(true);
        classPopup.setTouchable(true);
        // Every dismissal, whether by a pick, a toggle or an outside tap, hides the list's loading
        // overlay and turns the arrow back up.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isPrincipal) {
                    classReportFragment.setProgressVisible(false);
                    schoolReportFragment.setLoadingVisible(false);
                } else {
                    classReportFragment.setProgressVisible(false);
                }

                arrowButton.setImageResource(R.drawable.choose_up);
            }

        });
    }

    /**
     * Uses the same layout as the class popup but hides the room recycler with GONE, so no space
     * is kept for it.
     */
    private void initSchoolPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_report, null,
                false);
        schoolGradeRecycler = popupView.findViewById(R.id.recycler_view_grade);
        schoolRoomRecycler = popupView.findViewById(R.id.recycler_view_room);
        schoolSubjectRecycler = popupView.findViewById(R.id.recycler_view_subject);

        schoolRoomRecycler.setVisibility(View.GONE);

        schoolGradeAdapter = new GradeAdapter(getActivity(),
                schoolSelectionListener);
        schoolSubjectAdapter = new SubjectConditionAdapter(getActivity(),
                schoolSelectionListener);
        schoolGradeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        schoolSubjectRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        schoolGradeRecycler.setAdapter(schoolGradeAdapter);
        schoolSubjectRecycler.setAdapter(schoolSubjectAdapter);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int popHeight = Math.round(screenHeight * 0.45f);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The width is half the screen; on a screen 1080 pixels wide, Math.round(1080 * 0.5f)
        // gives 540.
        int popWidth = Math.round(screenWidth * 0.5f);
        schoolPopup = new PopupWindow(
                popupView,
                popWidth, popHeight, true);

        schoolPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        schoolPopup.setOutsideTouchable(true);
        schoolPopup.setTouchable(true);
        schoolPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both fragments are touched without checking the role, which is safe here because
                // initFragments creates both fragments for every user.
                classReportFragment.setProgressVisible(false);
                schoolReportFragment.setLoadingVisible(false);

                arrowButton.setImageResource(R.drawable.choose_up);
            }

        });
    }

    /**
     * Builds the fragment with no arguments; the role and the account are read from UserManager
     * later.
     */
    public final static ReportPagerFragment newInstance() {
        ReportPagerFragment rpf = new ReportPagerFragment();

        return rpf;
    }

    /**
     * The loading and error views from the base class attach to the inner root view found in
     * onCreateView, not to the whole inflated layout.
     */
    @Override
    public ViewGroup getLoadingContainer() {

        return (ViewGroup) rootView;
    }

    /**
     * onCreateView has already built both popups and adapters, so the responses can fill them. The
     * school request starts only for principals.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        showLoading();
        loadConditions();
        if (this.isPrincipal) {
            loadSchoolConditions();
        }

    }

    /**
     * Fills the label and loads the first room and subject of the first grade. It needs non-empty
     * lists at every level, because it indexes 0 throughout.
     */
    private void showInitialClassSelection() {
        if (getActivity() == null) {
            return;
        }
        // The label change is posted to the UI thread, while the reload below runs on the calling
        // thread at once, so the reload can start before the text changes.
        getActivity().runOnUiThread(()->{
            if (!this.isPrincipal) {

                if (hasSelection) {
                    selectionLabel.setText(classGrades.get(0).getRoomVO1s().get(0).getRoomName()
                            + classGrades.get(0).getRoomVO1s().get(0).getSubjectVOs().get(0).getSubjectName());
                }
            }
        });
        classReportFragment.reloadWithFilters(classGrades.get(0).getRoomVO1s().get(0)
                .getSubjectVOs().get(0).getSubjectId(), classGrades.get(0).getRoomVO1s().get(0).getRoomId(),
                classGrades.get(0).getGradeId());
    }

    /**
     * Requests the class conditions for the logged-in account and parses each element as
     * BaoGaoGradeInfo.
     */
    private void loadConditions() {

        String getGradeUrl = String.format("%s?account=%s", "https://www.teacher-report.example/TeacherReport4M/api/getConditions"
                , UserManager.getInstance().getUserAccount());
        ApiClient.getInstance().getList(getGradeUrl, BaoGaoGradeInfo.class,
                (array)->{
                    // An empty result removes the loading view and returns early. classGrades
                    // stays null, so the selector clicks do nothing.
                    if (array.size() == 0) {
                        ReportPagerFragment.this.hidePageLoading();
                        return;
                    }
                    ReportPagerFragment.this.hidePageLoading();
                    classGrades = array;
                    // The first grade and its first room are highlighted and their subjects
                    // listed, but no subject is highlighted and hasSelection stays false, so the
                    // label keeps its prompt.
                    classGridAdapter.setData(array);
                    classGridAdapter.setSelectedPosition(0);
                    classRoomAdapter.setRoomList(classGrades.get(0).getRoomVO1s());
                    classRoomAdapter.setSelectedPosition(0);
                    classSubjectAdapter.setSubjectList(classGrades.get(0).getRoomVO1s().get(0).getSubjectVOs());
                    handler.sendEmptyMessage(22);
                    // The class list shows its empty state until the user picks a subject.
                    classReportFragment.showEmptyState();
                },
                (ApiError error)->{
                    showLoadFailed();
                });
    }

    /**
     * Requests the school conditions for the same account. Unlike loadConditions, an empty result
     * returns without hiding the loading view.
     */
    private void loadSchoolConditions() {

        String getGradeUrl = String.format("%s?account=%s", "https://www.teacher-report.example/TeacherReport4M/api/getSchoolConditions"
                , UserManager.getInstance().getUserAccount());
        ApiClient.getInstance().getList(getGradeUrl, BaoGaoGradeInfo.class,
                (array)->{
                    if (array.size() == 0) {
                        return;
                    }

                    ReportPagerFragment.this.hidePageLoading();
                    schoolGrades = array;
                    schoolGradeAdapter.setData(array);
                    schoolGradeAdapter.setSelectedPosition(0);
                    schoolSubjectAdapter.setSubjectList(schoolGrades.get(0).getSubjectVOS());
                    // Code 22 refreshes the adapters for the current tab, which is the school
                    // popup while a principal is on tab 0.
                    handler.sendEmptyMessage(22);
                    schoolReportFragment.showLoadError();
                    // Simulates a tap on the label, which goes through onClick; on tab 0 with
                    // schoolGrades now set, this opens the school popup at once.
                    selectionLabel.performClick();
                },
                (ApiError error)->{
                    showLoadFailed();
                });
    }


    /**
     * Dismissing first lets the dismiss listener hide the loading overlay and reset the arrow
     * before the new filter is applied. Ids are read through selectedSchoolGrade, which must not
     * be -1 when a subject is tapped.
     */
    private void onSchoolSubjectSelected(int subjectIndex) {
        if (schoolPopup.isShowing()) {
            schoolPopup.dismiss();
        }
        int gradeId = schoolGrades.get(selectedSchoolGrade).getGradeId();
        int subjectId = schoolGrades.get(selectedSchoolGrade).getSubjectVOS().get(
                subjectIndex).getSubjectId();
        // The label is the grade name followed by the subject name, for example "Grade 7" + "Math"
        // gives "Grade 7Math".
        selectionLabel.setText(schoolGrades.get(selectedSchoolGrade).getGradeName()
                + schoolGrades.get(selectedSchoolGrade).getSubjectVOS().get(subjectIndex)
                .getSubjectName());
        schoolReportFragment.setSubjectAndGrade(subjectId, gradeId);
    }

    /**
     * Shows and applies the first subject of the first school grade. As in
     * showInitialClassSelection, only the label change is posted to the UI thread.
     */
    private void showInitialSchoolSelection() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(()->{
            selectionLabel.setText(schoolGrades.get(0).getGradeName()
                    + schoolGrades.get(0).getSubjectVOS().get(0).getSubjectName());
        });
        schoolReportFragment.setSubjectAndGrade(schoolGrades.get(0).getSubjectVOS().get(0).getSubjectId(),
                schoolGrades.get(0).getGradeId());
    }

    /**
     * The room id is a String, while the grade and subject ids are ints. The same index pair also
     * builds the label from the room name and the subject name.
     */
    private void onClassSubjectSelected(int subjectIndex) {
        if (classPopup.isShowing()) {
            classPopup.dismiss();
        }
        int gradeId = classGrades.get(selectedClassGrade).getGradeId();
        String roomId = classGrades.get(selectedClassGrade).getRoomVO1s().get(selectedClassRoom).getRoomId();
        int subjectId = classGrades.get(selectedClassGrade).getRoomVO1s().get(selectedClassRoom).getSubjectVOs()
                .get(subjectIndex).getSubjectId();
        selectionLabel.setText(classGrades.get(selectedClassGrade).getRoomVO1s().get(selectedClassRoom).getRoomName()
                + classGrades.get(selectedClassGrade).getRoomVO1s().get(selectedClassRoom).getSubjectVOs().get(subjectIndex)
                .getSubjectName());
        classReportFragment.reloadWithFilters(subjectId, roomId, gradeId);
    }
    /**
     * Keeps the tab styling, the label and currentTab in step with the visible page; it acts only
     * for principals, because only they have two pages.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            if (isPrincipal) {
                if (arg0 == 0) {
                    principalTab.setTextColor(0xFF4EB4F5);
                    classTab.setTextColor(0xFF41495E);
                    principalIndicator.setBackgroundColor(0xFF4EB4F5);
                    classIndicator.setBackgroundColor(Color.TRANSPARENT);
                    // The label is rebuilt from the indices stored at the last subject pick, not
                    // from the popup's current indices, which a clear can leave at -1.
                    if (schoolGrades != null && hasSelection) {
                        selectionLabel.setText(schoolGrades.get(labelSchoolGrade).getGradeName() +
                                schoolGrades.get(labelSchoolGrade).getSubjectVOS().get(
                                        selectedSchoolSubject).getSubjectName());
                    }

                    currentTab = arg0;
                } else {
                    classTab.setTextColor(0xFF4EB4F5);
                    principalTab.setTextColor(0xFF41495E);
                    classIndicator.setBackgroundColor(0xFF4EB4F5);
                    principalIndicator.setBackgroundColor(Color.TRANSPARENT);
                    if (classGrades != null && hasSelection) {
                        selectionLabel.setText(classGrades.get(labelClassGrade).getRoomVO1s().get(
                                labelClassRoom).getRoomName() +
                                classGrades.get(labelClassGrade).getRoomVO1s().get(labelClassRoom)
                                        .getSubjectVOs().get(selectedClassSubject).getSubjectName());
                    }

                    currentTab = arg0;
                }
            }

        }

        // Scroll progress and state are not used; only the final page selection matters.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };

    /**
     * The order matters: isPrincipal must be read before initFragments and before the pager
     * adapter is set. Both popups are built last because their listeners use the fragments and the
     * arrow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        httpClient = OkHttpClientFactory.getClient();
        View rootView = inflater.inflate(R.layout.fragment_report_layout, null);
        // This overwrites the inherited rootView with the inner root view used by
        // getLoadingContainer; the full inflated layout is still returned to the system.
        this.rootView = rootView.findViewById(R.id.root);
        View headBack = rootView.findViewById(R.id.img_head_back);
        headBack.setVisibility(View.GONE);
        selectionLabel = rootView.findViewById(R.id.text_select_show);
        contentFrame = rootView.findViewById(R.id.fl_report_content);
        isPrincipal = UserManager.getInstance().isPrincipal();

        reportPager = (NoScrollerViewPager) rootView
                .findViewById(R.id.report_list_view_pager);
        principalTab = (TextView) rootView.findViewById(R.id.tv_principal_report);

        principalIndicator = rootView.findViewById(R.id.line_principal_report);
        classTab = (TextView) rootView.findViewById(R.id.tv_class_report);

        classIndicator = rootView.findViewById(R.id.line_class_report);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.lay_report);
        principalTab.setOnClickListener(this);
        classTab.setOnClickListener(this);

        arrowButton = (ImageView) rootView.findViewById(R.id.img_right_up);
        arrowButton.setOnClickListener(this);

        selectionLabel.setOnClickListener(this);
        // Placeholder prompt with leading spaces. It stays until a subject is picked, because
        // every label rewrite requires hasSelection.
        selectionLabel.setText("        请选择");

        initFragments();

        FragmentListAdapter viewPagerAdapter = new FragmentListAdapter(getFragmentManager());
        viewPagerAdapter.setFragments(fragmentList);
        reportPager.setAdapter(viewPagerAdapter);
        reportPager.setScrollble(true);
        int pageMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.px50);
        reportPager.setPageMargin(pageMargin);
        reportPager.addOnPageChangeListener(pageChangeListener);
        // currentTab is a field of the fragment instance, so a recreated view reopens on the page
        // shown before.
        reportPager.setCurrentItem(currentTab);
        initClassPopup();
        initSchoolPopup();

        return rootView;
    }

    /**
     * A base-class hook. With no selected class, it sets a page size of 2 and the current account
     * on the list's request object before forwarding; the item is forwarded even when it is null.
     */
    @Override
    protected void onGradeSelected(int position) {
        ClassInfo item = getSelectedClass();
        if (item == null) {
            ReportListRequest r = classReportFragment.getPresenter();
            r.setPageSize(2);
            r.setAccount(UserManager.getInstance().getUserAccount());

        }
        classReportFragment.onClassSelected(item);

    }

    /**
     * The tab clicks restyle the tabs and move the pager; the page listener then runs too for
     * principals. The label and the arrow share one toggle branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_principal_report:
                currentTab = 0;
                principalTab.setTextColor(0xFF4EB4F5);
                classTab.setTextColor(0xFF41495E);
                principalIndicator.setBackgroundColor(0xFF4EB4F5);
                classIndicator.setBackgroundColor(Color.TRANSPARENT);

                reportPager.setCurrentItem(currentTab);
                break;
            case R.id.tv_class_report:
                // The class page's index depends on the role: 1 for principals, because the school
                // page comes first, and 0 otherwise.
                if (isPrincipal) {
                    currentTab = 1;
                } else {
                    currentTab = 0;
                }
                classTab.setTextColor(0xFF4EB4F5);
                principalTab.setTextColor(0xFF41495E);
                classIndicator.setBackgroundColor(0xFF4EB4F5);
                principalIndicator.setBackgroundColor(Color.TRANSPARENT);

                reportPager.setCurrentItem(currentTab);

                break;
            case R.id.img_right_up:
            case R.id.text_select_show:
                if (isPrincipal) {
                    if (currentTab == 0) {
                        // Taps before the school conditions arrive are ignored.
                        if (schoolGrades == null) {
                            break;
                        }
                        // When the popup is open, the tap closes it and returns; when it is
                        // closed, the tap closes the other popup, shows the list's loading
                        // overlay, turns the arrow down and drops the popup below the arrow.
                        if (schoolPopup.isShowing()) {
                            if (classPopup.isShowing()) {
                                classPopup.dismiss();
                            }
                            schoolPopup.dismiss();
                            arrowButton
                                    .setImageResource(R.drawable.choose_up);
                            return;
                        } else {
                            if (classPopup.isShowing()) {
                                classPopup.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                            schoolReportFragment.setLoadingVisible(true);
                            arrowButton.setImageResource(R.drawable.choose_down);
                            schoolPopup.showAsDropDown(arrowButton, 0, 0);
                            // Reopening restores the label from the stored pick, because earlier
                            // grade clicks without a subject pick leave the label source
                            // unchanged.
                            if (hasSelection) {
                                selectionLabel.setText(schoolGrades.get(labelSchoolGrade).getGradeName() +
                                        schoolGrades.get(labelSchoolGrade).getSubjectVOS().get(
                                                selectedSchoolSubject).getSubjectName());
                            }
                        }
                    } else {
                        // The principal's class tab follows the same toggle steps, using the class
                        // popup and classGrades.
                        if (classGrades == null) {
                            break;
                        }
                        if (classPopup.isShowing()) {
                            if (schoolPopup.isShowing()) {
                                schoolPopup.dismiss();
                            }
                            classPopup.dismiss();

                            arrowButton
                                    .setImageResource(R.drawable.choose_up);
                            return;
                        } else {
                            if (schoolPopup.isShowing()) {
                                schoolPopup.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                            classReportFragment.setProgressVisible(true);
                            arrowButton.setImageResource(R.drawable.choose_down);
                            classPopup.showAsDropDown(arrowButton, 0, 0);
                            if (hasSelection) {
                                selectionLabel.setText(classGrades.get(labelClassGrade).getRoomVO1s().get(
                                        labelClassRoom).getRoomName() +
                                        classGrades.get(labelClassGrade).getRoomVO1s().get(labelClassRoom)
                                                .getSubjectVOs().get(selectedClassSubject).getSubjectName());
                            }
                        }

                    }
                } else {
                    // Users who are not principals have only the class popup, so the tab is not
                    // checked here.
                    if (classPopup.isShowing()) {
                        if (schoolPopup.isShowing()) {
                            schoolPopup.dismiss();
                        }
                        classPopup.dismiss();
                        arrowButton.setImageResource(R.drawable.choose_up);
                        return;
                    } else {
                        if (schoolPopup.isShowing()) {
                            schoolPopup.dismiss();
                        }
                        handler.sendEmptyMessage(2);
                        classReportFragment.setProgressVisible(true);
                        arrowButton.setImageResource(R.drawable.choose_down);
                        classPopup.showAsDropDown(arrowButton, 0, 0);
                    }
                }
                break;
        }
    }



}
