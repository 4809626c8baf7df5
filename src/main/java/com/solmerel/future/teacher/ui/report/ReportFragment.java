/*
 * Shows teaching reports in a pager with a popup filter. Principals get a principal report page
 * and a class report page behind two tabs; other users get only the class page. onCreateView
 * builds the pages, the pager and both popups with their list adapters, and onViewCreated then
 * fetches the filter trees over HTTP (grade → room → subject for classes, grade → subject for the
 * school) and fills those adapters. Picks in the popup lists arrive through two SelectListener
 * instances, which update the shared index fields, re-feed the lower-level adapters and post
 * numbered messages to a Handler that redraws the lists. Choosing a subject writes the label and
 * passes ids to the matching report page, while pageIndex decides which popup and which stored
 * indices apply.
 */
package com.solmerel.future.teacher.ui.report;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.ControlScrollViewPager;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseGradeSelectFragment;
import com.solmerel.future.teacher.ui.adapter.ReportFragmentPagerAdapter;
import com.solmerel.future.teacher.ui.model.BaoGaoGradeInfo;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.view.ShadowTextView;

import ext.core.app.base.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Must go through onCreateView before onViewCreated, because the load callbacks write into
 * adapters, popups and report pages that onCreateView creates.
 */
public class ReportFragment extends BaseGradeSelectFragment implements View.OnClickListener {
    /**
     * For principals, page 0 is the principal report and page 1 the class report; for everyone
     * else, the single page 0 is the class report.
     */
    private ControlScrollViewPager reportPager;
    private List<Fragment> fragments;
    private TextView principalTab;
    /**
     * Underline below each tab: the selected tab's line gets the accent color and the other is
     * made transparent.
     */
    private View principalIndicator;
    private TextView classTab;
    private View classIndicator;
    /**
     * Holds the two tabs; bindSpinnerAdapter shows it only for principals.
     */
    private LinearLayout reportLayout;

    OkHttpClient httpClient;

    //校长列表
    private List<BaoGaoGradeInfo> principalGrades;
    //班级列表
    private List<BaoGaoGradeInfo> classGrades;
    //年级
    private int classGradeIndex = 0;
    // 班级房间
    private int classRoomIndex = 0;
    //班级科目
    private int classSubjectIndex = 0;

    //校长年级
    private int principalGradeIndex = 0;
    //校长科目
    private int principalSubjectIndex = 0;
    /**
     * Grade index of the last applied principal subject. Unlike principalGradeIndex it does not
     * move when the user only browses another grade, and it is never set to -1, so labels restored
     * on a page switch or popup open name the grade that was actually filtered. It stays 0 until a
     * subject is picked.
     */
    private int principalSelectedGradeIndex = 0;

    /**
     * Both report pages are created in bindSpinnerAdapter and receive their filters from the popup
     * choices.
     */
    private ReportContentFragment classReportFragment;
    private ReportPrincipalFragment principalReportFragment;

    /**
     * Half-width grade → subject popup used on the principal page; classPopup is the full-width
     * grade → room → subject popup used on the class page.
     */
    private PopupWindow principalPopup;
    private PopupWindow classPopup;

    /**
     * Lists inside principalPopup; initPrincipalPopup hides the room list because the school tree
     * has no room level.
     */
    private RecyclerView principalGradeList;
    private RecyclerView principalRoomList;
    private RecyclerView principalSubjectList;

    private RecyclerView classGradeList;
    private RecyclerView classRoomList;
    private RecyclerView classSubjectList;

    /**
     * Adapters report picks to principalSelectListener or classSelectListener with a type: 0 for
     * grade, 1 for room, 2 for subject.
     */
    private GradeAdapter principalGradeAdapter;

    private GradeAdapter classGradeAdapter;
    private RoomAdapter classRoomAdapter;
    private SubjectAdapter classSubjectAdapter;
    private SubjectAdapter principalSubjectAdapter;

    private FrameLayout reportContentLayout;
    /**
     * Label and click target that opens the popup; it holds room name plus subject name, or grade
     * name plus subject name, joined with no separator.
     */
    private ShadowTextView selectionText;
    /**
     * Arrow beside the label: choose_down while a popup is open, choose_up once it closes.
     */
    private ImageView arrowView;


    /**
     * Read from UserManager in onCreateView before bindSpinnerAdapter, which uses it to build one
     * or two pages.
     */
    private boolean isPrincipal;

