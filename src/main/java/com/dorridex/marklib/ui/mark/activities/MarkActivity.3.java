package com.dorridex.marklib.ui.mark.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.f_2;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.LockedInfoHelper;
import com.dorridex.marklib.ui.mark.helper.MarkImageLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.BitmapCallback;
import app.mark.callback.MarkUpdateCallback;
import app.mark.callback.ReviewCallback;
import app.marking.MarkStatistics;

import listener.PaintEventListener;

import scorepad.ScorePadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅卷主页面。
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener,
        PaintEventListener, PanelListView.PanelListClickListener, ReviewCallback {

    // =========================================================================
    //  页面模式
    // =========================================================================

    private boolean reviewMode;
    private boolean hasPendingReview;
    /** 首个题目为作文时为 true */
    private boolean isComposition = false;

    // =========================================================================
    //  请求标志
    // =========================================================================

    private boolean isRequesting = false;
    private boolean isPainting = false;

    // =========================================================================
    //  数据 Helper
    // =========================================================================

    private MarkInfoLoader2 markHelper;
    private LockedInfoHelper arbitrationHelper;
    private ProgressLoader scoreHelper;
    private ReviewSubmitHelper toolHelper;
    private MarkInfoLoader cropHelper;

    // =========================================================================
    //  显示缩放
    // =========================================================================

    /** 当前缩放比例 */
    private float currentScale = 1;
    private boolean autoFit = true;
    private boolean isLandscape = false;

    // =========================================================================
    //  考试 / 试卷标识
    // =========================================================================

    private String examId;
    private String examId2;

    // =========================================================================
    //  提交按钮（横竖屏2套）
    // =========================================================================

    private View portraitBar;
    private View landscapeBar;
    private TextView titleText;

    // =========================================================================
    //  页面状态标记位
    // =========================================================================

    private boolean commitBack;

    // =========================================================================
    //  页面子 View
    // =========================================================================

    HeadView headView;
    private VDHRelativeLayout canvasLayout;
    private CanvasPhotoView canvasPhotoView;
    private PanelView panelView;
    private PanelListView panelList;
    private ReviewView reviewView;
    private ArbitrateView arbitrateView;
    private View blankView;
    private TextView hintView;
    private ToolView toolView;
    private ProblemPaperDialog problemPaperDialog;
    EditView editView;
    private TextView portraitPrevTopic;
    private TextView landscapePrevTopic;
    private TextView portraitNextTopic;
    private TextView landscapeNextTopic;
    private ImageView leftIndicator;
    private ImageView rightIndicator;

    private ImageView emptyStateImage;

    // =========================================================================
    //  图片 / 标记
    // =========================================================================

    private f_2<String, String> imagePair;
    /** 当前显示的图片 URL 列表 */
    private List<String> currentMarkList = new ArrayList<>();
    /** 当前图片上的所有标记 View 列表 */
    private List<MarkView> markViews = new ArrayList<>();
    MarkView currentMarkView;
    /**
     * Starts at -1 before any mark state is known.
     */
    private int currentMarkStatus = -1;

    // =========================================================================
    //  弹窗
    // =========================================================================

    PopupWindow markPopup;
    private PopupWindow dropDownPopup;
    LoadingDialog commitLoadingDialog;
    PopupWindow reviewPopup;

    // =========================================================================
    //  当前选中的 Item
    // =========================================================================

    private ScoreItemView currentItem;
    /** 当前选中的子得分点 ItemView */
    private ScoreItemView selectedItem;
    /** 所有步骤得分点 ItemView 列表 */
    private List<ScoreItemView> stepViews = new ArrayList<>();

    // =========================================================================
    //  数据模型
    // =========================================================================

    private MarkInfo markInfo;
    private MarkInfoNew markInfo2;
    private RMarkInfoNew reviewInfo;

    /** 当前题目序号列表，多个题目以逗号分隔 */
    private String indexList = "";

    // ==================== 提示框节点 ====================

    private LoadingDialog loadingDialog;

    /**
     * Accessed outside this class's callbacks, so it is not private.
     */
    MarkProgressAdapter progressAdapter;
    MarkRecordAdapter recordAdapter;

    /**
     * 阅卷数据回调：根据返回状态决定是否加载新的答卷
     */
    private MarkUpdateCallback markCallback2 = new MarkUpdateCallback() {
        @Override
        public void onMarkUpdated(MarkInfoNew markInfo, Object obj) {
            leftIndicator.setVisibility(View.GONE);
            rightIndicator.setVisibility(View.GONE);
            reviewInfo = null;
            if (recordAdapter != null) {
                recordAdapter.clearRecords();
            }
            // The request flag and list clicks are released on both success and error, so a failed
            // load never locks the topic list.
            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;
            int result_status = MarkStatistics.getResultStatus(markInfo, 0);
            panelList.setTopicNum("");
            if (isLandscape) {
                landscapePrevTopic.setVisibility(View.GONE);
                landscapeNextTopic.setVisibility(View.GONE);
            } else {
                portraitPrevTopic.setVisibility(View.GONE);
                portraitNextTopic.setVisibility(View.GONE);
            }
            canvasPhotoView.clearMarks();

            // Statuses that end in break go on to load the answer sheet below. Statuses that
            // return stop here and leave the canvas empty. Status 0 and 23 load quietly, while 13,
            // 16, 22 and 222 show a dialog first and still load. Unknown statuses load nothing.
            switch (result_status) {
                case 0:
                    setLoadingState(false);
                    break;
                case -1:
                    showPaperState(false, -1);
                    return;
                case 1:
                    showCompleteDialog(result_status, headView.getShowTopic());
                    return;
                case 2:
                    resetMarking(true);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    return;
                case 16:
                    resetMarking(false);
                    final String taskType = markInfo.getResult().getOtherInfo().getTaskDispatch();
                    // With FIXED, FIXED_AVG or FREE dispatch, status 16 shows dialog 17 instead of
                    // 16. This line assumes the other info and its dispatch value are non-null.
                    if (taskType.equals("FIXED")
                            || taskType.equals("FIXED_AVG")
                            || taskType.equals("FREE")) {
                        showCompleteDialog(17, headView.getShowTopic());
                    } else {
                        showCompleteDialog(result_status, headView.getShowTopic());
                    }
                    break;
                case 22:
                    resetMarking(false);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    break;
                case 23:
                    setLoadingState(false);
                    break;
                case 13:
                    resetMarking(false);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    break;
                case 222:
                    showCompleteDialog(17, headView.getShowTopic());
                    break;
                default:
                    // 其余状态不继续加载答卷
                    return;
            }
            // A non-null index list means a paper was handed out. Without one, the statistics list
            // alone decides whether to wait or treat marking as done.
            if (markInfo.getResult().getBaseInfo().getIndexList() != null) {
                MarkActivity.this.markInfo2 = markInfo;
                headView.setTopicsFromStatis(
                        markInfo.getResult().getBaseInfo().getIndexList(),
                        markInfo.getResult().getStatisInfoList());
                dismissReviewDialog();
                String index = markInfo.getResult().getBaseInfo().getIndexList();
                // Zoom and review records are reset only when the topic set changes. Loading the
                // next paper of the same topics keeps the user's zoom.
                if (!TextUtils.equals(indexList, index)) {
                    currentScale = 1;
                    canvasPhotoView.setScale(currentScale);
                    indexList = index;
                    reviewInfo = null;
                    if (recordAdapter != null) {
                        recordAdapter.clearRecords();
                    }
                }
                // 判断是否是作文模式
                if (!reviewMode && markInfo.getResult().getBaseInfo().getTopicDetailList().get(0).getTopicType().equals("Composition"))
                    isComposition = true;
                else
                    isComposition = false;
                // This runs after the scale may have been reset to 1, so listeners see the value
                // the new paper will use.
                zoomListener.onScaleChanged(currentScale);
                imagePair = markHelper.o(markInfo);
                refreshPanelList();
                List<String> photos = markHelper.j(markInfo);
                StringBuffer str = new StringBuffer();
                if (photos != null) {
                    for (int j = 0; j < photos.size(); j++) {
                        str.append(photos.get(j));
                        str.append("?");
                    }
                }
                canvasPhotoView.refreshMarks();
                toolView.setEraseChecked(false);
                // This runs before currentMarkList is replaced, and it is given the new photo
                // list.
                clearImageCache(photos);
                currentMarkList = photos;
                imageLoader.displayImages(getApplicationContext(), canvasPhotoView, photos, Boolean.FALSE);
                blankView.setVisibility(View.GONE);
                headView.setGuideVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                toolView.setPanelVisible(autoFit);
                toolView.setPenChecked(false);
                toolView.setMoveChecked(false);
                toolView.setScoreStampChecked(false);
                toolView.refreshTools();
                // Each view is detached from the layout before the list is cleared. Otherwise the
                // old paper's marks would stay on screen with no reference left to remove them.
                for (int i = 0; i < markViews.size(); i++)
                    canvasLayout.removeView(markViews.get(i));
                markViews.clear();
                currentMarkView = null;
                if (editView != null) {
                    canvasLayout.removeView(editView);
                    editView = null;
                }
                panelView.setBtnCommitIsBack(commitBack);
                // The canvas gets the inverse of the panel's visibility: true only when panelView
                // is not visible.
                if (panelView.getVisibility() == View.VISIBLE)
                    canvasPhotoView.setPanel(false);
                else
                    canvasPhotoView.setPanel(true);
                canvasPhotoView.setSize(headView.getHeight(), panelList.getWidth());
                setInteractive(true);
                emptyStateImage.setVisibility(View.GONE);
                toolView.setMoveChecked(false);
                MarkActivity.this.buildScoreItems(markInfo, null);
                MarkActivity.this.refreshPanelVisibility();
                reviewView.reset();
                if (markPopup != null && markPopup.isShowing()) {
                    markPopup.dismiss();
                }
                MarkActivity.this.refreshMarkState();
                // The previous and next topic buttons appear only when indexList holds several
                // comma-separated topics, for example "3,4", and commitBack is false.
                if (!indexList.contains(",") || commitBack) {
                    if (isLandscape) {
                        landscapePrevTopic.setVisibility(View.GONE);
                        landscapeNextTopic.setVisibility(View.GONE);
                    } else {
                        portraitPrevTopic.setVisibility(View.GONE);
                        portraitNextTopic.setVisibility(View.GONE);
                    }
                } else {
                    if (isLandscape) {
                        landscapePrevTopic.setVisibility(View.VISIBLE);
                        landscapeNextTopic.setVisibility(View.VISIBLE);
                    } else {
                        portraitPrevTopic.setVisibility(View.VISIBLE);
                        portraitNextTopic.setVisibility(View.VISIBLE);
                    }
                }
                ((TextView) portraitBar).setText("提交");
                ((TextView) landscapeBar).setText("提交");
                if (markInfo.getResult().getOtherInfo() != null)
                    if (markInfo.getResult().getOtherInfo().getProgressSwitch() == 0) {
                        headView.hideFirstPanel();
                    } else {
                        headView.showFirstPanel();
                    }
                if (reviewMode) {
                    showArbitrateView();
                    if (currentItem != null) {
                        List<MarkInfoNew.TopicDetailInfo> detailInfoList = markInfo.getResult().getBaseInfo()
                                .getTopicDetailList();
                        // A detail row matches only when its index equals the whole indexList
                        // string. With several topics, for example "3,4", a single-topic row never
                        // matches.
                        for (int i=0;i<detailInfoList.size();i++) {
                            MarkInfoNew.TopicDetailInfo detailInfo = detailInfoList.get(i);
                            if (detailInfo.getIndex().equals(indexList)) {
                                List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> infos = detailInfo.getMarkingRecords();
                                arbitrateView.clearScores();
                                for (int j= 0; j<infos.size(); j++) {
                                    MarkInfoNew.TopicDetailInfo.markingRecordInfo info = infos.get(j);
                                    String isReview;
                                    if (info.isReview())
                                        isReview = "已回评";
                                    else
                                        isReview = "";
                                    // Marking type 4 fills the first-review line and 5 the second.
                                    // Every other type is written to the third line, so a later
                                    // record of that kind overwrites an earlier one.
                                    if (infos.get(j).getMarkingType() == 4) {
                                        arbitrateView.setOneScore(String.format("一评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    } else if (infos.get(j).getMarkingType() == 5) {
                                        arbitrateView.setTwoScore(String.format("二评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    } else {
                                        arbitrateView.setThreeScore(String.format("三评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                List<StatisInfo> stausinfos = markInfo.getResult().getStatisInfoList();
                final String markableIndex = MarkStatistics.getMarkableIndex(stausinfos);
                final String flexibleIndex = MarkStatistics.getFlexibleIndex(stausinfos);
                final String lockedIndex = MarkStatistics.getLockedIndex(stausinfos);
                StatisInfo priorityInfo = MarkStatistics.findStatisInfo(markableIndex, stausinfos);
                // If the preferred markable topic still has locked papers and marked ≤ total, the
                // page shows the paper state and waits rather than declaring the task finished.
                if (priorityInfo != null && priorityInfo.getMarkedCnt() <= priorityInfo.getTotalCnt() && priorityInfo.getLockedCnt() > 0) {
                    setLoadingState(false);
                    showPaperState(false, -1);
                    return;
                }
                else if (markableIndex.equals("") && !flexibleIndex.equals("") && !lockedIndex.equals("")) {
                    setLoadingState(false);
                    showPaperState(false, -1);
                    return;
                }else {
                    resetMarking(true);
                    showCompleteDialog(17,headView.getShowTopic());
                    return;
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            panelList.setCanClick(true);
            // On error the current indexList is reloaded before the request flag is cleared, and
            // markInfo is dropped, so hasMarkData-guarded score input stops until a new paper
            // arrives.
            loadAndRecheck(indexList, false);
            isRequesting = false;
            markInfo = null;
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // Code 210012 means no task and no record, and it also changes the title. Code 100025
            // means every paper is done. Code 210010 shows the paper state, and 18 shows errorMsg
            // in the finish dialog. Any other code only toasts errorMsg.
            if (errorCode == 210012) {
                resetMarking(true);
                showCompleteDialog(210012, headView.getShowTopic());
                headView.setTitle("您当前没有阅卷任务及阅卷记录", commitBack);
            } else if (errorCode == 100025) {
                showToast(false,"试卷已全部阅完,\n老师辛苦了！");
                resetMarking(true);
            } else if (errorCode == 210010) {
                showPaperState(true, 1);
            } else if (errorCode == 18) {
                showFinishDialog(errorMsg);
            } else
                showToast(false,errorMsg);
            // Set on every error, whatever its code.
            MarkingHomeFragment.needRefresh = true;
        }
    };

    /**
     * 图片加载回调：图片就绪后初始化缩放比例和尺寸
     */
    private MarkImageLoader imageLoader = new MarkImageLoader(this, new BitmapCallback() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            loadingDialog.dismiss();
            canvasLayout.setPicSize(bitmap.getWidth(), bitmap.getHeight());
            // Converting through a string makes the division floating point; plain int division
            // would give 0 for most sizes.
            float wRatio = Float.parseFloat("" + canvasLayout.getWidth()) / bitmap.getWidth();
            float hRatio = Float.parseFloat("" + canvasLayout.getHeight()) / bitmap.getHeight();
            // The smaller ratio is used so the whole image fits. With a 1000x800 layout and a
            // 2000x1000 bitmap, wRatio is 0.5 and hRatio 0.8, so the width ratio wins and the
            // picture shows at 1000x500.
            if (wRatio > hRatio) {
                canvasLayout.setScale(hRatio);
                canvasLayout.setScaleWidth(false);
                canvasPhotoView.setPicWidth((int) (canvasLayout.getPicWidth() * hRatio));
                canvasPhotoView.setPicHeight((int) (canvasLayout.getPicHeight() * hRatio));
                // This centers the scaled picture by splitting the spare space evenly on both
                // sides.
                canvasPhotoView.moveOrigin((canvasLayout.getWidth() - canvasLayout.getPicWidth() * hRatio) / 2,
                        (canvasLayout.getHeight() - canvasLayout.getPicHeight() * hRatio) / 2);
                canvasPhotoView.setScaleWidth(false);
                if (isLandscape)
                    canvasPhotoView.applyZoom(hRatio, true);
                else
                    canvasPhotoView.applyZoom(hRatio, false);
            } else {
                canvasLayout.setScale(wRatio);
                canvasLayout.setScaleWidth(true);
                canvasPhotoView.setPicWidth((int) (canvasLayout.getPicWidth() * wRatio));
                canvasPhotoView.setPicHeight((int) (canvasLayout.getPicHeight() * wRatio));
                canvasPhotoView.moveOrigin((canvasLayout.getWidth() - canvasLayout.getPicWidth() * wRatio) / 2,
                        (canvasLayout.getHeight() - canvasLayout.getPicHeight() * wRatio) / 2);
                canvasPhotoView.setScaleWidth(true);
                if (isLandscape)
                    canvasPhotoView.applyZoom(wRatio, true);
                else
                    canvasPhotoView.applyZoom(wRatio, false);
            }
            // After the fit, the user's zoom is applied again if it is not 1. Composition papers
            // use scaleTo, other papers use setScale.
            if (currentScale != 1) {
                if (isComposition) {
                    canvasPhotoView.scaleTo(currentScale, false, true);
                } else
                    canvasPhotoView.setScale(currentScale);
            }
        }

        @Override
        public void onCleared() {
            // The loading dialog is closed on failure too, so the page is not left blocked.
            loadingDialog.dismiss();
            showToast(false,"图片加载失败，请刷新页面！");
        }
    });

    private ScorePadCallback scorePadCallback = new ScorePadCallback() {

        @Override
        public void onCancel() {
            if (hasMarkData()) {
                resetScores(false, false);
            }
        }

        @Override
        public void onSkip() {
            if (hasMarkData()) {
                resetScores(false, true);
            }
        }

        @Override
        public void onSubmit() {
            if (hasMarkData()) {
                submitScores(0);
            }
        }

        // When a step point is selected, its own score is checked against its full score. It is
        // then stored at that step's index, and the item total is summed.
        @Override
        public void onScoreInput(String curmark) {
            if (hasMarkData()) {
                if (currentItem == null)
                    return;
                panelView.setPressedText(curmark);
                if (selectedItem != null) {
                    String totalScore = selectedItem.computeTotal(curmark);
                    if (totalScore != null) {
                        updateSelectedScore(totalScore);
                        // This assumes stepViews has at least as many entries as
                        // currentItem.getList(), with matching order.
                        for (int i = 0; i < currentItem.getList().size(); i++) {
                            if (selectedItem == stepViews.get(i)) {
                                currentItem.setScoreAt(i, Float.parseFloat(totalScore));
                            }
                        }
                        float curScore = 0;
                        for (int i = 0; i < currentItem.getList().size(); i++) {
                            // The item total is written only once every step has a score. With
                            // steps scored 2 and 3 the total becomes "5.0". While any step is
                            // empty, the earlier total stays.
                            if(stepViews.get(i).isScoreEmpty()){
                                return;
                            }
                            curScore += stepViews.get(i).getCurScoreValue();
                        }
                        currentItem.setCurScore(curScore + "");
                    } else {
                        // A null result from computeTotal means the input would exceed the full
                        // score.
                        showToast(false,"超过满分，请重新打分！");
                    }
                } else {
                    // Input holding "+" or "-" is not a score. It switches the canvas to stamp
                    // painting with that text and returns, leaving the item score unchanged.
                    if(curmark.contains("+") || curmark.contains("-")){
                        canvasPhotoView.setPaintType((byte) 103);
                        canvasPhotoView.setScore(curmark);
                        toolView.setScoreStampChecked(false);
                        return;
                    }
                    String totalScore = currentItem.computeTotal(curmark);
                    if (totalScore != null)
                        setCurrentScore(totalScore);
                    else {
                        showToast(false,"超过满分，请重新打分！");
                    }
                }
            }
        }

        @Override
        public void onClearScore() {
            if (hasMarkData()) {
                canvasPhotoView.refreshMarks();
                panelView.setScore(null);
                if (selectedItem != null) {
                    // When a step is selected, clearing empties every step, not only the selected
                    // one.
                    for (int i = 0; i < stepViews.size(); i++) {
                        stepViews.get(i).setCurScore("");
                    }
                } else
                    currentItem.setCurScore("");
            }
        }

    };

    private ScoreItemView.ScoreItemListener scoreItemListener = new ScoreItemView.ScoreItemListener() {
        @Override
        public void onScoreClick(ScoreItemView item) {
            // Type 1 items have a zero full score and type 2 items are free-score items. Both only
            // show a hint here.
            if (item.getType() == 1) {
                showToast(false,"该题为0分题不可打分");
            }
            if (item.getType() == 2) {
                showToast(false,"该题为送分题不可打分");
            }
        }

        @Override
        public void onScoreInput(ScoreItemView item) {
            // Choosing a whole item clears the previous selection first. Choosing a step
            // highlights only that step and loads its full score into the score list.
            if (!item.isStep()) {
                resetSelection(item);
                selectTopic(item);
            } else {
                for (int i = 0; i < currentItem.getList().size(); i++) {
                    if (item == stepViews.get(i)) {
                        item.setSelect(true);
                        selectedItem = item;
                        panelList.getAdapter().setStandardScore(item.getStandardScoreValue());
                    } else {
                        stepViews.get(i).setSelect(false);
                    }
                }
            }
        }
    };
}
