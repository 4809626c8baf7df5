package com.dorridex.marklib.ui.mark.activities;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.CompleteState;
import com.dorridex.marklib.ui.mark.bean.LockedInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.load.MarkPictureLoader;
import com.dorridex.marklib.ui.mark.ui.dialog.TopicCompleteDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.LockStateCallback;
import app.mark.callback.RecordClickListener;
import app.mark.callback.ReviewCallback;
import app.mark.callback.TextResultCallback;

import listener.PaintEventListener;

import res.ResourceIds.DimenIds;
import res.ResourceIds.ViewIds;

import util.ViewIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分主界面
 */

public class MarkActivity extends BaseActivity implements View.OnClickListener,
        PaintEventListener, PanelListView.PanelListClickListener, ReviewCallback {

    private boolean isGoneTool = true;
    /**
     * 缩放级别
     */
    private float currentScale = 1.0f;
    private MarkInfo markInfo;
    MarkProgressAdapter progressAdapter;

    /**
     * 阅卷头
     */
    HeadView headView;

    private TextView portraitTitle;
    private TextView landscapeTitle;
    private TextView hintText;
    private TextView hintTextB;
    /**
     * 打分面板
     */
    private PanelView panelView;
    /**
     * 打分列表
     */
    private PanelListView panelList;
    private View portraitBar;
    private View landscapeBar;
    //是否是横屏状态
    private boolean isLandscape = false;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    private List<ScoreItemView> stepViews = new ArrayList<>();
    /**
     * 评分画板
     */
    private CanvasPhotoView canvasPhotoView;

    private String indexList = "";
    private boolean isRequesting = false;
    private boolean hasPendingSave = false;
    private boolean commitBack;
    private boolean canNavigate = false;
    private boolean isRetryPending = false;
    private String examId;
    private String examId2;
    private MarkInfoLoader2 markHelper;
    private ProgressLoader progressLoader;
    private RMarkInfoNew reviewInfo;
    private ToolView toolView;
    MarkView currentMarkView;
    private LoadingDialog loadingDialog2;

    private TopicCompleteDialog.CompleteActionListener completeListener = new TopicCompleteDialog.CompleteActionListener() {

        @Override
        public void onConfirmed(int flag) {
            // Clicks on the score list are enabled again for every flag, including flags with no
            // branch below.
            panelList.setCanClick(true);
            if (flag == CompleteState.STATE_1) {
                loadLocal();
            } else if (flag == CompleteState.STATE_2) {
                finish();
            } else if (flag == CompleteState.STATE_210012) {
                loadLocal();
            } else if (flag == CompleteState.STATE_10 || flag == CompleteState.STATE_14) {
                finish();
            } else if (flag == CompleteState.STATE_11 || flag == CompleteState.STATE_15) {
                loadLocal();
            } else if (flag == CompleteState.STATE_12) {
                loadLocal();
            } else if (flag == CompleteState.STATE_16) {
                // A retry is flagged only when STATE_16 is confirmed. Cancelling it clears the
                // flag.
                isRetryPending = true;
                loadLocal();
            } else if (flag == CompleteState.STATE_17) {
                loadLocal();
            } else if (flag == CompleteState.STATE_22) {
                finish();
            } else if (flag == CompleteState.STATE_23) {
                finish();
            } else if (flag == CompleteState.STATE_13) {
                // When no unmarked topic remains, the paper state 3 is shown instead of loading.
                String nextUnmarkedTopic = headView.getNextUnmarkedTopic(markInfo);
                if (TextUtils.isEmpty(nextUnmarkedTopic)) {
                    showPaperState(true, 3);
                } else {
                    loadLocal();
                }
            }

        }

        @Override
        public void onCancelled(int flag) {
            panelList.setCanClick(true);
            if (flag == CompleteState.STATE_1) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_2) {
                // Panel visibility follows board mode, but when commitBack is set the panels are
                // left as they are.
                resetMarking(true);
                headView.setPanelVisibility(View.VISIBLE);
                if (headView.isBoardMode()) {
                    if (!commitBack) {
                        panelList.setVisibility(View.VISIBLE);
                        panelView.setVisibility(View.GONE);
                        canvasPhotoView.setPanel(true);
                    }
                } else {
                    if (!commitBack) {
                        panelList.setVisibility(View.GONE);
                        panelView.setVisibility(View.VISIBLE);
                        canvasPhotoView.setPanel(false);
                    }
                }
            } else if (flag == CompleteState.STATE_210012) {
                showPaperState(true, 0);
            } else if (flag == CompleteState.STATE_10 || flag == CompleteState.STATE_14) {
                loadWithProgress(false, indexList);
            } else if (flag == CompleteState.STATE_11 || flag == CompleteState.STATE_15) {
                loadWithProgress(false, indexList);
            } else if (flag == CompleteState.STATE_12) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_16) {

                isRetryPending = false;

                showPaperState(true, 3);
            } else if (flag == CompleteState.STATE_17) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_13) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_22) {
                loadLocal();
            }

        }
    };

    /**
     * 生成新的标记视图并添加到画布
     */
    private void addMarkView(int left, int top, int type) {
        MarkView markView = new MarkView(this, null);
        markView.setScoreItemListener(markViewListener);
        markView.setTag("mark");
        // The same generated id is set on the view and registered with canvasLayout through
        // addCaptureId.
        int id = ViewIdGenerator.generate();
        markView.setId(id);
        markView.setType(type);
        // Marks are square, with the same dimension used for width and height.
        int width = (int) getResources().getDimension(DimenIds.mark_view_size);
        int height = (int) getResources().getDimension(DimenIds.mark_view_size);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width,
                height);

        // 按画布缩放换算坐标，并在未铺满的方向上居中
        lp.leftMargin = (int) (left * canvasLayout.getScale() + (canvasLayout.isScaleWidth() ? 0 : (canvasLayout.getWidth() -
                canvasLayout.getPicWidth() * canvasLayout.getScale() - 90) / 2));
        lp.topMargin = (int) (top * canvasLayout.getScale() + (canvasLayout.isScaleWidth() ? (canvasLayout.getHeight() -
                canvasLayout.getPicHeight() * canvasLayout.getScale() - 90) / 2 : 0));

        markView.setLeftLocation(lp.leftMargin);
        markView.setTopLocation(lp.topMargin);

        markView.setLayoutParams(lp);
        markViews.add(markView);
        canvasLayout.addView(markView);
        canvasLayout.addCaptureId(id);

        // Only type 3 marks become the current mark and switch tool option A on.
        if (type == 3) {
            currentMarkView = markView;
            toolView.setOptionA(true);
        }
    }

    /**
     * 已添加到画布的标记视图
     */
    private List<MarkView> markViews = new ArrayList<>();
    private MarkView.MarkItemListener markViewListener = new MarkView.MarkItemListener() {
        @Override
        public void onMarkClick(MarkView view) {
            // The mark is removed from both the canvas and markViews so the two stay in step.
            canvasLayout.removeView(view);
            markViews.remove(view);
        }
    };

    private LockStateCallback lockListener = new LockStateCallback() {
        @Override
        public void onLockStateChanged(LockedInfo lockinfo, Object state) {
            // examId2 and examId must be numeric strings, or Integer.parseInt throws. Note that
            // examId2 is passed before examId.
            markHelper.loadTopicBlockInfo(getApplicationContext(),
                    Integer.parseInt(examId2),
                    Integer.parseInt(examId),
                    lockinfo.getTaskId(),
                    reviewMode);

        }

        @Override
        public void onError(int errorCode, String errorMessage) {

        }
    };

    private TextResultCallback loadListener2 = new TextResultCallback() {
        @Override
        public void onTextResult(String text) {
            // Only one text result is suppressed per set flag, because the flag is cleared right
            // after, on success or error alike.
            if (!hasPendingSave) {
                loadOrSwitchTopic(true, text);
            }
            // 重置标志，无论是否加载成功
            hasPendingSave = false;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            CustomToast.show2(MarkActivity.this, errorMessage, Toast.LENGTH_SHORT);
            // 重置标志，无论是否加载成功
            hasPendingSave = false;
        }
    };

    private MarkInfoNew cachedMarkInfo;

    private boolean reviewMode;
    private boolean autoNavigate;
    private MarkInfoNew markInfo2;
    /**
     * -1 means no review record is selected.
     */
    private int selectedIndex = -1;

    private TopicCompleteDialog topicCompleteDialog;
    private PopupWindow dropDownPopup;
    PopupWindow reviewPopup;
    MarkRecordAdapter reviewAdapter;

    private  void showCompleteDialog(int state, String msg) {

        // One dialog instance is created lazily and reused. While it is showing, a new state and
        // message are dropped, not queued.
        if (topicCompleteDialog == null) {
            topicCompleteDialog = new TopicCompleteDialog(this);
            topicCompleteDialog.setCompleteActionListener(completeListener);
        }
        if (!topicCompleteDialog.isShowing()) {
            topicCompleteDialog.setCanceledOnTouchOutside(true);
            topicCompleteDialog.showState(state, msg);
        }
    }

    /**
     * 当前的ScoreItem
     */
    private ScoreItemView currentItem;
    /**
     * 当前的StepInfo
     */
    private ScoreItemView currentStep;

    private void setCurrentScore(String score) {
        if (null != currentItem) {
            currentItem.setCurScore(score);
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    /**
     * 点击指定的题数方块
     */
    private void selectTopic(ScoreItemView si) {
        // Only the matching view is selected. If si is not in scoreItems, every item is deselected
        // and currentItem keeps its old value.
        for (ScoreItemView s : scoreItems) {
            if (si == s) {
                currentItem = s;
                s.setSelect(true);
                panelView.setScore(s.getCurScore());
                canvasPhotoView.setTopicNum(currentItem.getNum());
                if (!s.hasSteps()) {
                    s.setCurScore(s.getCurScore());
                    panelList.getAdapter().setFullScore(s.getStandardScoreValue());
                    // Only as many step views as the item has entries are hidden. stepViews must
                    // hold at least that many, or get(j) throws.
                    for (int j = 0; j < si.getList().size(); j++) {
                        ScoreItemView st = stepViews.get(j);
                        st.setVisibility(View.GONE);
                    }
                } else {
                    showSteps(si);
                }
                if (reviewMode) {
                    if (arbitrateView != null) {
                        if (null != currentItem) {
                            List<MarkInfoNew.TopicDetailInfo> topicDetailList;
                            // markInfo2 is preferred and cachedMarkInfo is the fallback, so in
                            // review mode one of them must be non-null.
                            if (markInfo2 != null) {
                                topicDetailList = markInfo2.getResult().getBaseInfo().getTopicDetailList();
                            } else {
                                topicDetailList = cachedMarkInfo.getResult().getBaseInfo().getTopicDetailList();
                            }
                            for (int i = 0; i < topicDetailList.size(); i++) {
                                MarkInfoNew.TopicDetailInfo info = topicDetailList.get(i);
                                // There is no break, so when several details share the number, the
                                // last match wins because each match clears the scores first.
                                if (info.getNo().equals(currentItem.getNum())) {
                                    // 显示各评次的评分记录
                                    List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecords
                                            = info.getMarkingRecords();
                                    arbitrateView.clearScores();
                                    for (int i1 = 0; i1 < markingRecords.size(); i1++) {
                                        MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo
                                                = markingRecords.get(i1);
                                        String msg = markingRecordInfo.isReview() ? "已回评" : "";
                                        // Marking type 4 fills the first-round line and 5 the
                                        // second. Every other type goes to the third line.
                                        if (markingRecords.get(i1).getMarkingType() == 4) {
                                            arbitrateView.setOneScore(
                                                    String.format("一评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        } else if (markingRecords.get(i1).getMarkingType() == 5) {
                                            arbitrateView.setTwoScore(
                                                    String.format("二评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        } else {
                                            arbitrateView.setThreeScore(
                                                    String.format("三评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            } else {
                // 其余题目置为未选
                s.setSelect(false);
            }

        }
    }

    private void updateStepScore(String score) {
        if (currentStep != null) {
            currentStep.setCurScore(score);
            float s = 0f;
            for (int i = 0; i < stepViews.size(); i++) {
                if (currentStep == stepViews.get(i)) {
                    // The raw score is stored at the step's position before the total is rebuilt,
                    // so getScoreAt(i) stays in line with the step views.
                    currentItem.setScoreAt(i, Float.parseFloat(score));
                }
                if (stepViews.get(i).getCurScore() != null && !stepViews.get(i).getCurScore().equals("")) {
                    s += Float.parseFloat(stepViews.get(i).getCurScore());
                }
            }

            // The item total is the sum of every non-empty step score, so steps "2", "" and "1.5"
            // give "3.5". Float concatenation writes whole numbers as "3.0". A non-numeric score
            // makes Float.parseFloat throw.
            currentItem.setCurScore(s + "");
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    private void updateSelectedScore(String score) {
        if (currentStep != null) {
            currentStep.setCurScore(score);
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    private void showSteps(ScoreItemView currentScoreItemView) {
        if (currentScoreItemView.hasSteps()) {
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.GONE);
            }
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.VISIBLE);
                s.setSelect(true);
                s.setStandardScore(((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) currentScoreItemView.getList().get(i)).getFullScore() + "");
                s.setNum(((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) currentScoreItemView.getList().get(i)).getStep() + "");
                // A stored score of -1 means the step has not been scored, so the view is reset
                // instead of showing "-1.0".
                if (currentScoreItemView.getScoreAt(i) != -1) {
                    s.setCurScore(currentScoreItemView.getScoreAt(i) + "");
                } else {
                    s.resetScore();
                }
            }
            // 设置当前分步题的第一个空题
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (s.isScoreEmpty()) {
                    currentStep = s;
                    break;
                }
            }
            // 默认选中当前分步题
            boolean tag = false;
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (s == currentStep) {
                    s.setSelect(true);
                    tag = true;
                    panelList.getAdapter().setFullScore(s.getStandardScoreValue());
                    break;
                }
            }
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (tag) {
                    if (currentStep == s) {
                        s.setSelect(true);
                    } else {
                        s.setSelect(false);
                    }
                }
            }
        } else {
            for (int i = 0; i < currentItem.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.GONE);
            }
            currentStep = null;
            panelList.getAdapter().setFullScore(currentScoreItemView.getStandardScoreValue());
        }
    }

    /**
     * 切换到上一条或下一条回评记录
     */
    private void navigateToNext() {
        // autoNavigate false moves forward through the review records and true moves back.
        // selectedIndex -1 stands for the default paper rather than a record.
        if (canNavigate) {
            loadAndRecheck(indexList, false);
            if (!autoNavigate) {
                hasPendingSave = true;
                isRequesting = false;
                if (selectedIndex == -1) {
                    loadAndRecheck(indexList, false);
                }
                if (reviewInfo.getTopicBlockMarkingRecordList() != null) {
                    // With 5 records, selectedIndex 4 is the last one. Paging is then locked and
                    // the pager goes back to page 1 without loading anything new.
                    if (selectedIndex == reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                        // 最后一个
                        Toast.makeText(MarkActivity.this, "已无更多", Toast.LENGTH_SHORT).show();
                        viewPager.setScrollble(false);
                        canvasPhotoView.refreshMarks();
                        viewPager.setCurrentItem(1, true);
                    } else if (selectedIndex < reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                        selectedIndex = selectedIndex + 1;
                        canvasPhotoView.refreshMarks();
                        // Zoom is reset to 1 and the listener is told, so the next paper does not
                        // open at the previous scale.
                        currentScale = 1;
                        canvasPhotoView.zoomTo(currentScale, false);
                        zoomListener.onScaleChanged(currentScale);
                        loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                                .get(selectedIndex)).getTaskId());
                        viewPager.setCurrentItem(1, false);
                    }
                    if (reviewAdapter != null) {
                        reviewAdapter.setSelectedPosition(selectedIndex);
                    }
                } else { // 无评阅记录，点击下一份无效
                    viewPager.setScrollble(false);
                    Toast.makeText(MarkActivity.this, "暂无回评", Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(1, true);
                }

            } else {
                viewPager.setScrollble(true);
                if (selectedIndex < 0) {// 恢复默认情况
                    canvasPhotoView.refreshMarks();
                    loadMarkData(indexList);
                    viewPager.setCurrentItem(1, false);
                } else if (selectedIndex == 0) {
                    selectedIndex--;
                    if (markInfo2 != null) {
                        loadWithProgress(false, markInfo2.getResult().getBaseInfo().getIndexList());

                    } else {
                        loadLocal();
                    }
                    viewPager.setCurrentItem(1, false);
                } else if (selectedIndex > 0) {
                    hasPendingSave = true;
                    isRequesting = false;
                    loadAndRecheck(indexList, false);
                    selectedIndex--; // 上一个item索引
                    loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedPosition(selectedIndex);
                }
            }
        }

    }

    private void refreshPanelVisibility() {
        // The bar for the current orientation is shown while the score list is visible and either
        // commitBack is set or the adapter reports it is not finished. The bar for the other
        // orientation is not touched.
        if (panelList.getVisibility() == View.VISIBLE) {
            if (commitBack) {
                if (isLandscape) {
                    landscapeBar.setVisibility(View.VISIBLE);
                } else {
                    portraitBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (!panelList.getAdapter().isFinished(commitBack)) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.GONE);
                    } else {
                        portraitBar.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (isLandscape) {
                landscapeBar.setVisibility(View.GONE);
            } else {
                portraitBar.setVisibility(View.GONE);
            }
        }
        // The cancel control is shown whenever the list type is not DEFAULT.
        panelList.showTvCancel(panelList.getType() != PanelListType.DEFAULT);
    }

    /**
     * 加载进度
     */
    private void setLoadingState(boolean b) {
        toolView.setToolsVisibility(b ? View.GONE : View.VISIBLE);
        headView.setPanelVisibility(b ? View.GONE : View.VISIBLE);
        portraitBar.setVisibility(b ? View.GONE : View.VISIBLE);
        landscapeBar.setVisibility(b ? View.GONE : View.VISIBLE);
        // Entering the loading state also resets MarkPictureLoader. Since b is true here, both
        // panels are always hidden.
        if (b) {
            MarkPictureLoader.reset();
            panelView.setVisibility(b ? View.GONE : View.VISIBLE);
            panelList.setVisibility(b ? View.GONE : View.VISIBLE);
        } else {
            // Leaving the loading state restores the panel that matches board mode, unless
            // commitBack is set.
            if (headView.isBoardMode()) {
                if (!commitBack) {
                    panelList.setVisibility(View.VISIBLE);
                    panelView.setVisibility(View.GONE);
                    canvasPhotoView.setPanel(true);
                }
            } else {
                if (!commitBack) {
                    panelList.setVisibility(View.GONE);
                    panelView.setVisibility(View.VISIBLE);
                    canvasPhotoView.setPanel(false);
                }
            }
        }
        findViewById(ViewIds.loading_layout).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    LoadingDialog loadingDialog3;

    private void applyOrientation() {

        // The requested orientation is the opposite of isLandscape, while the layouts below are
        // switched according to the current isLandscape value.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        showPaperTip();
        if (headView != null) {
            headView.setLandscape(isLandscape);
        }
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
        }

        if (isLandscape) {
            findViewById(ViewIds.portrait_layout).setVisibility(View.GONE);
            findViewById(ViewIds.landscape_layout).setVisibility(View.VISIBLE);
            // A title and hint are shown in the target layout only if the title in the other
            // layout was visible, so hidden titles stay hidden across the switch.
            if (portraitTitle.getVisibility() == View.VISIBLE) {
                landscapeTitle.setVisibility(View.VISIBLE);
                hintTextB.setVisibility(View.VISIBLE);
                portraitTitle.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            } else {
                landscapeTitle.setVisibility(View.GONE);
                hintTextB.setVisibility(View.GONE);
            }

        } else {
            findViewById(ViewIds.portrait_layout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.landscape_layout).setVisibility(View.GONE);
            if (landscapeTitle.getVisibility() == View.VISIBLE) {
                portraitTitle.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                landscapeTitle.setVisibility(View.GONE);
                hintTextB.setVisibility(View.GONE);
            } else {
                portraitTitle.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            }
        }
        // The dialog is created once and shown on every call.
        loadingDialog3.show("切换中....");
    }

    /**
     * The arbitrate view is created and added to the canvas only once. Later calls only make it
     * visible again.
     */
    private void showArbitrateView() {
        if (arbitrateView == null) {
            arbitrateView = new ArbitrateView(this, null);
            int id = ViewIdGenerator.generate();
            arbitrateView.setId(id);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (0);
            // A newly created view has not been laid out, so its height is 0 and the view's top
            // edge sits at the canvas middle, e.g. 400 for a canvas height of 800. Before the
            // canvas itself is laid out, 250 is used.
            lp.topMargin = (canvasLayout.getHeight() == 0 ? 250 : (canvasLayout.getHeight() - arbitrateView.getHeight()) / 2);
            arbitrateView.setLayoutParams(lp);
            canvasLayout.addView(arbitrateView);
            canvasLayout.addCaptureId(id);
        }

        if (arbitrateView.getVisibility() == View.GONE) {
            arbitrateView.setVisibility(View.VISIBLE);
        }
    }

    private VDHRelativeLayout canvasLayout;
    private NoScrollViewPager viewPager;

    private RecordClickListener pageChangeListener = new RecordClickListener() {

        @Override
        public void onRecordClick(int pos, int index) {
            currentScale = 1;
            canvasPhotoView.zoomTo(currentScale, false);
            zoomListener.onScaleChanged(currentScale);
            // Records are numbered from the end of the list, so with a total count of 10, index 10
            // maps to selectedIndex 0 and index 1 maps to 9.
            selectedIndex = reviewInfo.getTotalCount() - index;
            // Setting hasPendingSave before loadAndRecheck makes the next onTextResult skip
            // loadOrSwitchTopic, so the chosen record's paper is not replaced by the topic load.
            hasPendingSave = true;
            isRequesting = false;
            loadAndRecheck(indexList, false);
            loadPaper(pos);
            reviewAdapter.setSelectedPosition(selectedIndex);
        }
    };
    private ArbitrateView arbitrateView;

}