    /**
     * Current page, kept in step by onPageSelected and the tab clicks; it chooses which popup the
     * label opens and which adapters the handler refreshes.
     */
    private int pageIndex = 0;
    /**
     * Set by a subject pick in either popup and never cleared. One flag serves both pages, and
     * label restoring reads the stored indices, which start at 0.
     */
    private boolean hasSelection = false;

    /**
     * Starts the loads as soon as the view exists: class conditions for every user, school
     * conditions only for principals. A non-empty response calls hideEmpty, a failure calls
     * showError, and an empty list returns before either, leaving the state set by showLoading.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        showLoading();
        loadClassConditions();
        if (isPrincipal) {
            loadPrincipalConditions();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; each message only calls
     * refreshData on adapters. Codes: 0 after a grade pick, 1 after a room pick, 2 before a popup
     * opens, 20 and 21 after resets, 22 after a load. Where one code serves both popups,
     * isPrincipal and pageIndex pick the adapters.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A grade pick redraws the next level down: subjects on the principal page, rooms
                // on the class page.
                case 0:
                    if (isPrincipal) {
                        if (pageIndex == 0) {
                            principalSubjectAdapter.refreshData();
                        } else {
                            classRoomAdapter.refreshData();
                        }
                    } else {
                        classRoomAdapter.refreshData();
                    }
                    break;
                // A room pick changed only the subject list.
                case 1:
                    classSubjectAdapter.refreshData();
                    break;
                // Sent before either popup opens; it redraws the class grade list.
                case 2:
                    classGradeAdapter.refreshData();
                    break;
                // Grade-level reset: on the principal page the subject highlight is cleared;
                // otherwise the room and subject highlights are.
                case 20:
                    if (isPrincipal && pageIndex == 0) {
                        principalSubjectAdapter.refreshData();
                    } else {
                        classRoomAdapter.refreshData();
                        classSubjectAdapter.refreshData();
                    }
                    break;
                // Room-level reset leaves only the subject list to redraw.
                case 21:
                    classSubjectAdapter.refreshData();
                    break;
                // After a load, every list of the current page's popup is redrawn with the new
                // data and default highlights.
                case 22:
                    if (isPrincipal && pageIndex == 0) {
                        principalGradeAdapter.refreshData();
                        principalSubjectAdapter.refreshData();
                    } else {
                        classGradeAdapter.refreshData();
                        classRoomAdapter.refreshData();
                        classSubjectAdapter.refreshData();
                    }
                    break;
            }

        }
    };

    /**
     * Fetches the school grade tree for the user's account and seeds the principal popup with the
     * first grade highlighted and its subjects listed. performClick then runs the label branch of
     * onClick, which opens the principal popup while pageIndex is 0, or closes it if it is already
     * showing. The second callback handles a failed request.
     */
    private void loadPrincipalConditions() {
        String principalConditionsUrl = String.format("%s?account=%s",
                "https://www.teacher-report.example/TeacherReport4M/api/getSchoolConditions",
                UserManager.getInstance().getUserAccount());

        HttpManager.getInstance().getList(
                principalConditionsUrl,
                BaoGaoGradeInfo.class,
                gradeInfoList -> {
                    // An empty tree leaves principalGrades null, so onClick keeps the principal
                    // popup closed on page 0.
                    if (gradeInfoList.size() == 0) {
                        return;
                    }
                    hideEmpty();
                    principalGrades = gradeInfoList;
                    principalGradeAdapter.setData(principalGrades);
                    // Highlighting grade 0 matches principalGradeIndex's starting value; the
                    // subjects of that grade are listed with no subject highlighted.
                    principalGradeAdapter.setSelectedPosition(0);
                    principalSubjectAdapter.setData(principalGrades.get(0).getSubjectVOS());

                    handler.sendEmptyMessage(22);
                    // The principal page gets its empty state until a subject is chosen and
                    // setFilter runs.
                    principalReportFragment.showEmptyState();
                    // Opens the popup so the user can choose a subject straight after loading.
                    selectionText.performClick();
                },
                gradeInfoList -> {
                    showError();
                }
        );

    }

    /**
     * Applies the first grade, first room and first subject as the class filter, in the order
     * (subjectId, roomId, gradeId). The label is rewritten on the UI thread only for
     * non-principals who already picked a subject, while setReportFilter runs at once on the
     * calling thread. Each of the three first entries must exist, or get(0) fails.
     */
    private void applyDefaultClassSelection() {
        getActivity().runOnUiThread(() -> {
            if (!isPrincipal) {
                if (hasSelection) {
                    selectionText.setText(classGrades.get(0).getRoomVO1s().get(0).getRoomName() + classGrades.get(0).getRoomVO1s().get(0).getSubjectVOs().get(0).getSubjectName());
                }
            }
        });
        classReportFragment.setReportFilter(classGrades.get(0).getRoomVO1s().get(0).getSubjectVOs().get(0).getSubjectId(), classGrades.get(0).getRoomVO1s().get(0).getRoomId(), classGrades.get(0).getGradeId());
    }

    /**
     * Fetches the grade → room → subject tree for the account and seeds classPopup with grade 0
     * and room 0 highlighted and that room's subjects listed. Message 22 then redraws the lists,
     * and the class page is told to show its load-error view.
     */
    private void loadClassConditions() {
        String classConditionsUrl = String.format("%s?account=%s",
                "https://www.teacher-report.example/TeacherReport4M/api/getConditions",
                UserManager.getInstance().getUserAccount());
        HttpManager.getInstance().getList(
                classConditionsUrl,
                BaoGaoGradeInfo.class,
                gradeInfoList -> {
                    if (gradeInfoList.size() == 0) {
                        return;
                    }
                    hideEmpty();
                    classGrades = gradeInfoList;
                    classGradeAdapter.setData(classGrades);
                    classGradeAdapter.setSelectedPosition(0);
                    // Room list of grade 0 and subjects of room 0 in grade 0, matching
                    // classGradeIndex and classRoomIndex starting at 0.
                    classRoomAdapter.setData(classGrades.get(0).getRoomVO1s());
                    classRoomAdapter.setSelectedPosition(0);
                    classSubjectAdapter.setData(classGrades.get(0).getRoomVO1s().get(0).getSubjectVOs());
                    handler.sendEmptyMessage(22);
                    classReportFragment.showLoadError();
                },
                gradeInfoList -> {
                    showError();
                }
        );
    }

    /**
     * 校长筛选列表初始化
     */
    private void applyDefaultPrincipalSelection() {
        // Only the label change goes through runOnUiThread; setFilter is called at once with the
        // first subject id of grade 0 and the grade-0 id.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectionText.setText(principalGrades.get(0).getGradeName() + principalGrades.get(0)
                        .getSubjectVOS().get(0).getSubjectName());
            }
        });
        principalReportFragment.setFilter(principalGrades.get(0).getSubjectVOS().get(0).getSubjectId(), principalGrades.get(0).getGradeId());
    }

    /**
     * Creates both report pages, which share one arguments Bundle with isRecent false, and orders
     * them by role: [principal, class] with the tabs shown for principals, or just [class] with
     * the tabs hidden. This must run before the pager adapter receives fragments.
     */
    private void bindSpinnerAdapter() {
        classReportFragment = new ReportContentFragment();
        principalReportFragment = new ReportPrincipalFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecent", false);
        classReportFragment.setArguments(bundle);
        principalReportFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        if (isPrincipal) {
            fragments.add(principalReportFragment);
            fragments.add(classReportFragment);
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            fragments.add(classReportFragment);
            reportLayout.setVisibility(View.GONE);
        }
    }

    public static final ReportFragment newInstance() {
        return new ReportFragment();
    }

    /**
     * Closes the class popup and reads the grade id, room id and subject id along classGradeIndex
     * → classRoomIndex → position. It writes room name plus subject name to the label and passes
     * (subjectId, roomId, gradeId) to the class page. Example: indices 1 and 0 with position 2
     * filter on the third subject of the first room of the second grade. Subjects are listed only
     * with a valid room and grade chosen, so both indices are non-negative here.
     */
    private void applyClassSubjectSelection(int position) {
        if (classPopup.isShowing()) {
            classPopup.dismiss();
        }
        int gradeId = classGrades.get(classGradeIndex).getGradeId();
        String roomId = classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getRoomId();
        int subjectId = classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getSubjectVOs().get(position).getSubjectId();
        selectionText.setText(classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getRoomName() + classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getSubjectVOs().get(position).getSubjectName());
        classReportFragment.setReportFilter(subjectId, roomId, gradeId);
    }

    /**
     * （校长）科目选择
     */
    private void applyPrincipalSubjectSelection(int position) {
        // Dismissing fires the popup's dismiss listener, which turns the arrow back up and clears
        // the report page's content flag.
        if (principalPopup.isShowing()) {
            principalPopup.dismiss();
        }
        // The grade comes from principalGradeIndex, the grade last browsed. Example: with grade 2
        // and position 0, the filter is that grade's first subject id plus its grade id.
        int gradeId = principalGrades.get(principalGradeIndex).getGradeId();
        int subjectId = principalGrades.get(principalGradeIndex).getSubjectVOS().get(position).getSubjectId();
        selectionText.setText(principalGrades.get(principalGradeIndex).getGradeName() + principalGrades.get(principalGradeIndex).getSubjectVOS().get(position).getSubjectName());
        principalReportFragment.setFilter(subjectId, gradeId);
    }

    /**
     * Handles picks from the principal popup: type 0 for a grade, type 2 for a subject. Type 1
     * never does anything because the room list is hidden.
     */
    private SelectListener principalSelectListener = new SelectListener() {
        @Override
        public void onItemSelected(int groupIdx, int childIdx, int subChildIdx, int type, TextView groupItem,
                                   TextView childItem, TextView subChildItem) {

            switch (type) {
                case 2:
                    // Stores the subject and fixes the browsed grade as the selected grade before
                    // applying, so later label restores use this same pair.
                    hasSelection = true;
                    principalSubjectIndex = subChildIdx;
                    principalSelectedGradeIndex = principalGradeIndex;
                    applyPrincipalSubjectSelection(subChildIdx);
                    break;
                case 0:
                    // A grade pick lists that grade's subjects with no highlight and posts 0 to
                    // redraw them.
                    principalGradeIndex = groupIdx;
                    principalGradeList.setVisibility(View.VISIBLE);
                    principalSubjectList.setVisibility(View.VISIBLE);
                    principalSubjectAdapter.setData(principalGrades.get(groupIdx).getSubjectVOS());
                    principalSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(0);
                    break;
            }
        }

        // Only type 0 is handled: the subject list is hidden and principalGradeIndex becomes -1. A
        // hidden list takes no taps, so no subject pick reads the -1, and
        // principalSelectedGradeIndex keeps the last applied grade.
        @Override
        public void onItemReset(int type) {
            switch (type) {
                case 0:
                    principalGradeList.setVisibility(View.VISIBLE);
                    principalSubjectList.setVisibility(View.INVISIBLE);
                    principalGradeIndex = -1;
                    principalSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(20);
                    break;
            }
        }
    };

    /**
     * Handles picks from the class popup: type 0 for a grade, 1 for a room, 2 for a subject. Each
     * pick re-feeds the level below and clears its highlight, so grade → room → subject are chosen
     * in order before a subject applies.
     */
    private SelectListener classSelectListener = new SelectListener() {
        @Override
        public void onItemSelected(int groupIdx, int childIdx, int subChildIdx, int type, TextView groupItem,
                                   TextView childItem, TextView subChildItem) {

            switch (type) {
                case 1:
                    // Lists the subjects of the chosen room under the current classGradeIndex,
                    // which a grade pick or the starting 0 provides.
                    classRoomIndex = childIdx;
                    classGradeList.setVisibility(View.VISIBLE);
                    classRoomList.setVisibility(View.VISIBLE);
                    classSubjectList.setVisibility(View.VISIBLE);
                    classSubjectAdapter.setData(classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getSubjectVOs());
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(1);
                    break;
                case 2:
                    // Stores the subject index for later label restores, then applies the filter.
                    hasSelection = true;
                    classSubjectIndex = subChildIdx;
                    applyClassSubjectSelection(subChildIdx);
                    break;
                case 0:
                    // The subject list is hidden until a room is picked, because its contents
                    // still belong to the previous grade's room; classRoomIndex keeps its old
                    // value meanwhile.
                    classGradeIndex = groupIdx;
                    classGradeList.setVisibility(View.VISIBLE);
                    classSubjectList.setVisibility(View.INVISIBLE);
                    classRoomList.setVisibility(View.VISIBLE);
                    classRoomAdapter.setData(classGrades.get(groupIdx).getRoomVO1s());
                    classRoomAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(0);
                    break;
            }
        }

        // Type 0 sets both grade and room to -1 and hides the lower lists; type 1 clears only the
        // room. The -1 values make onPageSelected and onClick skip restoring the class label.
        @Override
        public void onItemReset(int type) {
            switch (type) {
                case 0:
                    classGradeList.setVisibility(View.VISIBLE);
                    classRoomList.setVisibility(View.INVISIBLE);
                    classSubjectList.setVisibility(View.INVISIBLE);
                    classGradeIndex = -1;
                    classRoomIndex = -1;
                    classRoomAdapter.setSelectedPosition(-1);
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(20);
                    break;
                case 1:
                    classGradeList.setVisibility(View.VISIBLE);
                    classRoomList.setVisibility(View.VISIBLE);
                    classSubjectList.setVisibility(View.INVISIBLE);
                    classRoomIndex = -1;
                    classSubjectAdapter.setSelectedPosition(-1);
                    handler.sendEmptyMessage(21);
                    break;
            }
        }
    };


    /**
     * Inflates the layout, reads the role, then builds the pages, the pager and both popups. The
     * order matters: bindSpinnerAdapter needs isPrincipal, the pager adapter needs fragments, and
     * the adapters built by the popup setups must exist before onViewCreated starts the loads. The
     * principal popup is built for every user.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        httpClient = new OkHttpClient();
        View view = inflater.inflate(R.layout.fragment_report_layout, null);
        rootView = view.findViewById(R.id.root);
        view.findViewById(R.id.img_head_back).setVisibility(View.GONE);
        selectionText = view.findViewById(R.id.text_select_show);
        reportContentLayout = view.findViewById(R.id.fl_report_content);

        isPrincipal = UserManager.getInstance().isPrincipal();


        reportPager = view.findViewById(R.id.report_list_view_pager);

        principalTab = view.findViewById(R.id.tv_principal_report);
        principalIndicator = view.findViewById(R.id.line_principal_report);
        classTab = view.findViewById(R.id.tv_class_report);
        classIndicator = view.findViewById(R.id.line_class_report);
        reportLayout = view.findViewById(R.id.lay_report);

        principalTab.setOnClickListener(this);
        classTab.setOnClickListener(this);

        arrowView = view.findViewById(R.id.img_right_up);
        arrowView.setOnClickListener(this);
        selectionText.setOnClickListener(this);
        // Starting prompt, padded with leading spaces.
        selectionText.setText("        请选择");

        bindSpinnerAdapter();
        ReportFragmentPagerAdapter reportPagerAdapter = new ReportFragmentPagerAdapter(getFragmentManager());
        reportPagerAdapter.setFragments(fragments);

        reportPager.setAdapter(reportPagerAdapter);
        // Swiping is allowed, and each swipe reaches onPageSelected.
        reportPager.setScrollble(true);
        reportPager.setPageMargin(getActivity().getResources().getDimensionPixelOffset(R.dimen.px50));
        reportPager.addOnPageChangeListener(pageChangeListener);
        // Opens on page 0, the principal page for principals and the class page otherwise.
        reportPager.setCurrentItem(pageIndex);
        initSpinnerState();
        initPrincipalPopup();
        return view;
    }


    /**
     * Builds the class popup from popu_report with three vertical lists, all wired to
     * classSelectListener. The popup spans the full width and 45% of the screen height, for
     * example 864 px on a 1920 px tall screen. It is focusable and outside-touchable, so a touch
     * outside closes it.
     */
    private void initSpinnerState() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_report, null, false);

        classGradeList = popupView.findViewById(R.id.recycler_view_grade);
        classRoomList = popupView.findViewById(R.id.recycler_view_room);
        classSubjectList = popupView.findViewById(R.id.recycler_view_subject);

        classGradeAdapter = new GradeAdapter(getActivity(), classSelectListener);
        classRoomAdapter = new RoomAdapter(getActivity(), classSelectListener);
        classSubjectAdapter = new SubjectAdapter(getActivity(), classSelectListener);

        classGradeList.setLayoutManager(new LinearLayoutManager(getContext()));
        classRoomList.setLayoutManager(new LinearLayoutManager(getContext()));
        classSubjectList.setLayoutManager(new LinearLayoutManager(getContext()));

        classGradeList.setAdapter(classGradeAdapter);
        classRoomList.setAdapter(classRoomAdapter);
        classSubjectList.setAdapter(classSubjectAdapter);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        classPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(screenHeight * 0.45f), true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        classPopup.setOutsideTouchable(true);
        classPopup.setTouchable(true);
        // Undoes what onClick does on open: the class page's empty view is hidden, for principals
        // the principal page's content flag is cleared as well, and the arrow points up.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isPrincipal) {
                    classReportFragment.setEmptyViewVisible(false);
                    principalReportFragment.setContentVisible(false);
                } else {
                    classReportFragment.setEmptyViewVisible(false);
                }
                arrowView.setImageResource(R.drawable.choose_up);
            }
        });

    }

    /**
     * Inflates the same layout a second time; only the grade and subject lists get adapters. The
     * popup is half the screen width by 45% of its height, for example 540 by 864 px on a 1080 by
     * 1920 screen.
     */
    private void initPrincipalPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_report, null, false);

        principalGradeList = popupView.findViewById(R.id.recycler_view_grade);
        principalRoomList = popupView.findViewById(R.id.recycler_view_room);
        principalSubjectList = popupView.findViewById(R.id.recycler_view_subject);
        principalRoomList.setVisibility(View.GONE);

        principalGradeAdapter = new GradeAdapter(getActivity(), principalSelectListener);
        principalSubjectAdapter = new SubjectAdapter(getActivity(), principalSelectListener);

        principalGradeList.setLayoutManager(new LinearLayoutManager(getContext()));
        principalSubjectList.setLayoutManager(new LinearLayoutManager(getContext()));

        principalGradeList.setAdapter(principalGradeAdapter);
        principalSubjectList.setAdapter(principalSubjectAdapter);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        principalPopup = new PopupWindow(popupView, Math.round(screenWidth * 0.5f), Math.round(screenHeight * 0.45f), true);
        principalPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        principalPopup.setOutsideTouchable(true);
        principalPopup.setTouchable(true);
        // Same reset as the class popup's dismiss listener in the principal case.
        principalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classReportFragment.setEmptyViewVisible(false);
                principalReportFragment.setContentVisible(false);
                arrowView.setImageResource(R.drawable.choose_up);
            }
        });


    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Only principals have two pages, so nothing happens for other users. The method recolors
        // the tabs (accent 0xFF4EB4F5 against 0xFF41495E), restores that page's label from its
        // stored indices and records pageIndex.
        @Override
        public void onPageSelected(int position) {
            if (isPrincipal) {
                if (position == 0) {
                    principalTab.setTextColor(0xFF4EB4F5);
                    classTab.setTextColor(0xFF41495E);
                    principalIndicator.setBackgroundColor(0xFF4EB4F5);
                    classIndicator.setBackgroundColor(Color.TRANSPARENT);
                    // Restores the label from the last applied principal grade and subject, once
                    // the data is loaded and a pick has happened.
                    if (principalGrades != null && hasSelection) {
                        selectionText.setText(principalGrades.get(principalSelectedGradeIndex).getGradeName() + principalGrades.get(principalSelectedGradeIndex).getSubjectVOS().get(principalSubjectIndex).getSubjectName());
                    }
                    pageIndex = position;
                } else {
                    classTab.setTextColor(0xFF4EB4F5);
                    principalTab.setTextColor(0xFF41495E);
                    classIndicator.setBackgroundColor(0xFF4EB4F5);
                    principalIndicator.setBackgroundColor(Color.TRANSPARENT);
                    // The class label reads the current browse indices, which may be -1 after a
                    // reset; the checks then skip the label and the previous page's text stays.
                    if (classGrades != null && hasSelection && classGradeIndex >= 0 && classRoomIndex >= 0) {
                        selectionText.setText(classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getRoomName() + classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getSubjectVOs().get(classSubjectIndex).getSubjectName());
                    }
                    pageIndex = position;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Overrides BaseGradeSelectFragment's callback. When ensureLoadingView yields no class, the
     * class page's REReportPresenter is set to type 2 with the user's account before the null
     * class is forwarded; otherwise the class goes straight to onClassSelected.
     */
    @Override
    protected void onGradeSelected(int type) {
        ClassInfo classInfo = ensureLoadingView();
        if (classInfo == null) {
            REReportPresenter classSelector = classReportFragment.getClassSelector();
            classSelector.setType(2);
            classSelector.setAccount(UserManager.getInstance().getUserAccount());
        }
        classReportFragment.onClassSelected(classInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The principal tab is always page 0; its colors are set here as well as in
            // onPageSelected.
            case R.id.tv_principal_report:
                pageIndex = 0;
                principalTab.setTextColor(0xFF4EB4F5);
                classTab.setTextColor(0xFF41495E);
                principalIndicator.setBackgroundColor(0xFF4EB4F5);
                classIndicator.setBackgroundColor(Color.TRANSPARENT);
                reportPager.setCurrentItem(pageIndex);
                break;
            // The class tab maps to page 1 for principals and page 0 otherwise, matching the order
            // built in bindSpinnerAdapter.
            case R.id.tv_class_report:
                if (isPrincipal) {
                    pageIndex = 1;
                } else {
                    pageIndex = 0;
                }
                classTab.setTextColor(0xFF4EB4F5);
                principalTab.setTextColor(0xFF41495E);
                classIndicator.setBackgroundColor(0xFF4EB4F5);
                principalIndicator.setBackgroundColor(Color.TRANSPARENT);
                reportPager.setCurrentItem(pageIndex);
                break;
            // Label and arrow both toggle the current page's popup; the other popup is dismissed
            // first, so at most one is open.
            case R.id.img_right_up:
            case R.id.text_select_show:
                if (isPrincipal) {
                    if (pageIndex == 0) {
                        // Until the school tree arrives, a click on the principal page does
                        // nothing.
                        if (principalGrades == null) {
                            return;
                        }
                        if (principalPopup.isShowing()) {
                            if (classPopup.isShowing())
                                classPopup.dismiss();
                            principalPopup.dismiss();
                            arrowView.setImageResource(R.drawable.choose_up);
                        } else {
                            if (classPopup.isShowing())
                                classPopup.dismiss();
                            // Before showing: redraw the lists, flag the report page, turn the
                            // arrow down, then drop the popup below the arrow with no offset.
                            handler.sendEmptyMessage(2);
                            principalReportFragment.setContentVisible(true);
                            arrowView.setImageResource(R.drawable.choose_down);
                            principalPopup.showAsDropDown(arrowView, 0, 0);
                            if (hasSelection) {
                                selectionText.setText(principalGrades.get(principalSelectedGradeIndex).getGradeName() + principalGrades.get(principalSelectedGradeIndex).getSubjectVOS().get(principalSubjectIndex).getSubjectName());
                            }
                        }
                    } else {
                        // Until the class tree arrives, a click on the class page does nothing.
                        if (classGrades == null) {
                            return;
                        }
                        if (classPopup.isShowing()) {
                            if (principalPopup.isShowing())
                                principalPopup.dismiss();
                            classPopup.dismiss();
                            arrowView.setImageResource(R.drawable.choose_up);
                        } else {
                            if (principalPopup.isShowing())
                                principalPopup.dismiss();
                            handler.sendEmptyMessage(2);
                            classReportFragment.setEmptyViewVisible(true);
                            arrowView.setImageResource(R.drawable.choose_down);
                            classPopup.showAsDropDown(arrowView, 0, 0);

                            if (hasSelection && classGradeIndex >= 0 && classRoomIndex >= 0) {
                                selectionText.setText(classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getRoomName() + classGrades.get(classGradeIndex).getRoomVO1s().get(classRoomIndex).getSubjectVOs().get(classSubjectIndex).getSubjectName());
                            }
                        }
                    }
                } else {
                    // Non-principals have only the class popup, so the click simply toggles it.
                    if (classPopup.isShowing()) {
                        if (principalPopup.isShowing())
                            principalPopup.dismiss();
                        classPopup.dismiss();
                        arrowView.setImageResource(R.drawable.choose_up);
                    } else {
                        if (principalPopup.isShowing())
                            principalPopup.dismiss();
                        handler.sendEmptyMessage(2);
                        classReportFragment.setEmptyViewVisible(true);
                        arrowView.setImageResource(R.drawable.choose_down);
                        classPopup.showAsDropDown(arrowView, 0, 0);
                    }
                }

                break;
        }
    }

    /**
     * The base class puts its loading views into the root view found in onCreateView.
     */
    @Override
    public ViewGroup getLoadingContainer() {
        return (ViewGroup) rootView;
    }

}
